/*
 * Maps an XML ArrayOfServer reply onto a list via Simple XML; inline=true means the Server
 * elements sit directly under the root with no wrapping element.
 */
package it.obrebex.mobile.printinghub.network;

import it.obrebex.mobile.printinghub.model.Server;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ArrayOfServer")
public class XMLArrayResponse {

    @ElementList(inline = true)
    List<Server> serverResponseList;
}
