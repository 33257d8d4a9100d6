/*
 * Stores and reads the app's login in the Android AccountManager under one fixed account type, and
 * attaches user, BlueCode, group and cost-center ids to the account as user data. saveAccount
 * creates the account or updates an existing one. Until it has stored an account, the getters find
 * nothing. Every getter and removeAccount work on getCurrentAccount, which is simply the first
 * account of this type, so with several saved accounts the first one listed is the one used.
 * removeAccount picks the callback form by SDK level.
 */
package it.obrebex.mobile.printinghub.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import it.obrebex.mobile.printinghub.BPrint;
import it.obrebex.mobile.printinghub.model.CentroDiCosto;
import it.obrebex.mobile.printinghub.model.User;
import it.obrebex.mobile.printinghub.utils.PreferenceUtils;

public class AccountUtils {

    public static final String TAG = AccountUtils.class.getSimpleName();
    /**
     * Every account created or looked up here uses this type, which limits getAccountsByType to
     * the app's own accounts.
     */
    private static final String ACCOUNT_TYPE = "it.obrebex.mobile.printinghub";

    /**
     * Keys for the per-account user data; setters and getters must use the same key for each
     * value.
     */
    private static final String USER_ID = "user_id";
    private static final String CDC_ID = "cdc_id";
    private static final String BLUE_ID = "blue_id";
    private static final String GROUP_ID = "group_id";

    public static AccountManager getAccountManager() {
        return AccountManager.get(BPrint.context);
    }

    @NonNull
    public static Account saveAccount(@NonNull String username, @NonNull String password, User user) {
        Log.d(TAG, "saveAccount(" + username + ")");

        // An account is identified only by username and the fixed account type, so the same
        // username maps to the same account, whose password is then updated.
        Account account = new Account(username, ACCOUNT_TYPE);

        //Possibilità di aggiungere più accounts
        if (!getAccountManager().addAccountExplicitly(account, password, Bundle.EMPTY)) {
            // addAccountExplicitly returns false when the account could not be added, for example
            // because it already exists, so the password is set on the existing account instead.
            getAccountManager().setPassword(account, password);
        }

        //Aggiungo l'Id_User associato all'Account
        getAccountManager().setUserData(account, USER_ID, user.getIdUser());
        //Aggiungo il BlueCodeId associato all'Account
        getAccountManager().setUserData(account, BLUE_ID, user.getIdBluecodeAccount());
        // The BlueCode id is also kept in preferences, outside the account.
        PreferenceUtils.setLastBlueCodeId(user.getIdBluecodeAccount());

        // Without a group the GROUP_ID entry is not touched, so a value from an earlier save under
        // the same username stays in place.
        if (user.getGruppo() != null) {
            //Aggiungo l'Id del gruppo associato all'Account
            getAccountManager().setUserData(account, GROUP_ID, user.getGruppo().getId());
        }

        return account;
    }

    public static void removeAccount(AccountManagerCallback<Boolean> booleanCallback, AccountManagerCallback<Bundle> bundleCallback) {
        Account account = getCurrentAccount();
        if (account != null) {
            Log.d(TAG, "removeAccount(" + account.name + ")");
            AccountManager accountManager = getAccountManager();
            // Up to Lollipop (API 21) the older removeAccount with a Boolean callback is used.
            // Later versions use the form taking an Activity (null here) and a Bundle callback, so
            // callers pass both callbacks and only the one matching the device is invoked.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                accountManager.removeAccount(account, booleanCallback, null);
            } else {
                accountManager.removeAccount(account, null, bundleCallback, null);
            }
        } else {
            Log.d(TAG, "Account already removed");
        }
    }

    @Nullable
    public static Account getAccount(@NonNull String username) {
        Account[] accounts = getAccounts();

        for (final Account account : accounts) {
            // Names are compared ignoring case, so a lookup of "User" finds an account saved as
            // "user".
            if (account.name.equalsIgnoreCase(username)) {
                return account;
            }
        }
        return null;
    }

    @Nullable
    public static Account getCurrentAccount() {
        Account[] accounts = getAccounts();

        // The first account returned by getAccountsByType counts as current; when none is stored
        // the result is null.
        if (accounts.length > 0) {
            return accounts[0];
        }

        return null;
    }

    @NonNull
    public static Account[] getAccounts() {
        return getAccountManager().getAccountsByType(ACCOUNT_TYPE);
    }

    public static String getUserId() {
        return getAccountManager().getUserData(getCurrentAccount(), USER_ID);
    }

    public static String getPassword() {
        return getAccountManager().getPassword(getCurrentAccount());
    }

    public static String getGroupId() {
        String groupId = getAccountManager().getUserData(getCurrentAccount(), GROUP_ID);
        if (groupId == null) {
            // A missing group id comes back as the text "null", not as a Java null.
            return "null";
        }
        return groupId;
    }

    public static String getBlueId() {
        // Without an account this returns an empty string instead of querying the AccountManager.
        if (getCurrentAccount() == null) {
            return "";
        } else {
            return getAccountManager().getUserData(getCurrentAccount(), BLUE_ID);
        }
    }

    public static void setCDC(CentroDiCosto cdc) {
        // The id is stored as text, so 12 becomes "12", and getCDCId parses it back.
        getAccountManager().setUserData(getCurrentAccount(), CDC_ID, String.valueOf(cdc.getId()));
    }

    public static int getCDCId() {
        // When no cost center has been saved the result is 0. BaseAdapter also treats the cost
        // center with id 0 as the default selection.
        if (getAccountManager().getUserData(getCurrentAccount(), CDC_ID) == null) {
            return 0;
        } else {
            return Integer.valueOf(getAccountManager().getUserData(getCurrentAccount(), CDC_ID));
        }
    }
}
