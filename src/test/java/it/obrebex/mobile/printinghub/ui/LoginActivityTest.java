package it.obrebex.mobile.printinghub.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import it.obrebex.mobile.printinghub.AppTestBase;
import it.obrebex.mobile.printinghub.R;
import it.obrebex.mobile.printinghub.account.AccountUtils;
import it.obrebex.mobile.printinghub.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    private LoginActivity open() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        waitFor(() -> activity.findViewById(R.id.loginPin).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void loginSavesTheAccountAndOpensTheServerChoice() {
        LoginActivity activity = open();
        type(activity, R.id.loginEmail, "mario.rossi@example.com");
        type(activity, R.id.loginPassword, "secret");
        activity.findViewById(R.id.loginRememberMe).performClick();
        activity.findViewById(R.id.loginButton).performClick();

        waitFor(() -> shadowOf(activity).getNextStartedActivity() != null || AccountUtils.getCurrentAccount() != null);
        waitFor(activity::isFinishing);
        assertEquals("7", AccountUtils.getUserId());
        assertEquals("3", AccountUtils.getGroupId());
        assertTrue(PreferenceUtils.getRememberMe());
    }
}
