/*
 * Tests PremisesActivity, which points the app at an on-premises server. fill ticks the enable
 * box, types host, port and path, moves focus to the port field and presses confirm. Each test
 * compares the domain URL and on-premises flag in PreferenceUtils before and after. A server that
 * answers replaces the URL and leads to LoginActivity; an unreachable or invalid one keeps the old
 * URL. Unticking the box restores a fixed default.
 */
package it.obrebex.mobile.printinghub.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import it.obrebex.mobile.printinghub.AppTestBase;
import it.obrebex.mobile.printinghub.R;
import it.obrebex.mobile.printinghub.utils.PreferenceUtils;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PremisesActivityTest extends AppTestBase {

    private static PremisesActivity fill(String host, String port, String path) {
        PremisesActivity activity = Robolectric.setupActivity(PremisesActivity.class);
        activity.findViewById(R.id.premisesEnabledCheckBox).performClick();
        ((EditText) activity.findViewById(R.id.hostEditText)).setText(host);
        ((EditText) activity.findViewById(R.id.portEditText)).setText(port);
        ((EditText) activity.findViewById(R.id.pathEditText)).setText(path);
        // Focus is on the port field when confirm runs, so the empty-host test checks that the
        // host field is validated even when it is not focused.
        activity.findViewById(R.id.portEditText).requestFocus();
        activity.findViewById(R.id.confirmButton).performClick();
        return activity;
    }

    @Test
    public void answeringServerBecomesTheNewAddress() {
        String stub = PreferenceUtils.getDomainUrl();
        int port = Integer.parseInt(stub.replaceAll(".*:(\\d+)/.*", "$1"));
        // Moving the address to port 1 first means the later equality proves that the screen wrote
        // the new URL, built from host, port and "/".
        PreferenceUtils.setDomainUrl("http://127.0.0.1:1/BPrintWs.asmx/");
        PremisesActivity activity = fill("127.0.0.1", String.valueOf(port), "/");

        waitFor(activity::isFinishing);
        assertEquals(stub, PreferenceUtils.getDomainUrl());
        assertTrue(PreferenceUtils.getOnPremises());
        assertEquals(activity.getString(R.string.domain_updated_success), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreachableServerKeepsTheOldAddress() throws Exception {
        String old = PreferenceUtils.getDomainUrl();
        int closedPort;
        // Port 0 lets the system pick a free port. Closing the socket at the end of the try leaves
        // nothing listening there, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        PremisesActivity activity = fill("127.0.0.1", String.valueOf(closedPort), "/");

        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(old, PreferenceUtils.getDomainUrl());
        assertFalse(PreferenceUtils.getOnPremises());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void portTooLargeShowsTheLoginError() {
        String old = PreferenceUtils.getDomainUrl();
        // 99999999999 exceeds both the int range and any TCP port. The screen shows login_error,
        // keeps the address and leaves confirm enabled for another try.
        PremisesActivity activity = fill("127.0.0.1", "99999999999", "/");

        assertEquals(activity.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
        assertEquals(old, PreferenceUtils.getDomainUrl());
        assertTrue(activity.findViewById(R.id.confirmButton).isEnabled());
    }

    @Test
    public void emptyHostIsRefusedWhileAnotherFieldHasTheFocus() {
        String old = PreferenceUtils.getDomainUrl();
        PremisesActivity activity = fill("", "8080", "/");

        assertNotNull(((EditText) activity.findViewById(R.id.hostEditText)).getError());
        assertEquals(old, PreferenceUtils.getDomainUrl());
        assertFalse(PreferenceUtils.getOnPremises());
        // No toast means the refusal happens on the field, before any request is sent.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void turningItOffResetsToTheDefaultServer() {
        // With the flag on, the screen opens ticked and shows the stored host. The click unticks
        // it, and confirm writes the fixed default URL and closes the screen.
        PreferenceUtils.setOnPremises(true);
        PremisesActivity activity = Robolectric.setupActivity(PremisesActivity.class);
        assertEquals("127.0.0.1", ((EditText) activity.findViewById(R.id.hostEditText)).getText().toString());
        activity.findViewById(R.id.premisesEnabledCheckBox).performClick();
        activity.findViewById(R.id.confirmButton).performClick();

        assertFalse(PreferenceUtils.getOnPremises());
        assertEquals("https://print-service.example:443/BPrintWs.asmx/", PreferenceUtils.getDomainUrl());
        assertTrue(activity.isFinishing());
    }
}
