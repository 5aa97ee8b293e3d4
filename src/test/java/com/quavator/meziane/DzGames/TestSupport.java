package com.quavator.meziane.DzGames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.quavator.meziane.DzGames.Auth.LoginAct;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.io.ByteArrayInputStream;
import java.io.File;

/**
 * What every job test does: fresh stand-ins on the seed data, sign-in through the launcher, the
 * next screen opened from the intent the app started, and reads of the stand-in database.
 */
public final class TestSupport {

    public static final String USER_EMAIL = "user@dzgames.dz", USER_PASSWORD = "user123", USER_UID = "userUid1";
    public static final String ADMIN_EMAIL = "admin@dzgames.dz", ADMIN_PASSWORD = "admin123", ADMIN_UID = "adminUid1";

    private static boolean picassoStarted;

    private TestSupport() {
    }

    /** Seed data again, nobody signed in, no uploads; Picasso's provider started as a device would. */
    public static void freshServers() {
        FirebaseDatabase.reset();
        FirebaseAuth.reset();
        FirebaseStorage.reset();
        if (!picassoStarted) {
            Robolectric.setupContentProvider(PicassoProvider.class);
            picassoStarted = true;
        }
    }

    /** Runs what the main looper has queued (task listeners, posted work). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in through the launcher form and returns the screen that it opens, set up. */
    public static Activity signIn(String email, String password) {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        idle();
        return next(login);
    }

    /** Opens the activity that {@code from} started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks a receipt as the device's gallery hands it back: a content Uri whose bytes are "receipt". */
    public static void pickReceipt(Activity pay) {
        pay.findViewById(R.id.send_payement).performClick();
        Intent pick = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri receipt = Uri.parse("content://com.example.gallery/receipt/1");
        shadowOf(pay.getContentResolver()).registerInputStreamSupplier(receipt,
                () -> new ByteArrayInputStream("receipt".getBytes()));
        shadowOf(pay).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(receipt));
    }

    /** Picks a receipt file that is gone by the time the order is sent, so its upload fails. */
    public static void pickGoneReceipt(Activity pay) {
        pay.findViewById(R.id.send_payement).performClick();
        shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("/gone/receipt.jpg"))));
    }

    /** The value stored at a slash-separated path of the stand-in database, or null. */
    public static Object value(String path) {
        final Object[] found = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                found[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return found[0];
    }
}
