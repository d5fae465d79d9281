/*
 * Checks, under Robolectric, that the saved default sign-in account is returned only when both
 * preference entries exist and the account JSON parses, by writing those entries directly into the
 * preferences file the storage reads.
 */
package com.google.android.gms.auth.api.signin.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoredAccountTest {

    @Test
    public void givesStoredDefaultAccountOnlyWhenItsJsonParses() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = app.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
        Storage store = Storage.getInstance(app);
        // Fresh preferences hold no default id, so null is expected.
        assertNull(store.getSavedDefaultGoogleSignInAccount());

        // The default key holds the id "42", and the account JSON sits under the key built from
        // that id.
        preferences.edit().putString("defaultGoogleSignInAccount", "42")
                .putString("googleSignInAccount:42", "{\"id\":\"42\",\"email\":\"a@example.com\","
                        + "\"expirationTime\":\"0\",\"grantedScopes\":[],\"obfuscatedIdentifier\":\"x\"}").commit();
        assertEquals("a@example.com", store.getSavedDefaultGoogleSignInAccount().getEmail());

        // The id stays set; only the account entry is corrupted, which must yield null.
        preferences.edit().putString("googleSignInAccount:42", "not json").commit();
        assertNull(store.getSavedDefaultGoogleSignInAccount());
    }
}
