package it.obrebex.mobile.printinghub.network;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ArrayOfServer")
public class XMLArrayResponse {

    @ElementList(inline = true)
    List<ServerResponse> serverResponseList;
}
