package it.obrebex.mobile.printinghub.network;

import org.simpleframework.xml.Root;

/**
 * The web service's `<decimal>` answer.
 */
@Root(name = "decimal", strict = false)
public class XMLDecimalResponse extends XMLStringResponse {
}
