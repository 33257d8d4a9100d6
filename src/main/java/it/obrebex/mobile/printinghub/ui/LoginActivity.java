/*
 * Sign-in screen that goes straight to showDetails when remember-me is on and a user is logged in.
 * Otherwise it fetches the login elements to decide whether to show the PIN field. doLogin prefers
 * a filled, visible PIN, and otherwise validates email and password. Both paths share one
 * callback, which saves the remember-me choice and opens ServerActivity for users enabled for the
 * mobile app.
 */
package it.obrebex.mobile.printinghub.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import it.obrebex.mobile.printinghub.R;
import it.obrebex.mobile.printinghub.model.LoginElements;
import it.obrebex.mobile.printinghub.model.User;
import it.obrebex.mobile.printinghub.network.BPrintCallback;
import it.obrebex.mobile.printinghub.network.NetworkManager;
import it.obrebex.mobile.printinghub.utils.PreferenceUtils;

import retrofit2.Response;

/**
 * The app's start: login by email and password, or by PIN where the service offers it.
 */
public class LoginActivity extends BaseActivity {

    public static final String TAG = "LoginActivity";

    private static final String LOGIN_TYPE_PIN = "pin";

    private TextInputEditText email, password, pin;
    private CheckBox rememberMe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning here sets no content view, so the fields stay null and doLogin must not run in
        // that case.
        if (PreferenceUtils.getRememberMe() && isUserLoggedIn()) {
            showDetails();
            return;
        }

        setContentView(R.layout.activity_login);
        email = findViewById(R.id.loginEmail);
        password = findViewById(R.id.loginPassword);
        pin = findViewById(R.id.loginPin);
        rememberMe = findViewById(R.id.loginRememberMe);

        // A failed request leaves the PIN field's visibility as the layout set it, so email login
        // stays the only path.
        NetworkManager.recreate().getLoginElements(PreferenceUtils.getLastBlueCodeId(), new BPrintCallback<LoginElements>() {
            @Override
            public void success(LoginElements loginElements, Response response) {
                // Integer.valueOf(1).equals avoids unboxing, so a null client PIN counts as not 1
                // instead of throwing.
                if (Integer.valueOf(1).equals(loginElements.getClientPin())) {
                    pin.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(Throwable ex) {
            }
        });
    }

    public void doLogin(View view) {
        BPrintCallback<User> loginCallback = new BPrintCallback<User>() {
            @Override
            public void success(User user, Response response) {
                hideProgressDialog();
                // A login the server accepts is still refused here if the user is not enabled for
                // the mobile app; remember-me is saved only when this check passes.
                if (user.isEnabledForMobileApp()) {
                    PreferenceUtils.setRememberMe(rememberMe.isChecked());
                    startActivity(new Intent(LoginActivity.this, ServerActivity.class));
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, R.string.login_not_enabled, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure(Throwable ex) {
                hideProgressDialog();
                Toast.makeText(LoginActivity.this, R.string.login_error, Toast.LENGTH_LONG).show();
            }
        };

        // A visible PIN field with text wins over email and password, which are then not checked.
        if (pin.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(pin.getText())) {
            showProgressDialog(this);
            NetworkManager.recreate().doLoginByPin(pin.getText().toString(), LOGIN_TYPE_PIN, PreferenceUtils.getLastBlueCodeId(), loginCallback);
            return;
        }

        // Both fields are checked, so each empty one shows its error
        if (isEmpty(email) | isEmpty(password)) {
            return;
        }
        showProgressDialog(this);
        // The email is trimmed but the password is sent as typed, so its spaces count.
        NetworkManager.recreate().doLogin(email.getText().toString().trim(), password.getText().toString(), loginCallback);
    }

    private boolean isEmpty(EditText field) {
        // A field holding only whitespace counts as empty, and the error is shown on the field
        // itself.
        if (TextUtils.isEmpty(field.getText().toString().trim())) {
            field.setError(getString(R.string.field_required));
            return true;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    public void onSettingsAction(MenuItem item) {
        startActivity(new Intent(this, PremisesActivity.class));
    }
}
