/*
 * Maps the text of a `<string>` XML reply into one field; the boolean, decimal and int replies
 * reuse this mapping.
 */
package it.obrebex.mobile.printinghub.network;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * The web service's `<string>` answer.
 */
@Root(name = "string", strict = false)
public class XMLStringResponse {

    @Text(required = false)
    private String text;

    public String getText() {
        return text;
    }
}
