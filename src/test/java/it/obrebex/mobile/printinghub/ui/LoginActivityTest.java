/*
 * Covers LoginActivity against the test print service: credential and PIN logins, failure
 * messages, the remember-me shortcut and the settings menu. open() waits for the PIN field to show
 * before returning. submit() types and taps straight after setup, for tests that do not need that
 * field. Successful logins are checked through AccountUtils and PreferenceUtils. Failures are
 * checked through the latest toast and the lack of an account, and navigation through the next
 * intent the activity started.
 */
package it.obrebex.mobile.printinghub.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import it.obrebex.mobile.printinghub.AppTestBase;
import it.obrebex.mobile.printinghub.R;
import it.obrebex.mobile.printinghub.account.AccountUtils;
import it.obrebex.mobile.printinghub.utils.PreferenceUtils;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    private LoginActivity open() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // Setup alone does not yet show the PIN field, so this waits until it is visible.
        waitFor(() -> activity.findViewById(R.id.loginPin).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The login screen with the email and password typed in and the login button tapped. */
    static LoginActivity submit(String email, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        type(activity, R.id.loginEmail, email);
        type(activity, R.id.loginPassword, password);
        activity.findViewById(R.id.loginButton).performClick();
        return activity;
    }

    @Test
    public void loginSavesTheAccountAndOpensTheServerChoice() {
        LoginActivity activity = open();
        type(activity, R.id.loginEmail, "mario.rossi@example.com");
        type(activity, R.id.loginPassword, "secret");
        // The remember-me tick is checked at the end through getRememberMe.
        activity.findViewById(R.id.loginRememberMe).performClick();
        activity.findViewById(R.id.loginButton).performClick();

        waitFor(activity::isFinishing);
        assertEquals(ServerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // 7 and 3 are the user and group ids served for this account.
        assertEquals("7", AccountUtils.getUserId());
        assertEquals("3", AccountUtils.getGroupId());
        assertTrue(PreferenceUtils.getRememberMe());
    }

    @Test
    public void loginAgainKeepsTheNewPassword() {
        signIn();
        // A different password is stored first, so the check shows that the second login
        // overwrites it.
        AccountUtils.getAccountManager().setPassword(AccountUtils.getCurrentAccount(), "old secret");
        LoginActivity activity = submit("mario.rossi@example.com", "secret");

        waitFor(activity::isFinishing);
        assertEquals("secret", AccountUtils.getPassword());
    }

    @Test
    public void credentialsGoInTheBodyNotTheAddress() throws Exception {
        LoginActivity activity = open();
        // answerOnceWith(500) answers the next request with that status and yields its request
        // line. The failure status does not matter; only the request is examined.
        Future<String> request = answerOnceWith(500);
        type(activity, R.id.loginEmail, "mario.rossi@example.com");
        type(activity, R.id.loginPassword, "secret");
        activity.findViewById(R.id.loginButton).performClick();
        // Nothing follows the path except the space before the protocol, so there is no query
        // string and the email and password cannot be in the address.
        assertTrue(request.get(10, TimeUnit.SECONDS).startsWith("POST /BPrintWs.asmx/authUser "));

        request = answerOnceWith(500);
        // The email and password are still filled in; with the PIN typed as well, the same button
        // goes to authUserBadge.
        type(activity, R.id.loginPin, "1234");
        activity.findViewById(R.id.loginButton).performClick();
        assertTrue(request.get(10, TimeUnit.SECONDS).startsWith("POST /BPrintWs.asmx/authUserBadge "));
    }

    @Test
    public void failedLoginShowsTheErrorAndSavesNothing() {
        LoginActivity activity = submit("mario.rossi@example.com", "wrong");

        // The toast comes only after the service answers, so the check waits for one first.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
        assertNull(AccountUtils.getCurrentAccount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void userNotEnabledForTheAppStaysWithoutAccount() {
        LoginActivity activity = submit("luca.bianchi@example.com", "secret");

        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.login_not_enabled), ShadowToast.getTextOfLatestToast());
        assertNull(AccountUtils.getCurrentAccount());
        // No account and no started activity, so the user stays on the login screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyFieldGetsAnErrorAndNothingIsSent() throws Exception {
        LoginActivity activity = submit("mario.rossi@example.com", "");

        // No request is expected, so there is nothing to wait for. The pause gives any request
        // started by mistake time to show a dialog or toast before the checks.
        Thread.sleep(200);
        waitFor(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
        // Only the empty password gets an error; the filled email field has none.
        assertNotNull(((EditText) activity.findViewById(R.id.loginPassword)).getError());
        assertNull(((EditText) activity.findViewById(R.id.loginEmail)).getError());
        assertNull(ShadowToast.getLatestToast());
        assertNull(AccountUtils.getCurrentAccount());
    }

    @Test
    public void pinLoginGoesThroughTheBadgeLogin() {
        // A last Blue code id is stored before the screen opens, so the PIN login runs with it
        // present.
        PreferenceUtils.setLastBlueCodeId("B1");
        LoginActivity activity = open();
        type(activity, R.id.loginPin, "1234");
        activity.findViewById(R.id.loginButton).performClick();

        waitFor(activity::isFinishing);
        assertEquals("7", AccountUtils.getUserId());
        // Only a PIN was typed, yet the account is saved under the user's email.
        assertEquals("mario.rossi@example.com", AccountUtils.getCurrentAccount().name);
    }

    @Test
    public void rememberedUserGoesStraightToTheDashboard() {
        signIn();
        PreferenceUtils.setRememberMe(true);
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);

        // The activity is already finishing right after setupActivity, with no wait, so the
        // shortcut happens while it is being created.
        assertTrue(activity.isFinishing());
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsOpenThePremisesScreen() {
        LoginActivity activity = open();
        clickMenuItem(activity, R.id.action_settings);

        // The settings menu item starts PremisesActivity.
        assertEquals(PremisesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
