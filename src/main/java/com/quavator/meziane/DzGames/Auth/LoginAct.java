/*
 * Signs a user in with email and password, then picks the admin dashboard or the home screen by
 * whether the uid has a node under "Admins". onCreate first looks for a signed-in Firebase user
 * plus a saved flag; when both are present it skips the form entirely. Otherwise the form's button
 * checks the two fields and calls signIn. signIn shows a progress dialog and waits for the
 * Firebase sign-in. It then reads Admins/<uid> once, writes the matching preference flag, and
 * calls goOn, which opens the next screen and finishes this one.
 */
package com.quavator.meziane.DzGames.Auth;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.quavator.meziane.DzGames.Admin.AdminAct;
import com.quavator.meziane.DzGames.HomeMainActivity;
import com.quavator.meziane.DzGames.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Launcher: email and password sign-in. A uid listed under "Admins" goes to the admin dashboard,
 * anyone else to the home screen. The flags set here are the ones the logouts clear.
 */
public class LoginAct extends AppCompatActivity {

    private EditText emailInput, passwordInput;
    private ProgressDialog progressDialog;

    /**
     * Opens the admin dashboard or the home screen and closes this one.
     */
    private void goOn(boolean admin) {
        Intent intent = new Intent(LoginAct.this, admin ? AdminAct.class : HomeMainActivity.class);
        startActivity(intent);
        // Finishing removes the login screen, so Back from the next screen does not return to the
        // form.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A set flag with a signed-in user skips the form.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            // The admin flag is checked first, so a device with both flags set opens the admin
            // dashboard. The two flags live in separate preference files.
            if (getSharedPreferences("admin_prefs", MODE_PRIVATE).getBoolean("LoggedInAsAdmin", false)) {
                goOn(true);
                return;
            }
            if (getSharedPreferences("prefs", MODE_PRIVATE).getBoolean("LoggedIn", false)) {
                goOn(false);
                return;
            }
        }

        // This is reached when no user is signed in or when neither flag is set, so a signed-in
        // user without a flag still sees the form.
        setContentView(R.layout.activity_login);
        emailInput = findViewById(R.id.login_email);
        passwordInput = findViewById(R.id.login_password);
        progressDialog = new ProgressDialog(this);
        Button loginButton = findViewById(R.id.login_button);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailInput.getText().toString();
                String password = passwordInput.getText().toString();
                // Only emptiness is checked. The email check comes first, so with both fields
                // empty only the email error shows.
                if (email.isEmpty()) {
                    emailInput.setError("من فضلك ادخل البريد الالكتروني");
                } else if (password.isEmpty()) {
                    passwordInput.setError("من فضلك ادخل كلمة السر");
                } else {
                    signIn(email, password);
                }
            }
        });
    }

    private void signIn(String email, String password) {
        progressDialog.setTitle("تسجيل الدخول");
        progressDialog.setMessage("يرجى الانتظار قليلا");
        // Touching outside does not cancel the dialog, so it stays until one of the callbacks
        // dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // On failure the exception message is shown after the "Error: " prefix,
                        // and no flag is written.
                        if (!task.isSuccessful()) {
                            progressDialog.dismiss();
                            Toast.makeText(LoginAct.this, "Error: " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // After a successful sign-in, getCurrentUser holds the new user, whose uid
                        // keys the Admins lookup.
                        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                        // A single-value read fetches the node once, so a later change under
                        // Admins does not reroute this screen.
                        FirebaseDatabase.getInstance().getReference().child("Admins").child(uid)
                                .addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                        progressDialog.dismiss();
                                        // Any value stored under Admins/<uid> counts as admin; its
                                        // content is never read.
                                        if (dataSnapshot.exists()) {
                                            // apply stores the flag asynchronously; onCreate reads
                                            // it on the next launch to skip the form.
                                            getSharedPreferences("admin_prefs", MODE_PRIVATE).edit()
                                                    .putBoolean("LoggedInAsAdmin", true).apply();
                                            goOn(true);
                                        } else {
                                            getSharedPreferences("prefs", MODE_PRIVATE).edit()
                                                    .putBoolean("LoggedIn", true).apply();
                                            goOn(false);
                                        }
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {
                                        // A cancelled read only closes the dialog. The user stays
                                        // signed in with no flag written, so the next launch shows
                                        // the form again.
                                        progressDialog.dismiss();
                                    }
                                });
                    }
                });
    }
}
