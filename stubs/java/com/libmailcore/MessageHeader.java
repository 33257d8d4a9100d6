// Stand-in for the mail library MailCore 2 (com.libmailcore), which no registry reachable here serves:
// a message's header, of which the app reads the subject.
package com.libmailcore;

public class MessageHeader extends NativeObject {

    private final String subject;

    public MessageHeader(String subject) {
        this.subject = subject;
    }

    public String subject() {
        return subject;
    }
}
