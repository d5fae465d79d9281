/*
 * Reads the saved default Google sign-in account from private shared preferences in two lookups:
 * the default-account key holds an account id, and that id selects a prefixed key whose JSON is
 * parsed into the account. One lazily created instance is shared, guarded by a static lock, while
 * each preference read takes a separate per-instance lock.
 */
package com.google.android.gms.auth.api.signin.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public final class Storage {
    private static Storage instance;
    private static final Lock instanceLock = new ReentrantLock();
    private final SharedPreferences preferences;
    private final Lock storeLock = new ReentrantLock();

    private Storage(Context context) {
        this.preferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the id is null or empty, or when nothing is stored under the prefixed key.
     */
    private GoogleSignInAccount getStoredAccount(String accountId) {
        GoogleSignInAccount account = null;
        if (!TextUtils.isEmpty(accountId)) {
            // The key is prefix, colon and id, e.g. id "42" gives "googleSignInAccount:42".
            String json = getFromStore("googleSignInAccount:" + accountId);
            if (json != null) {
                try {
                    // If GoogleSignInAccount.fromJsonString throws JSONException, null is returned.
                    account = GoogleSignInAccount.fromJsonString(json);
                    return account;
                } catch (JSONException e) {
                }
            }
        }
        return account;
    }

    public static Storage getInstance(Context context) {
        // A null context fails here, before the lock is taken.
        Preconditions.checkNotNull(context);
        instanceLock.lock();
        try {
            if (instance == null) {
                // Later calls ignore their context and get this first instance.
                instance = new Storage(context.getApplicationContext());
            }
            return instance;
        } finally {
            instanceLock.unlock();
        }
    }

    private String getFromStore(String key) {
        // Reads take the per-instance storeLock, separate from the static instanceLock.
        this.storeLock.lock();
        try {
            return this.preferences.getString(key, null);
        } finally {
            this.storeLock.unlock();
        }
    }

    public final GoogleSignInAccount getSavedDefaultGoogleSignInAccount() {
        // A missing default id reaches getStoredAccount as null, so this returns null.
        return getStoredAccount(getFromStore("defaultGoogleSignInAccount"));
    }
}
