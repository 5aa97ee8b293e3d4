/*
 * Robolectric tests that sign in through the launcher as the seeded user. They drive the
 * notifications list, the profile editor, the about screen and the feedback mail form, checking
 * both the views and the values written to the test database and storage. Each test starts after
 * TestSupport.freshServers, and idle is called after each action before its asserts. Helpers at
 * the end tap views, answer dialogs and picker requests, and read back rows, text and started
 * intents.
 */
package com.quavator.meziane.DzGames;

import static com.quavator.meziane.DzGames.TestSupport.idle;
import static com.quavator.meziane.DzGames.TestSupport.value;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.quavator.meziane.DzGames.Auth.LoginAct;
import com.quavator.meziane.DzGames.ui.ProfileActivity;
import com.quavator.meziane.DzGames.ui.SendEmailAct;

import org.robolectric.shadows.ShadowDialog;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Notifications, profile and about/feedback, run from the launcher as the seeded user.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * TemporaryFolder gives each test a new directory for the picked image and the missing file,
     * and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void freshServers() {
        TestSupport.freshServers();
    }

    @Test
    public void notificationsShowEmptyTextThenListByDate() {
        HomeMainActivity home = home(R.id.nav_notifications);
        RecyclerView list = home.findViewById(R.id.notification_list);
        assertTrue(home.findViewById(R.id.empty_notification).isShown());
        assertFalse(list.isShown());

        // This date is stored with Arabic-Indic digits, yet its row below is expected to show
        // ASCII digits, so the list converts digits for display while ordering by the stored text.
        notify("k1", "تم قبول طلبك", "٢٠٢٤/٠٣/١٠ ٠٩:٣٠", "pubg");
        notify("k2", "تم رفض طلبك", "2024/01/05 10:00", "paysera");
        notify("k3", "تم ارسال البطاقة", "2024/02/20 18:45", "googleplay");
        assertFalse(home.findViewById(R.id.empty_notification).isShown());
        assertTrue(list.isShown());
        // Text order: ASCII digits sort before Arabic-Indic ones.
        assertRow(list, 0, "تم رفض طلبك", "2024/01/05 10:00", R.drawable.paysera_icon);
        assertRow(list, 1, "تم ارسال البطاقة", "2024/02/20 18:45", R.drawable.googleplay);
        assertRow(list, 2, "تم قبول طلبك", "2024/03/10 09:30", R.drawable.pubg_icon);
        // notify stores the description as "desc " plus the title, so this checks that the third
        // row binds the description.
        assertEquals("desc تم قبول طلبك", row(list, 2).descriptionText.getText().toString());
    }

    @Test
    public void notificationIconsOfOtherTypesAndExtendedArabicDigits() {
        HomeMainActivity home = home(R.id.nav_notifications);
        // Extended Arabic-Indic digits sort after ASCII ones, so this row comes last; the type
        // "free_fire" gets the Free Fire icon.
        notify("a", "ff", "۲۰۲۴/۰۱/۰۱", "free_fire");
        notify("b", "lite", "2023/06/01", "pubg_lite");
        notify("c", "other", "2022/06/01", "message");
        RecyclerView list = home.findViewById(R.id.notification_list);
        // A type with no icon of its own, here "message", is also expected to show the Free Fire
        // icon.
        assertRow(list, 0, "other", "2022/06/01", R.drawable.freefire_icon);
        assertRow(list, 1, "lite", "2023/06/01", R.drawable.pubg_lite);
        assertRow(list, 2, "ff", "2024/01/01", R.drawable.freefire_icon);
    }

    @Test
    public void profileEditsUpdatesTextThenPictureAndLogsOut() throws Exception {
        // profile() reaches the screen through the drawer, so these fields come from the seeded
        // Users/userUid1 record.
        ProfileActivity profile = profile();
        assertEquals("Amine", text(profile, R.id.username_view));
        assertEquals("Amine", text(profile, R.id.set_username));
        assertEquals("0550000002", text(profile, R.id.set_user_number));
        assertEquals("Rue Didouche Mourad", text(profile, R.id.set_user_adress));
        assertEquals("16-Alger", text(profile, R.id.set_user_wilaya));

        edit(profile, R.id.set_username, "Karim");
        profile.findViewById(R.id.set_user_wilaya).performClick();
        // clickOnItem takes a zero-based index, so item 30 is the 31st wilaya in the list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(30);
        assertEquals("31-Oran", text(profile, R.id.set_user_wilaya));
        profile.findViewById(R.id.update_button).performClick();
        idle();
        // A text-only update shows this toast, while the update with a picture below shows another
        // one, so the toast tells which branch ran.
        assertEquals("Profile updated sucessfully", ShadowToast.getTextOfLatestToast());
        // The whole user node is compared, so the update must keep image as the empty string and
        // add no other keys.
        assertEquals(Map.of("name", "Karim", "phone", "0550000002", "address", "Rue Didouche Mourad",
                "wilaya", "31-Oran", "image", ""), value("Users/userUid1"));

        edit(profile, R.id.set_user_number, "0661000000");
        edit(profile, R.id.set_user_adress, "Cité 5 Juillet");
        File png = png();
        // gallery serves the PNG through a content Uri, so the preview of the picked picture can
        // be decoded.
        pick(profile, gallery(profile, png));
        profile.findViewById(R.id.update_button).performClick();
        idle();
        assertEquals("تم تحديث المعلومات الشخصية", ShadowToast.getTextOfLatestToast());
        // The stored image must equal the download URL of Profile Images/<uid>.jpg, and the bytes
        // behind that URL must equal the picked PNG's bytes.
        String image = (String) value("Users/userUid1/image");
        assertEquals(image, FirebaseStorage.getInstance().getReference()
                .child("Profile Images/userUid1.jpg").getDownloadUrl().getResult().toString());
        assertArrayEquals(Files.readAllBytes(png.toPath()), Files.readAllBytes(new File(Uri.parse(image).getPath()).toPath()));
        assertEquals(Map.of("name", "Karim", "phone", "0661000000", "address", "Cité 5 Juillet",
                "wilaya", "31-Oran", "image", image), value("Users/userUid1"));
        // Both profile images must be loaded by Picasso from the new URL. A width of 3 matches the
        // 3x2 PNG, so the picked file is what is shown.
        for (int view : new int[]{R.id.profile_image, R.id.second_profileImage}) {
            awaitPicasso(profile.findViewById(view));
            Drawable shown = ((ImageView) profile.findViewById(view)).getDrawable();
            assertTrue("not loaded by Picasso: " + shown, String.valueOf(shown).startsWith("com.squareup.picasso.PicassoDrawable"));
            assertEquals(3, ((BitmapDrawable) shown).getBitmap().getWidth());
        }

        // Reading the flag with default true means the check passes only if logout stored LoggedIn
        // as false.
        profile.findViewById(R.id.logout).performClick();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(profile.getSharedPreferences("prefs", 0).getBoolean("LoggedIn", true));
        Intent login = shadowOf(profile).getNextStartedActivity();
        assertEquals(LoginAct.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void cancelledPicturePickReopensTheProfileWithTheName() {
        ProfileActivity profile = profile();
        // Cancelling the picker shows the error toast and restarts the profile screen; the new
        // instance must still show the name.
        profile.findViewById(R.id.profile_image).performClick();
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("Erreur: réessayer", ShadowToast.getTextOfLatestToast());
        assertTrue(profile.isFinishing());
        assertEquals("Amine", text(TestSupport.next(profile), R.id.username_view));
    }

    @Test
    public void emptyDialogEntryShowsItsErrorAndKeepsTheField() {
        ProfileActivity profile = profile();
        int[] fields = {R.id.set_username, R.id.set_user_number, R.id.set_user_adress};
        String[] errors = {"لا يمكن ترك الاسم فارغ", "le numéro ne peut pas etre vide", "le champ d'adress ne peut pas etre vide"};
        // For each of the three text fields, an empty entry puts the error on the dialog's input
        // and leaves the profile's text unchanged.
        for (int i = 0; i < fields.length; i++) {
            String before = text(profile, fields[i]);
            assertEquals(errors[i], String.valueOf(edit(profile, fields[i], "").getError()));
            assertEquals(before, text(profile, fields[i]));
        }
    }

    @Test
    public void pictureUpdateNeedsWilayaAndASuccessfulUpload() throws Exception {
        // Clearing wilaya before opening the profile makes the picture branch stop at the wilaya
        // check, before any upload.
        FirebaseDatabase.getInstance().getReference("Users/userUid1/wilaya").setValue("");
        ProfileActivity profile = profile();
        pick(profile, gallery(profile, png()));
        profile.findViewById(R.id.update_button).performClick();
        idle();
        assertEquals("Saissez votre wilaya", ShadowToast.getTextOfLatestToast());
        // The download-URL task not succeeding shows that no file was stored.
        assertFalse(FirebaseStorage.getInstance().getReference().child("Profile Images/userUid1.jpg")
                .getDownloadUrl().isSuccessful());

        // A picture that cannot be read fails the upload: nothing is written.
        profile.findViewById(R.id.set_user_wilaya).performClick();
        // Item 0 picks a wilaya, so the check passes and the upload is attempted.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        pick(profile, Uri.fromFile(new File(tmp.getRoot(), "missing.png")));
        profile.findViewById(R.id.update_button).performClick();
        idle();
        // Both fields keep their earlier values, so a failed upload writes neither the chosen
        // wilaya nor an image URL.
        assertEquals("", value("Users/userUid1/wilaya"));
        assertEquals("", value("Users/userUid1/image"));
    }

    @Test
    public void aboutButtonsAndFeedbackEmail() {
        HomeMainActivity home = home(R.id.nav_about);
        home.findViewById(R.id.admin).performClick();
        Intent admin = shadowOf(home).getNextStartedActivity();
        assertEquals(SendEmailAct.class.getName(), admin.getComponent().getClassName());
        // The admin button passes the stored contact value as the "devmail" extra.
        assertEquals("0550123456", admin.getStringExtra("devmail"));
        home.findViewById(R.id.how_to_use).performClick();
        // The video link is wrapped in a chooser; the inner intent is a view action for the stored
        // link.
        Intent video = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(Uri.parse("https://www.youtube.com/watch?v=dzgames"), video.getData());

        home.findViewById(R.id.developer).performClick();
        SendEmailAct mail = TestSupport.next(home);
        assertEquals("dev@dzgames.dz", text(mail, R.id.dev_mail));
        ((EditText) mail.findViewById(R.id.sujet_text)).setText("اقتراح");
        ((EditText) mail.findViewById(R.id.email_contenu)).setText("تطبيق رائع");
        // sent unwraps the chooser's inner intent, which must be a mail send carrying the
        // recipient, subject and body set above.
        Intent send = sent(mail);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("message/rfc822", send.getType());
        assertArrayEquals(new String[]{"dev@dzgames.dz"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("اقتراح", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("تطبيق رائع", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void feedbackRecipientsSplitOnCommasKeepingSpaces() {
        SendEmailAct mail = Robolectric.buildActivity(SendEmailAct.class,
                new Intent().putExtra("devmail", "a@dz.dz, b@dz.dz")).setup().get();
        // The extra is split on commas only, so recipients are not trimmed and the space after the
        // comma stays in the second address.
        assertArrayEquals(new String[]{"a@dz.dz", " b@dz.dz"}, sent(mail).getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void howToUseWithoutAStoredVideoLinkDoesNotCrash() {
        // With video_link removed, the button still starts a chooser rather than throwing.
        FirebaseDatabase.getInstance().getReference("video_link").setValue(null);
        HomeMainActivity home = home(R.id.nav_about);
        home.findViewById(R.id.how_to_use).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void failedPictureUploadShowsTheErrorAndClosesTheProgress() {
        ProfileActivity profile = profile();
        pick(profile, Uri.fromFile(new File(tmp.getRoot(), "missing.png")));
        profile.findViewById(R.id.update_button).performClick();
        idle();
        // A missing file fails the upload: the toast starts with "Error: " and the progress dialog
        // is no longer showing.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Signs the user in and picks a drawer item on the home screen. */
    private static HomeMainActivity home(int item) {
        // Signs in through the launcher with the seeded user's credentials; the cast relies on a
        // non-admin landing on the home screen.
        HomeMainActivity home = (HomeMainActivity) TestSupport.signIn(TestSupport.USER_EMAIL, TestSupport.USER_PASSWORD);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
        return home;
    }

    static ProfileActivity profile() {
        return TestSupport.next(home(R.id.nav_profile));
    }

    /**
     * Writes one notification under the seeded uid, using key as its child name.
     */
    private static void notify(String key, String title, String date, String type) {
        FirebaseDatabase.getInstance().getReference("Notifications/userUid1/" + key)
                .setValue(Map.of("title", title, "date", date, "description", "desc " + title, "type", type));
        idle();
    }

    private static HomeMainActivity.NotificationViewHolder row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so only
        // rows currently in the list can be asserted.
        return (HomeMainActivity.NotificationViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static void assertRow(RecyclerView list, int position, String title, String date, int icon) {
        HomeMainActivity.NotificationViewHolder row = row(list, position);
        assertEquals(title, row.titleText.getText().toString());
        assertEquals(date, row.dateText.getText().toString());
        // getCreatedFromResId gives the drawable resource the image was set from.
        assertEquals(icon, shadowOf(row.pictureView.getDrawable()).getCreatedFromResId());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a profile field, types entry in its dialog and presses the change button. */
    static EditText edit(Activity profile, int field, String entry) {
        profile.findViewById(field).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view is cast to EditText, so each field dialog must use a bare
        // EditText as its view.
        EditText input = (EditText) shadowOf(dialog).getView();
        input.setText(entry);
        // The positive button applies the entry, and idle runs before the caller reads the field
        // or its error.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return input;
    }

    /** Taps the picture and hands back image as the picker would. */
    private static void pick(Activity profile, Uri image) {
        profile.findViewById(R.id.profile_image).performClick();
        // The pick must be a GET_CONTENT request started for result; that same intent is passed
        // back so the result matches the request.
        Intent request = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(profile).receiveResult(request, Activity.RESULT_OK, new Intent().setData(image));
    }

    /**
     * A gallery's content Uri reading file. (A file: Uri can't be shown here: Robolectric's legacy
     * ImageDecoder does not decode file descriptors, which ImageView.setImageURI uses for file:.)
     */
    private static Uri gallery(Activity profile, File file) {
        // Any content Uri would do. The shadow resolver serves it by opening the file anew on each
        // request.
        Uri uri = Uri.parse("content://com.example.gallery/images/1");
        shadowOf(profile.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                // A missing file here means the test setup is broken, so it fails as an
                // AssertionError.
                throw new AssertionError(e);
            }
        });
        return uri;
    }

    private File png() throws Exception {
        File file = tmp.newFile("picked.png");
        // A 3x2 RGB image; its width of 3 is what the Picasso check expects.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Presses send and returns the email intent inside the chooser it starts. */
    private static Intent sent(SendEmailAct mail) {
        mail.findViewById(R.id.send_email).performClick();
        Intent chooser = shadowOf(mail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Picasso decodes on its own threads and hands results over after a 200 ms batch delay: moves
     * the clock on until the request's placeholder (none) gives way to a drawable, 10 s at most.
     */
    private static void awaitPicasso(ImageView view) {
        // The deadline uses real time rather than the looper clock, so a load that never finishes
        // ends the loop after 10 real seconds and the caller's asserts then fail.
        long end = System.nanoTime() + 10_000_000_000L;
        while (view.getDrawable() == null && System.nanoTime() < end) {
            // Each pass moves the main looper's clock on by one 200 ms batch delay and runs
            // whatever became due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }
}
