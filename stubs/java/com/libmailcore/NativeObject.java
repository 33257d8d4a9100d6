// Stand-in for the mail library MailCore 2 (com.libmailcore), which no registry reachable here serves:
// the base of its objects, whose native side this stand-in does not have.
package com.libmailcore;

public class NativeObject {
}
