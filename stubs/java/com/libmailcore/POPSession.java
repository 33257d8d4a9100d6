// Stand-in for the mail library MailCore 2 (com.libmailcore), which no registry reachable here serves:
// the settings of a POP session, on port 110 unless set. It opens no connection.
package com.libmailcore;

public class POPSession extends MailSession {

    public POPSession() {
        super(110);
    }
}
