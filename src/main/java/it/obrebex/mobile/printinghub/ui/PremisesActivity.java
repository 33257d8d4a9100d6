package it.obrebex.mobile.printinghub.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import it.obrebex.mobile.printinghub.R;
import it.obrebex.mobile.printinghub.network.BPrintCallback;
import it.obrebex.mobile.printinghub.network.NetworkManager;
import it.obrebex.mobile.printinghub.utils.AppConstant;
import it.obrebex.mobile.printinghub.utils.PreferenceUtils;

import java.net.MalformedURLException;
import java.net.URL;

import retrofit2.Response;

public class PremisesActivity extends BaseActivity implements TextWatcher
{
	public static final String TAG = "it.obrebex.mobile.printinghub.ui.PremisesActivity";

	private RelativeLayout			relativeParentLayout;
	private TextInputEditText		host, port, path;
	private ProgressBar 			loadingBar;
	private Button					confirmButton;
	private CheckBox				premisesEnabled, chkRememberMe;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if(getSupportActionBar() != null)
			getSupportActionBar().setElevation(0);

		setContentView(R.layout.activity_premises);

		// Finding the views of the activity_premises screen and listening for text changes
		host 			= findViewById(R.id.hostEditText);
		host.addTextChangedListener(this);
		port 			= findViewById(R.id.portEditText);
		port.addTextChangedListener(this);
		path 			= findViewById(R.id.pathEditText);
		path.addTextChangedListener(this);
		confirmButton 		= findViewById(R.id.confirmButton);
		loadingBar 			= findViewById(R.id.loginProgressBar);
		relativeParentLayout 	= findViewById(R.id.relativeParentLayout);
		premisesEnabled		= findViewById(R.id.premisesEnabledCheckBox);

		boolean enabled = PreferenceUtils.getOnPremises();

		premisesEnabled.setChecked(enabled);
		setEditTextEnabled(enabled);

		if(enabled)
		{
			String urlString = PreferenceUtils.getDomainUrl();
			String hostStr = "", portStr = "", pathStr = "";
			try
			{
				URL url = new URL(urlString);
				hostStr = url.getHost();
				portStr = String.valueOf(url.getPort());
				// The service file name is removed so the path field shows only the base path.
				pathStr = url.getPath().replace("BPrintWs.asmx/", "");
			}
			catch(MalformedURLException ignored)
			{
			}

			host.setText(hostStr);
			port.setText(portStr);
			path.setText(pathStr);
		}

		confirmButton.setOnClickListener(view -> {
			if(!premisesEnabled.isChecked())
			{
				PreferenceUtils.setOnPremises(false);
				// Turning on-premises off always resets to the default server over HTTPS on port
				// 443 with root path.
				PreferenceUtils.setDomainUrl(getString(R.string.https_server_url, AppConstant.DEFAULT_HOST, AppConstant.DEFAULT_PORT, AppConstant.DEFAULT_PATH));
				Toast.makeText(this, R.string.login_reset_to_master, Toast.LENGTH_SHORT).show();
				goToLogin();
			}
			else
			{
				if(checkFields(true))
					handleNext();
				else
					setNextEnabled(false);
			}
		});

		premisesEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				setEditTextEnabled(isChecked);
			}
		});
	}

	private void goToLogin()
	{
		Intent login = new Intent(getBaseContext(), LoginActivity.class);
		// CLEAR_TOP removes the activities above an existing LoginActivity instead of stacking a
		// new one.
		login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(login);
		finish();
	}

	private void testAndSetServer()
	{
		String oldURL = PreferenceUtils.getDomainUrl();
		String newPath = path.getText().toString();
		// A slash is added only to paths longer than one character, e.g. "ws" becomes "/ws"; a
		// single character is left as it is.
		if(newPath.length() > 1 && !newPath.startsWith("/"))
			newPath = "/" + newPath;

		try
		{
			// Integer.valueOf throws on an empty or too large port; the catch below shows the login
			// error.
			String newURL = getString(R.string.server_url, host.getText(), Integer.valueOf(port.getText().toString()), newPath);

			// The URL is built only to check that it parses; a malformed one goes to the catch.
			new URL(newURL);

			// The new address is saved before the status probe; every failing outcome restores the
			// old URL and turns on-premises off.
			PreferenceUtils.setDomainUrl(newURL);
			PreferenceUtils.setOnPremises(true);

			setLoginInProgress(true);

			NetworkManager.getInstance(10, 30).getServerStatus(new BPrintCallback<Boolean>()
			{
				@Override
				public void success(Boolean result, Response response)
				{
					setLoginInProgress(false);
					if(result != null)
					{
						if(result)
						{
							Toast.makeText(PremisesActivity.this, R.string.domain_updated_success, Toast.LENGTH_SHORT).show();
							goToLogin();
						}
						else
						{
							PreferenceUtils.setDomainUrl(oldURL);
							PreferenceUtils.setOnPremises(false);
						}
					}
					else
					{
						PreferenceUtils.setDomainUrl(oldURL);
						PreferenceUtils.setOnPremises(false);
					}
				}

				@Override
				public void failure(Throwable error)
				{
					PreferenceUtils.setDomainUrl(oldURL);
					PreferenceUtils.setOnPremises(false);

					setLoginInProgress(false);
					Toast.makeText(PremisesActivity.this, R.string.login_reset_to_master, Toast.LENGTH_SHORT).show();
				}
			});
		}
		catch(Exception e)
		{
			setLoginInProgress(false);
			Toast.makeText(PremisesActivity.this, R.string.login_error, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Check if the host, port and path fields are okay and can be used for the server address
	 *
	 * @return {@code true}, if the fields are in order; {@code false} if invalid inputs exist
	 */
	private boolean checkFields(boolean checkBlank)
	{
		// Without checkBlank only the focused field counts; with it every field does.
		if((!isValidHost() && (checkBlank || host.isFocused())) || ((!isValidPort() && (checkBlank || port.isFocused())))
		   || (!isValidPath() && (checkBlank || path.isFocused())))
		{
			// With checkBlank, all three fields get an error, not only the invalid one.
			if(checkBlank)
			{
				host.setError(getString(R.string.premises_host_error));
				port.setError(getString(R.string.premises_port_error));
				path.setError(getString(R.string.premises_path_error));
			}

			return false;
		}

		host.setError(null);
		port.setError(null);
		path.setError(null);

		return true;
	}

	/**
	 * Return true if the host is not empty
	 */
	private boolean isValidHost()
	{
		return !TextUtils.isEmpty(host.getText().toString().trim());
	}

	/**
	 * Return true if the port is not empty and contains only digits
	 */
	private boolean isValidPort()
	{
		return (!TextUtils.isEmpty(port.getText().toString().trim()) && TextUtils.isDigitsOnly(port.getText().toString().trim()));
	}

	/**
	 * Return true if the path is not empty
	 */
	private boolean isValidPath()
	{
		return !TextUtils.isEmpty(path.getText().toString().trim());
	}

	private void setNextEnabled(boolean enabled)
	{
		confirmButton.setClickable(enabled);
		confirmButton.setEnabled(enabled);
	}

	/**
	 * Set activity components as enabled or disabled (avoid or enable interaction)
	 *
	 * @param enabled {@code true} if the components should be enabled, {@code false} otherwise
	 */
	private void setEditTextEnabled(boolean enabled)
	{
		host.setClickable(enabled);
		host.setEnabled(enabled);

		port.setClickable(enabled);
		port.setEnabled(enabled);

		path.setClickable(enabled);
		path.setEnabled(enabled);
	}

	/**
	 * Set login in progress or not
	 *
	 * @param inProgress {@code true} if the login is still in progress, {@code false} otherwise
	 */
	private void setLoginInProgress(boolean inProgress)
	{
		loadingBar.setVisibility(inProgress ? View.VISIBLE : View.INVISIBLE);
		setNextEnabled(!inProgress);
		setEditTextEnabled(!inProgress);
	}

	/**
	 * Handle confirm button click: tests the new server address and, if it is reachable, saves it
	 */
	private void handleNext()
	{
		setLoginInProgress(true);
		testAndSetServer();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		setNextEnabled(checkFields(false));
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		setNextEnabled(checkFields(false));
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// After each edit, errors are shown; the earlier two callbacks only toggle the button.
		setNextEnabled(checkFields(true));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_login, menu);
		return true;
	}

	public void onSettingsAction(MenuItem item)
	{
		Intent login = new Intent(getBaseContext(), LoginActivity.class);
		login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(login);
		finish();
	}
}
