// Stand-in for the mail library behind com.zalvafen, which no registry reachable here serves:
// a message of an IMAP folder, held by MessagesSyncManager.
package com.zalvafen;

public class IMAPMessage extends NativeObject {
}
