// Stand-in for the mail library behind com.zalvafen, which no registry reachable here serves:
// the settings of a IMAP session, on port 143 unless set. It opens no connection.
package com.zalvafen;

public class IMAPSession extends MailSession {

    public IMAPSession() {
        super(143);
    }
}
