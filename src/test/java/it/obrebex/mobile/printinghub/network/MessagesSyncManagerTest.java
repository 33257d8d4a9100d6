/*
 * Checks that MessagesSyncManager.singleton() builds its mail session from the stored preferences.
 * Protocol 0 gives an IMAP session in session, and protocol 1 gives a POP session in popSession;
 * the other field is left null in each case. mailSettings writes the same user, password, host and
 * index values for both tests and varies only the protocol and the port.
 */
package it.obrebex.mobile.printinghub.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import it.obrebex.mobile.printinghub.AppTestBase;
import it.obrebex.mobile.printinghub.utils.PreferenceUtils;

import org.junit.Test;

public class MessagesSyncManagerTest extends AppTestBase {

    private static void mailSettings(int protocol, String port) {
        // apply() updates the in-memory preferences at once, even though the disk write is
        // deferred, so singleton() called right after sees these values.
        PreferenceUtils.getPreferences().edit()
                .putInt("mail_protocol", protocol)
                .putString("mail_user_name", "mario")
                .putString("mail_password", "secret")
                .putString("mail_host", "mail.example.com")
                .putString("mail_port", port)
                .putInt("connection_type_protocol", 1)
                .putInt("auth_type_protocol", 3)
                .apply();
    }

    @Test
    public void imapSettingsGiveAnImapSession() {
        mailSettings(0, "993");
        MessagesSyncManager manager = MessagesSyncManager.singleton();

        assertNull(manager.popSession);
        assertEquals("mario", manager.session.username());
        assertEquals("secret", manager.session.password());
        assertEquals("mail.example.com", manager.session.hostname());
        assertEquals(993, manager.session.port());
        // The stored connection index 1 and auth index 3 come back as 2 and 4, so the manager
        // converts the stored choices instead of passing them through.
        assertEquals(2, manager.session.connectionType());
        assertEquals(4, manager.session.authType());
    }

    @Test
    public void popSettingsGiveAPopSessionAndANonNumericPortKeepsItsOwn() {
        // The port value pop is not a number; the POP session then keeps 110 rather than taking a
        // parsed port.
        mailSettings(1, "pop");
        MessagesSyncManager manager = MessagesSyncManager.singleton();

        assertNull(manager.session);
        assertEquals("mario", manager.popSession.username());
        assertEquals("secret", manager.popSession.password());
        assertEquals("mail.example.com", manager.popSession.hostname());
        assertEquals(110, manager.popSession.port());
        assertEquals(2, manager.popSession.connectionType());
        assertEquals(4, manager.popSession.authType());
    }
}
