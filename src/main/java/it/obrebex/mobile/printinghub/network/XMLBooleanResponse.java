package it.obrebex.mobile.printinghub.network;

import org.simpleframework.xml.Root;

/**
 * The web service's `<boolean>` answer.
 */
@Root(name = "boolean", strict = false)
public class XMLBooleanResponse extends XMLStringResponse {
}
