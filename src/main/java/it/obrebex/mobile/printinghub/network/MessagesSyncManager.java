/*
 * Keeps one shared mail client and configures it from stored preferences when it is first created.
 * The stored protocol decides whether an IMAP session or a POP3 session is set up. The two nested
 * enums turn stored list positions into the numeric flag values passed to that session for
 * authentication and connection type. Settings are read only in the private constructor, so later
 * preference changes do not reach an instance that already exists.
 */
package it.obrebex.mobile.printinghub.network;

import com.libmailcore.IMAPMessage;
import com.libmailcore.IMAPSession;
import com.libmailcore.POPSession;

import it.obrebex.mobile.printinghub.utils.AppConstant;
import it.obrebex.mobile.printinghub.utils.PreferenceUtils;

public class MessagesSyncManager {

    /**
     * Built lazily by singleton() and not replaced there, so it keeps whatever settings were
     * stored at the first call.
     */
    public static MessagesSyncManager theSingleton;

    public IMAPSession session;

    public POPSession popSession;

    public IMAPMessage currentMessage;

    public static MessagesSyncManager singleton() {
        if (theSingleton == null) {
            theSingleton = new MessagesSyncManager();
        }
        return theSingleton;
    }

    /**
     * Creates the IMAP session only if none exists yet, so repeated calls reuse one object.
     */
    private IMAPSession initIMAPSession() {
        if (session == null) {
            session = new IMAPSession();
        }
        return session;
    }

    private POPSession initPOPSession() {
        if (popSession == null) {
            popSession = new POPSession();
        }
        return popSession;
    }


    /**
     * Only one of the two sessions gets configured; if the stored protocol matches neither
     * constant, both stay null.
     */
    private MessagesSyncManager() {
        if (PreferenceUtils.getMailProtocol() == AppConstant.PROTOCOL_IMAP) {
            if (popSession != null) popSession.disconnectOperation();
            session = initIMAPSession();
            session.setUsername(PreferenceUtils.getMailUserName());
            session.setPassword(PreferenceUtils.getMailPassword());
            session.setHostname(PreferenceUtils.getMailHost());
            // A port that is not a valid integer is ignored, which leaves the session's own port
            // setting unchanged.
            try {//to forbid crash
                session.setPort(Integer.parseInt(PreferenceUtils.getMailPort()));
            } catch (Exception e) {
            }
            // The stored preference is a list position. For example, 2 maps through ConnectionType
            // to TLS and the value 4.
            session.setConnectionType(ConnectionType.getConnectionValue((PreferenceUtils.getConnectionTypeProtocol())));
            session.setAuthType(AuthType.getAuthValue(PreferenceUtils.getAuthTypeProtocol()));

        } else if (PreferenceUtils.getMailProtocol() == AppConstant.PROTOCOL_POP3) {
            if (session != null) session.disconnectOperation();
            popSession = initPOPSession();
            popSession.setUsername(PreferenceUtils.getMailUserName());
            popSession.setPassword(PreferenceUtils.getMailPassword());
            popSession.setHostname(PreferenceUtils.getMailHost());
            try {//to forbid crash
                popSession.setPort(Integer.parseInt(PreferenceUtils.getMailPort()));
            } catch (Exception e) {
            }
            popSession.setConnectionType(ConnectionType.getConnectionValue(PreferenceUtils.getConnectionTypeProtocol()));
            popSession.setAuthType(AuthType.getAuthValue(PreferenceUtils.getAuthTypeProtocol()));
        }

    }

    public enum AuthType {

        SASLNone("SASLNone", 0),
        SASLCRAMMD5("SASLCRAMMD5", 1),
        SASLPlain("SASLPlain", 2),
        SASLGSSAPI("SASLGSSAPI", 4),
        SASLDIGESTMD5("SASLDIGESTMD5", 8),
        SASLLogin("SASLLogin", 16),
        SASLSRP("SASLSRP", 32),
        SASLNTLM("SASLNTLM", 64),
        SASLKerberosV4("SASLKerberosV4", 128),
        XOAuth2("XOAuth2", 256),
        XOAuth2Outlook("XOAuth2Outlook", 512);


        private String authType;
        private int value;

        AuthType(String authType, int value) {
            this.authType = authType;
            this.value = value;
        }

        /**
         * Looks up by position, not by value. Index 3 gives SASLGSSAPI and 4, and index 4 gives
         * SASLDIGESTMD5 and 8. An index outside 0 to 10 throws ArrayIndexOutOfBoundsException.
         */
        public static int getAuthValue(int index) {
            return AuthType.values()[index].value;
        }
    }

    public enum ConnectionType {
        CLEAR("Clear", 1),
        START_TLS("StartTLS", 2),
        TLS("TLS", 4);

        private String connectionType;
        private int value;

        ConnectionType(String connectionType, int value) {

            this.connectionType = connectionType;
            this.value = value;
        }

        /**
         * Same positional lookup: 0 gives Clear (1), 1 gives StartTLS (2), 2 gives TLS (4), and
         * any other index throws.
         */
        public static int getConnectionValue(int index) {
            return ConnectionType.values()[index].value;
        }


    }
}
