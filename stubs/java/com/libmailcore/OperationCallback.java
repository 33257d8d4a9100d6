// Stand-in for the mail library MailCore 2 (com.libmailcore), which no registry reachable here serves.
package com.libmailcore;

public interface OperationCallback {
    /**
     * Lacks failed(MailException), which MailCore's callback also declares.
     */
    void succeeded();
}
