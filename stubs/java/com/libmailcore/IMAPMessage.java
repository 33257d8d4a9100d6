// Stand-in for the mail library MailCore 2 (com.libmailcore), which no registry reachable here serves:
// a message of an IMAP folder, held by MessagesSyncManager.
package com.libmailcore;

/**
 * Has none of MailCore's message members, such as header().
 */
public class IMAPMessage extends NativeObject {
}
