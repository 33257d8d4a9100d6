// Stand-in for the mail library behind com.zalvafen, which no registry reachable here serves:
// the base of its objects, whose native side this stand-in does not have.
package com.zalvafen;

public class NativeObject {
}
