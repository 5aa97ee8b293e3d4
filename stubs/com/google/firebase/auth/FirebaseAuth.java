/*
 * Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Auth, a sign-in service not served
 * here): the accounts (email, password, uid) are the "accounts" of seed.json on the class path,
 * and the signed-in user is kept in memory.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Scanner;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** null until a sign-in succeeds. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        try {
            Scanner scanner = new Scanner(FirebaseAuth.class.getClassLoader()
                    .getResourceAsStream("seed.json"), "UTF-8").useDelimiter("\\A");
            JSONArray accounts = new JSONObject(scanner.next()).getJSONArray("accounts");
            for (int i = 0; i < accounts.length(); i++) {
                JSONObject account = accounts.getJSONObject(i);
                if (account.getString("email").equals(email)) {
                    if (!account.getString("password").equals(password)) {
                        return Tasks.forException(new Exception(
                                "The password is invalid or the user does not have a password."));
                    }
                    currentUser = new FirebaseUser(account.getString("uid"), email);
                    return Tasks.forResult(new AuthResult(currentUser));
                }
            }
            return Tasks.forException(new Exception("There is no user record corresponding to this"
                    + " identifier. The user may have been deleted."));
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }

    public void signOut() {
        currentUser = null;
    }

    /** Signs out: nobody signed in for the next test. */
    public static void reset() {
        currentUser = null;
    }
}
