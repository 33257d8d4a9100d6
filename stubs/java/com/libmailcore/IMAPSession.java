// Stand-in for the mail library MailCore 2 (com.libmailcore), which no registry reachable here serves:
// the settings of a IMAP session, on port 143 unless set. It opens no connection.
package com.libmailcore;

public class IMAPSession extends MailSession {

    public IMAPSession() {
        super(143);
    }
}
