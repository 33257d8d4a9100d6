package it.obrebex.mobile.printinghub.network;

import org.simpleframework.xml.Root;

/**
 * The web service's `<int>` answer.
 */
@Root(name = "int", strict = false)
public class XMLIntResponse extends XMLStringResponse {
}
