package com.google.android.gms.auth.api.signin.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public final class b {
    private static b b;
    private static final Lock a = new ReentrantLock();
    private final SharedPreferences d;
    private final Lock c = new ReentrantLock();

    private b(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        this.d = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    private GoogleSignInAccount a(String accountId) {
        GoogleSignInAccount account = null;
        // A null or empty id returns null without reading preferences.
        if (!TextUtils.isEmpty(accountId)) {
            String prefix;
            prefix = "googleSignInAccount";
            String separator = String.valueOf(":");
            String id = String.valueOf(accountId);
            // The key is prefix, colon and id, e.g. id "42" gives "googleSignInAccount:42". The
            // builder's capacity is the sum of the three lengths.
            String json = b(new StringBuilder(((String.valueOf(prefix).length() + 0) + String.valueOf(separator).length()) + String.valueOf(id).length()).append(prefix).append(separator).append(id).toString());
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

    public static b a(Context context) {
        Preconditions.checkNotNull(context);
        // The static lock makes the instance be created once. It keeps the application context, so
        // an Activity passed in is not retained.
        a.lock();
        try {
            if (b == null) {
                b = new b(context.getApplicationContext());
            }
            b instance = b;
            return instance;
        } finally {
            a.unlock();
        }
    }

    private String b(String key) {
        // Reads take the per-instance lock c, separate from the static creation lock a.
        this.c.lock();
        try {
            String value = this.d.getString(key, null);
            return value;
        } finally {
            this.c.unlock();
        }
    }

    public final GoogleSignInAccount a() {
        // There are two lookups: the default key holds an id, and that id selects the stored
        // account entry.
        return a(b("defaultGoogleSignInAccount"));
    }
}
