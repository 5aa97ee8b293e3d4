/*
 * Drives the admin's handling of credit orders from start to finish under Robolectric. Orders come
 * from one of two sources: the seeded user going through the PUBG purchase screens
 * (userOrdersPubg), or order(), which writes the same map under both the pending node and the
 * user's own node. Each test then signs the admin in, finds the order's row in the pending list by
 * its key, and clicks accept, refuse or contact. It confirms through the latest alert dialog and
 * reads the database back with TestSupport.value to check where the order moved, the notification
 * the user got and the toast. Tests sign out before switching between user and admin because both
 * sessions go through the one FirebaseAuth instance.
 */
package com.quavator.meziane.DzGames;

import static com.quavator.meziane.DzGames.TestSupport.idle;
import static com.quavator.meziane.DzGames.TestSupport.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.quavator.meziane.DzGames.Transactios.SendPaymentAct;
import com.quavator.meziane.DzGames.holders.TransactionViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The pending orders (accept, card code, refuse, contact, receipt) and the archive, run as
 * the seeded admin on orders the seeded user placed, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminOrdersTest {

    @Before
    public void freshServers() {
        // Runs before every test, so each one starts from the state TestSupport.freshServers sets
        // up rather than from what an earlier test wrote.
        TestSupport.freshServers();
    }

    @Test
    public void adminAcceptsUsersPubgOrderAndUserSeesIt() {
        // The key returned is the one generated when the user sent the order; every later lookup
        // in this test goes through it.
        String key = userOrdersPubg();
        Activity admin = TestSupport.signIn(TestSupport.ADMIN_EMAIL, TestSupport.ADMIN_PASSWORD);
        Activity pending = open(admin, R.id.Les_transaction_admin);
        TransactionViewHolder row = row(pending, key);
        assertEquals("pubg", row.transactionType.getText().toString());
        assertIcon(row.itemView, R.drawable.pubg_icon);
        // The five shown fields are joined with spaces so one failed assert shows all of them at
        // once.
        assertEquals("60 UC Amine 5123456789 0550000002 Amine_DZ", row.amount.getText() + " " + row.username.getText()
                + " " + row.email.getText() + " " + row.userPhone.getText() + " " + row.usernameGame.getText());
        // Compared with the stored value rather than a fixed string, because the user's order was
        // stamped when it was sent.
        assertEquals(value("Credit Orders/" + key + "/date_time"), row.dateTime.getText().toString());

        // The check button opens the receipt dialog; assertOpensReceipt presses its positive
        // button and checks that the stored image url is opened.
        row.checkPaymentButton.performClick();
        assertOpensReceipt(pending, (String) value("Credit Orders/" + key + "/image"));

        row.acceptPaymentButton.performClick();
        // Accepting asks for confirmation first; nothing is written until the positive button is
        // pressed.
        press(DialogInterface.BUTTON_POSITIVE);
        assertNote(TestSupport.USER_UID, "شحن لعبة بابجي ", "لقد تم شحن حسابك على بابجي ب60 UC");
        // The user had no count before, so the counter is written as the string "1".
        assertEquals("1", value("notification count/userUid1"));
        assertEquals("pubg", value("Accepted credits/" + key + "/type"));
        assertEquals("ok", value("User Credit Order/userUid1/" + key + "/state"));
        // This was the only pending order, so accepting it leaves the whole Credit Orders node
        // gone rather than empty.
        assertNull(value("Credit Orders"));
        // The progress dialog shown while the accept is written must be dismissed once it
        // completes.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("تم ارسال الرصيد بنجاح", ShadowToast.getTextOfLatestToast());

        // Signs the admin out so the user can sign in on the same auth instance and see the result
        // from the user's side.
        FirebaseAuth.getInstance().signOut();
        Activity home = TestSupport.signIn(TestSupport.USER_EMAIL, TestSupport.USER_PASSWORD);
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The drawer item is fired directly, and idle() lets the list load from the database
        // before its rows are read.
        nav.getMenu().performIdentifierAction(R.id.nav_orders, 0);
        idle();
        assertEquals("تم الارسال", text(rows(home.findViewById(R.id.user_transactions)).get(0), R.id.transaction_state_display));
        nav.getMenu().performIdentifierAction(R.id.nav_notifications, 0);
        idle();
        assertEquals("شحن لعبة بابجي ", text(rows(home.findViewById(R.id.notification_list)).get(0), R.id.notification_title));
    }

    @Test
    public void handledOrdersStayHandledAfterTheUserEditsTheProfile() throws InterruptedException {
        String pubg = userOrdersPubg();
        // Places a second order, a Paysera credit purchase of 30, so that one order gets accepted
        // and the other refused.
        PayseraCreditTest.confirm(PayseraCreditTest.openBuyCredit(), "30").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        FirebaseAuth.getInstance().signOut();
        SendPaymentAct pay = PayseraCreditTest.openPayment(PayseraCreditTest.home());
        TestSupport.pickReceipt(pay);
        ((EditText) pay.findViewById(R.id.paysera_email)).setText("karim.oran@paysera.example");
        Thread.sleep(1000);
        pay.findViewById(R.id.send_pay).performClick();
        idle();
        FirebaseAuth.getInstance().signOut();
        Activity pending = pending();
        row(pending, pubg).acceptPaymentButton.performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // After the PUBG order is accepted, the Paysera order is the only key left under Credit
        // Orders, so the first key is the one to refuse.
        row(pending, (String) ((Map<?, ?>) value("Credit Orders")).keySet().iterator().next()).refusePaymentButton.performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        FirebaseAuth.getInstance().signOut();
        // These are the paths an accept or refuse writes to; they are snapshotted so that the
        // later profile update can be shown not to touch them.
        String[] handled = {"User Credit Order", "Pubg_Offers/offer1/quantity", "Houjouz", "Total_amount"};
        Object[] before = new Object[handled.length];
        for (int i = 0; i < handled.length; i++) before[i] = value(handled[i]);

        Activity profile = AccountTest.profile();
        AccountTest.edit(profile, R.id.set_user_number, "0661000000");
        profile.findViewById(R.id.update_button).performClick();
        idle();
        assertEquals("0661000000", value("Users/userUid1/phone"));
        assertNull(value("Credit Orders"));
        // The path is passed as the message, so a failure names which node changed.
        for (int i = 0; i < handled.length; i++) assertEquals(handled[i], before[i], value(handled[i]));
    }

    @Test
    public void archiveListsAcceptedThenRefusedOrdersWithReceipt() {
        String key = userOrdersPubg();
        // A refused order is written directly under a fixed key so that the refused tab has
        // exactly one known row to check.
        FirebaseDatabase.getInstance().getReference("Refuse credits/k0").setValue(Map.of("type", "googleplay", "euro_amount", "5$", "date_time", "2024/06/15 14:05:09 PM"));
        Activity admin = TestSupport.signIn(TestSupport.ADMIN_EMAIL, TestSupport.ADMIN_PASSWORD);
        row(open(admin, R.id.Les_transaction_admin), key).acceptPaymentButton.performClick();
        press(DialogInterface.BUTTON_POSITIVE);

        AppCompatActivity archive = open(admin, R.id.archive_admin);
        List<View> accepted = rows(archive.findViewById(R.id.user_transactions));
        assertEquals(1, accepted.size());
        // In the archive rows the transaction_state view shows the order key, which is what
        // identifies the row here.
        assertEquals(key, text(accepted.get(0), R.id.transaction_state));
        assertIcon(accepted.get(0), R.drawable.pubg_icon);
        accepted.get(0).findViewById(R.id.check_payment).performClick();
        assertOpensReceipt(archive, (String) value("Accepted credits/" + key + "/image"));

        // The refused menu item reuses the same list view, now filled from Refuse credits, and
        // retitles the action bar.
        shadowOf(archive).clickMenuItem(R.id.refused);
        assertEquals("المعاملات المرفوضة", archive.getSupportActionBar().getTitle());
        List<View> refused = rows(archive.findViewById(R.id.user_transactions));
        assertEquals(1, refused.size());
        assertEquals("k0", text(refused.get(0), R.id.transaction_state));
        assertIcon(refused.get(0), R.drawable.googleplay);
    }

    @Test
    public void acceptNotifiesEachGameTypeWithItsTitleAndTextAndCountsUp() {
        order("k1", "u1", "free_fire_bonus", "100 جوهرة");
        order("k2", "u2", "pubg_lite", "60 BC");
        order("k3", "u3", "paysera", "20");
        // u2 starts at "4" so the accept can be shown to add one to an existing count ("5")
        // instead of writing "1".
        FirebaseDatabase.getInstance().getReference("notification count/u2").setValue("4");
        Activity pending = pending();
        // Each key is accepted and confirmed in turn on the same pending screen; the list drops
        // each row as its order leaves Credit Orders.
        for (String key : new String[] {"k1", "k2", "k3"}) {
            row(pending, key).acceptPaymentButton.performClick();
            press(DialogInterface.BUTTON_POSITIVE);
        }
        assertNote("u1", "شحن لعبة فري فاير ", "لقد تم شحن حسابك على فري فاير ب100 جوهرة");
        assertNote("u2", "شحن لعبة بابجي ", "لقد تم شحن حسابك على بابجي ب60 BC");
        assertNote("u3", "رصيدpaysera", " لقد استقبلت رصيد paysera قيمته20 !");
        assertEquals("5", value("notification count/u2"));
    }

    @Test
    public void giftCardAcceptAsksTheCodeAgainWhenEmptyThenSendsIt() {
        order("k4", "u4", "googleplay", "5$");
        Activity pending = pending();
        row(pending, "k4").acceptPaymentButton.performClick();
        // Accepting a gift card order first opens a dialog asking for the card code.
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        press(DialogInterface.BUTTON_POSITIVE);
        // Pressing send with the code field empty must open a new dialog asking again, and nothing
        // may be written yet.
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(asked, again);
        assertTrue(again.isShowing());
        assertNull(value("Accepted credits"));
        assertNull(value("notification count"));

        ((EditText) shadowOf(again).getView()).setText("GP-1234-5678");
        press(DialogInterface.BUTTON_POSITIVE);
        // The code is stored in the user's copy of the order under image, where the user's orders
        // screen reads it.
        assertEquals("GP-1234-5678", value("User Credit Order/u4/k4/image"));
        assertEquals("googleplay", value("Accepted credits/k4/type"));
        assertNote("u4", "بطاقة جوجل بلاي", "تم ارسال كود بطاقة جوجل بلاي من نوع 5$ ! تجده في طلباتك");
        assertEquals("1", value("notification count/u4"));
        assertEquals("ok", value("User Credit Order/u4/k4/state"));
        assertNull(value("Credit Orders"));
        assertEquals("تم ارسال البطاقة بنجاح", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refuseArchivesCancelsAndNotifiesPerTypeAndPayseraRestoresTotal() {
        order("k5", "u5", "googleplay", "10$");
        order("k6", "u6", "free_fire_charge", "520 جوهرة");
        order("k7", "u7", "pubg", "60 UC");
        order("k8", "u8", "paysera", "20");
        Activity pending = pending();
        for (String key : new String[] {"k5", "k6", "k7", "k8"}) {
            row(pending, key).refusePaymentButton.performClick();
            press(DialogInterface.BUTTON_POSITIVE);
            // The second character of the key names the user, so k5 belongs to u5; each refusal
            // marks that user's copy "no".
            assertEquals("no", value("User Credit Order/u" + key.charAt(1) + "/" + key + "/state"));
        }
        assertNote("u5", "بطاقة جوجل بلاي", "تم الغاء طلبك الخاص بشراء بطاقة جوجل بلاي من نوع 10$ !");
        assertNote("u6", "شحن لعبة فري فاير", "تم الغاء طلبك الخاص بشحن لعبة فري فاير  !");
        assertNote("u7", "شحن لعبة بابجي", "تم الغاء طلبك الخاص بشحن لعبة بابجي  !");
        assertNote("u8", "رصيد", "تم الغاء طلبك للرصيد الخاص بشراء 20 paysera !");
        // Only the Paysera refusal puts its 20 back into Total_amount; the total is then stored as
        // the text of a double, "520.0".
        assertEquals("520.0", value("Total_amount"));
        // All four refused orders are archived, whatever their type.
        assertEquals(4, ((Map<?, ?>) value("Refuse credits")).size());
        assertNull(value("Credit Orders"));
        assertEquals("تم حذف الطلب بنجاح", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactCallsOrSendsMessagesKeyedWithAsciiDigits() {
        order("k9", "u9", "pubg", "60 UC");
        Activity pending = pending();
        // The contact button asks how to reach the client; the negative button chooses dialing the
        // order's phone number.
        row(pending, "k9").callClientButton.performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        Intent dial = shadowOf(pending).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0550000002", dial.getDataString());

        // Locale.setDefault changes the whole JVM, so the old default is restored in finally to
        // keep later tests unaffected.
        Locale before = Locale.getDefault();
        try {
            // Both tags ask for non-ASCII digit systems through the Unicode nu extension, which a
            // default-locale number format would use in the notification keys.
            for (String tag : new String[] {"ar-u-nu-arab", "fa-u-nu-arabext"}) {
                Locale.setDefault(Locale.forLanguageTag(tag));
                row(pending, "k9").callClientButton.performClick();
                press(DialogInterface.BUTTON_POSITIVE);
                ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("رسالة " + tag);
                press(DialogInterface.BUTTON_POSITIVE);
            }
        } finally {
            Locale.setDefault(before);
        }
        Map<?, ?> notes = (Map<?, ?>) value("Notifications/u9");
        assertEquals(2, notes.size());
        for (Map.Entry<?, ?> note : notes.entrySet()) {
            // Each key must hold only ASCII digits, eight of them, then a time, then non-digit
            // text, whichever locale was the default.
            assertTrue((String) note.getKey(), ((String) note.getKey()).matches("[0-9]{8} [0-9]{2}:[0-9]{2}:[0-9]{2} \\D+"));
            Map<?, ?> sent = (Map<?, ?>) note.getValue();
            assertTrue(sent.get("title") + " " + sent.get("description"), sent.get("title").equals("رسالة من الأدمن")
                    && sent.get("description").toString().startsWith("رسالة ") && sent.get("type").equals("pubg"));
        }
        // One message per locale, so two notifications and a count of "2".
        assertEquals("2", value("notification count/u9"));
        assertEquals("تم الارسال", ShadowToast.getTextOfLatestToast());
    }

    /** The seeded user buys the 60 UC PUBG offer from the home tiles as a user pays for a game top-up, then signs out. */
    private static String userOrdersPubg() {
        // Signs the seeded user in, buys the 60 UC PUBG offer from the home tiles and pays for it
        // as a game top-up, then signs out.
        Activity home = TestSupport.signIn(TestSupport.USER_EMAIL, TestSupport.USER_PASSWORD);
        home.findViewById(R.id.pubg).performClick();
        // Tapping the tile opens a dialog whose accept button must be pressed before the PUBG
        // choice inside it.
        Dialog charge = ShadowDialog.getLatestDialog();
        charge.findViewById(R.id.accept).performClick();
        charge.findViewById(R.id.pubg).performClick();
        idle();
        for (View offer : rows(home.findViewById(R.id.pubg_offers))) {
            // Only the offer titled "60 UC" is bought, so the order's amount is known in advance.
            if (text(offer, R.id.games_title).equals("60 UC")) offer.findViewById(R.id.buy).performClick();
        }
        Activity pay = TestSupport.next(home);
        TestSupport.pickReceipt(pay);
        ((EditText) pay.findViewById(R.id.paysera_email)).setText("5123456789");
        ((EditText) pay.findViewById(R.id.user_name)).setText("Amine_DZ");
        pay.findViewById(R.id.send_pay).performClick();
        idle();
        FirebaseAuth.getInstance().signOut();
        // Right after sending, this order is the only one pending, so its key is the first and
        // only key under Credit Orders.
        return (String) ((Map<?, ?>) value("Credit Orders")).keySet().iterator().next();
    }

    /** An order in the shape SendPayementGamesActivity writes it, under both nodes. */
    private static void order(String key, String uid, String type, String amount) {
        // Writes an order in the shape SendPayementGamesActivity uses, under both nodes.
        Map<String, Object> order = new HashMap<>();
        // Keys and values alternate in one array: even indices are field names and odd indices are
        // their values. The state starts as "".
        String[] fields = {"type", type, "euro_amount", amount, "UserId", uid, "username", "Amine", "email", "5123456789",
                "phone", "0550000002", "date_time", "2024/06/15 14:05:09 PM", "state", "", "image", "file:///receipt.jpg"};
        for (int i = 0; i < fields.length; i += 2) order.put(fields[i], fields[i + 1]);
        FirebaseDatabase.getInstance().getReference("Credit Orders/" + key).setValue(order);
        // The same map is written under the user's node so that accept and refuse can update the
        // user's copy.
        FirebaseDatabase.getInstance().getReference("User Credit Order/" + uid + "/" + key).setValue(order);
    }

    private static Activity pending() {
        // Signs the admin in and opens the pending-orders screen from the dashboard drawer.
        return open(TestSupport.signIn(TestSupport.ADMIN_EMAIL, TestSupport.ADMIN_PASSWORD), R.id.Les_transaction_admin);
    }

    /** Picks a dashboard drawer item and opens the screen it starts. */
    private static <T extends Activity> T open(Activity admin, int item) {
        ((NavigationView) admin.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return TestSupport.next(admin);
    }

    /** The rows a list shows, laid out as on a screen. */
    private static List<View> rows(RecyclerView list) {
        // Lays the list out 20000 pixels tall so every row gets a child view; a RecyclerView only
        // creates children for rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        // getChildAt follows the children's on-screen order, top to bottom.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static TransactionViewHolder row(Activity pending, String key) {
        RecyclerView list = pending.findViewById(R.id.user_transactions);
        for (View view : rows(list)) {
            // A row matches on the text of its transaction_key view, and its holder is returned so
            // its buttons can be clicked directly.
            if (text(view, R.id.transaction_key).equals(key)) return (TransactionViewHolder) list.getChildViewHolder(view);
        }
        // Fails the test instead of returning null when no row shows that key.
        throw new AssertionError("no row " + key);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void press(int button) {
        // Presses a button on the most recent alert dialog, then idles so listeners and posted
        // work run before the test reads anything.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private static void assertIcon(View row, int drawable) {
        // Compares the resource id the row's icon drawable was created from with the expected
        // drawable.
        assertEquals(drawable, shadowOf(((ImageView) row.findViewById(R.id.paysera_user)).getDrawable()).getCreatedFromResId());
    }

    /** The receipt dialog shows an image; its positive button opens the url in a chooser. */
    private static void assertOpensReceipt(Activity activity, String url) {
        // The receipt dialog's content view must be an ImageView.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() instanceof ImageView);
        press(DialogInterface.BUTTON_POSITIVE);
        // The positive button starts a chooser, which is taken from the activity's started-intent
        // queue.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual intent in EXTRA_INTENT; that intent must be a VIEW of the
        // receipt url.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW + " " + url, view.getAction() + " " + view.getDataString());
    }

    /** The user's only notification has this title and text. */
    private static void assertNote(String uid, String title, String description) {
        Map<?, ?> notes = (Map<?, ?>) value("Notifications/" + uid);
        // The user must have exactly one notification, and it must carry this title and text.
        assertEquals(1, notes.size());
        Map<?, ?> note = (Map<?, ?>) notes.values().iterator().next();
        // Title and text are joined so a failure shows both.
        assertEquals(title + " | " + description, note.get("title") + " | " + note.get("description"));
    }
}
