/*
 * Drives the Paysera credit flow on the seeded database. It covers the keypad and confirm dialog
 * on BuyCreditAct, and the reservation written under Houjouz and Admin_Hojouz with Total_amount
 * lowered. It also covers the reservations list reached from the home drawer, and SendPaymentAct
 * turning a reservation into a Credit Orders entry. Helpers chain the screens: home signs in,
 * openBuyCredit goes through the paysera tile's dialog, and confirm clears the display and types
 * an amount. reservation writes a reservation directly so payment tests skip the buy screen. Each
 * test reads the stored results back through TestSupport.value and changes data with set.
 */
package com.quavator.meziane.DzGames;

import static com.quavator.meziane.DzGames.TestSupport.idle;
import static com.quavator.meziane.DzGames.TestSupport.pickReceipt;
import static com.quavator.meziane.DzGames.TestSupport.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.FirebaseDatabase;
import com.quavator.meziane.DzGames.Transactios.SendPaymentAct;
import com.quavator.meziane.DzGames.holders.TransactionViewHolder;
import com.quavator.meziane.DzGames.ui.BuyCreditAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** Reserving Paysera credit, the user's reservations and paying a reservation. */
@RunWith(RobolectricTestRunner.class)
public class PayseraCreditTest {

    /**
     * Indexed by digit value, so press maps a character c to DIGITS[c - '0'].
     */
    private static final int[] DIGITS = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};
    /**
     * DA is the suffix the screens append to a stored total, so 9200.0 is shown as 9200.0 followed
     * by DA.
     */
    private static final String UID = TestSupport.USER_UID, DA = " دينار جزائري";

    @Before
    public void freshServers() {
        TestSupport.freshServers();
    }

    @Test
    public void reservesCreditAtItsTierRateAndLowersTheTotal() {
        BuyCreditAct buy = openBuyCredit();
        AlertDialog price = confirm(buy, "40");
        assertEquals("الثمن الكلي", shadowOf(price).getTitle().toString());
        // 40 € at 230 per euro gives 9200.0, the lowest tier checked in
        // rateFollowsTheTierOfTheAmountAtEachEdge.
        assertEquals("9200.0" + DA, ((TextView) shadowOf(price).getView()).getText().toString());
        price.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        Map<?, ?> mine = (Map<?, ?>) value("Houjouz/" + UID);
        assertEquals(1, mine.size());
        // Only one reservation exists, so the first key is it; the same key is also stored as
        // date_time.
        String key = (String) mine.keySet().iterator().next();
        Map<?, ?> order = (Map<?, ?>) mine.get(key);
        assertEquals("9200.0", order.get("total_amount"));
        assertEquals("40", order.get("euro_amount"));
        assertEquals(UID, order.get("UserId"));
        assertEquals("paysera", order.get("type"));
        assertEquals("Amine", order.get("username"));
        assertEquals("0550000002", order.get("phone"));
        assertEquals(key, order.get("date_time"));
        // The admin copy under Admin_Hojouz is the same map under the same key.
        assertEquals(order, value("Admin_Hojouz/" + key));
        // The seeded total is lowered by the 40 € reserved and written back in double form as
        // 460.0.
        assertEquals("460.0", value("Total_amount"));

        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("انتهاء عملية الحجز", shadowOf(done).getTitle().toString());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the end dialog returns to the home screen.
        assertEquals(HomeMainActivity.class.getName(),
                shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsReservationsOpensPaymentForOneAndCancelsIt() {
        // Two reservations exist so that cancelling one can be shown to leave the other in
        // Admin_Hojouz.
        reservation("k1", "paysera");
        reservation("k2", "paysera");
        HomeMainActivity home = home();
        TransactionViewHolder row = openReservations(home, 0);
        assertEquals("+€40", row.amount.getText().toString());
        assertEquals("500.0", row.result.getText().toString());

        row.acceptPaymentButton.performClick();
        Intent pay = shadowOf(home).getNextStartedActivity();
        assertEquals(SendPaymentAct.class.getName(), pay.getComponent().getClassName());
        // The key handed to the payment screen identifies this row's reservation. It is reused
        // below to check that cancelling removed exactly that one.
        String key = pay.getStringExtra("key");
        assertEquals("40", pay.getStringExtra("euro_amount"));
        // The intent carries the stored total with the currency suffix already appended.
        assertEquals("9200.0" + DA, pay.getStringExtra("total_amount"));
        assertEquals("paysera", pay.getStringExtra("type"));

        row.refusePaymentButton.performClick();
        // Refusing asks first; only the dialog's positive button deletes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(value("Houjouz/" + UID + "/" + key));
        assertNull(value("Admin_Hojouz/" + key));
        assertEquals(1, ((Map<?, ?>) value("Admin_Hojouz")).size());
        // The 40 € go back to the total: the 460 set by reservation plus 40 gives 500.0.
        assertEquals("500.0", value("Total_amount"));
        assertEquals("تم حذف الحجز بنجاح", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paysReservationWithReceiptAndEmail() throws Exception {
        reservation("k1", "paysera");
        HomeMainActivity home = home();
        SendPaymentAct pay = openPayment(home);
        // pickReceipt selects a receipt whose content is the text receipt, which is read back
        // below from the uploaded file.
        pickReceipt(pay);
        ((EditText) pay.findViewById(R.id.paysera_email)).setText("amine@mail.dz");
        pay.findViewById(R.id.send_pay).performClick();
        idle();

        Map<?, ?> orders = (Map<?, ?>) value("Credit Orders");
        assertEquals(1, orders.size());
        String key = (String) orders.keySet().iterator().next();
        Map<?, ?> order = (Map<?, ?>) orders.get(key);
        assertEquals("amine@mail.dz", order.get("email"));
        assertEquals("9200.0" + DA, order.get("total_amount"));
        assertEquals("40", order.get("euro_amount"));
        assertEquals("paysera", order.get("type"));
        // A new order starts with an empty state.
        assertEquals("", order.get("state"));
        assertEquals("Amine", order.get("username"));
        assertEquals(UID, order.get("UserId"));
        File uploaded = new File(Uri.parse((String) order.get("image")).getPath());
        assertEquals("receipt", Files.readString(uploaded.toPath()));
        assertEquals(order, value("User Credit Order/" + UID + "/" + key));
        // Paying consumes the reservation from both nodes, yet Total_amount keeps the lowered
        // amount. It was set as the string 460 and now reads 460.0, so the payment rewrites it in
        // double form without changing it.
        assertNull(value("Houjouz"));
        assertNull(value("Admin_Hojouz"));
        assertEquals("460.0", value("Total_amount"));

        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("تم طلب الرصيد بنجاح", shadowOf(done).getTitle().toString());
        // The success dialog's negative button also leads home and finishes the payment screen.
        done.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(HomeMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void keypadKeepsOneLeadingZeroOnePointAndDeletesDownToZero() {
        BuyCreditAct buy = openBuyCredit();
        TextView credit = buy.findViewById(R.id.total_credit);
        // A second leading zero is dropped, so 00 shows 0.
        press(buy, "00");
        assertEquals("0", credit.getText().toString());
        // The second point is ignored while the digits after it are kept, so 7.5.0 shows 7.50.
        press(buy, "7.5.0");
        assertEquals("7.50", credit.getText().toString());
        // Five deletes on a four-character display stop at 0 rather than an empty display.
        press(buy, "<<<<<");
        assertEquals("0", credit.getText().toString());
        // A digit typed on a lone 0 replaces it instead of appending.
        press(buy, "3");
        assertEquals("3", credit.getText().toString());
    }

    @Test
    public void rateFollowsTheTierOfTheAmountAtEachEdge() {
        set("Maximal_amount", "5000");
        set("Total_amount", "5000");
        // Maximal_amount and Total_amount were raised to 5000 first, so no case up to 1000 is
        // refused before its price appears.
        BuyCreditAct buy = openBuyCredit();
        // Each pair is an amount and its expected price, taken at both sides of each tier edge.
        // The rate per euro drops by 5 at each edge: 230 below 50, 225 from 50, 220 from 100, 215
        // from 200, 210 from 500 and 205 at 1000. For example, 49.5 × 230 = 11385 and 50 × 225 =
        // 11250.
        String[][] cases = {{"49.5", "11385.0"}, {"50", "11250.0"}, {"99", "22275.0"},
                {"100", "22000.0"}, {"199", "43780.0"}, {"200", "43000.0"}, {"499", "107285.0"},
                {"500", "105000.0"}, {"999", "209790.0"}, {"1000", "205000.0"}};
        for (String[] c : cases) {
            AlertDialog price = confirm(buy, c[0]);
            // The amount is the assertion message, so a failure names the case.
            assertEquals(c[0], c[1] + DA, ((TextView) shadowOf(price).getView()).getText().toString());
            // Each price dialog is dismissed so the next case starts from the bare buy screen.
            price.dismiss();
        }
    }

    @Test
    public void confirmRefusesAboveMaximumAboveAvailableAndZero() {
        set("Total_amount", "150");
        BuyCreditAct buy = openBuyCredit();
        // 201 exceeds the maximum of 200, and 151 exceeds the available 150; each is refused with
        // a message naming the limit. 150, equal to the available total, is accepted, so that
        // limit is inclusive.
        assertEquals("المبلغ الاقصى للطلب هو :200", shadowOf(confirm(buy, "201")).getMessage().toString());
        assertEquals("المبلغ المتوفر حاليا هو :150", shadowOf(confirm(buy, "151")).getMessage().toString());
        assertEquals("الثمن الكلي", shadowOf(confirm(buy, "150")).getTitle().toString());
        set("Total_amount", "500");
        // With 500 available, 200 (equal to the maximum) is accepted; zero is refused with its own
        // message.
        assertEquals("الثمن الكلي", shadowOf(confirm(buy, "200")).getTitle().toString());
        assertEquals("يرجى ادخال رصيد بايسيرا للشراء", shadowOf(confirm(buy, "0")).getMessage().toString());
        // No confirmation was accepted, so no reservation exists and the total keeps its string
        // form 500.
        assertNull(value("Houjouz"));
        assertEquals("500", value("Total_amount"));
    }

    @Test
    public void cashUPaymentNeedsReceiptAndEmailThenWritesCashUTotal() {
        // A cashU reservation; setting Total_amount_CashU to 300 shows which total this payment
        // rewrites.
        reservation("k1", "cashU");
        set("Total_amount_CashU", "300");
        SendPaymentAct pay = openPayment(home());
        EditText email = pay.findViewById(R.id.paysera_email);
        email.setText("amine@mail.dz");
        // The two refused sends each miss one input: the missing receipt is reported by toast, the
        // empty email by a field error.
        pay.findViewById(R.id.send_pay).performClick();
        idle();
        assertEquals("يرجى تحديد صورة الوصل", ShadowToast.getTextOfLatestToast());
        pickReceipt(pay);
        email.setText("");
        pay.findViewById(R.id.send_pay).performClick();
        idle();
        assertEquals("يرجى كتابة ايمايل حساب بايسيرا", email.getError().toString());
        // Neither refused send wrote an order.
        assertNull(value("Credit Orders"));

        email.setText("amine@cashu.dz");
        pay.findViewById(R.id.send_pay).performClick();
        idle();
        Map<?, ?> orders = (Map<?, ?>) value("User Credit Order/" + UID);
        assertEquals("cashU", ((Map<?, ?>) orders.values().iterator().next()).get("type"));
        assertEquals(orders, value("Credit Orders"));
        assertNull(value("Houjouz"));
        // Paying a cashU reservation rewrites Total_amount_CashU (300 becomes 300.0). It leaves
        // Total_amount as the string 460 set by reservation, unlike the paysera payment.
        assertEquals("300.0", value("Total_amount_CashU"));
        assertEquals("460", value("Total_amount"));
        assertEquals("سنقوم بمراجعة طلبك وسيتم ارسال الرصيد الى حسابك بعد المراجعة",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void reservingLowersTheTotalAsItIsWhenReserving() {
        BuyCreditAct buy = openBuyCredit();
        // The price dialog is opened before the total is changed to 300.
        AlertDialog price = confirm(buy, "40");
        set("Total_amount", "300");
        price.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The reservation subtracts 40 from the total present when it is confirmed, 300, giving
        // 260.0, not from the value seen when the dialog opened.
        assertEquals("260.0", value("Total_amount"));
    }

    @Test
    public void reservingWithoutAUserRecordClosesTheProgressWithAnError() {
        BuyCreditAct buy = openBuyCredit();
        set("Users/" + UID, null);
        // The user record is removed after the screen opened, so only the reservation step finds
        // it missing.
        confirm(buy, "40").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The progress dialog is the latest dialog and must be closed after that failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
        assertNull(value("Houjouz"));
    }

    @Test
    public void calculateRefusesALonePoint() {
        BuyCreditAct buy = openBuyCredit();
        EditText amount = buy.findViewById(R.id.amount);
        // A lone point is not a number, so calculate sets the field error instead of computing a
        // price.
        amount.setText(".");
        buy.findViewById(R.id.calculate_total_amount).performClick();
        assertEquals("من فضلك ادخل كمية الرصيد", amount.getError().toString());
    }

    @Test
    public void failedReceiptUploadShowsTheErrorClosesTheProgressAndAllowsAnotherSend() {
        reservation("k1", "paysera");
        SendPaymentAct pay = openPayment(home());
        // With the receipt from TestSupport.pickGoneReceipt the send ends in an Error toast,
        // checked below.
        TestSupport.pickGoneReceipt(pay);
        ((EditText) pay.findViewById(R.id.paysera_email)).setText("amine@mail.dz");
        pay.findViewById(R.id.send_pay).performClick();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The send button is enabled again, so another attempt is possible after the failure.
        assertTrue(pay.findViewById(R.id.send_pay).isEnabled());
        assertNull(value("Credit Orders"));
    }

    static HomeMainActivity home() {
        // signIn returns the activity the login screen started; for the seeded user this is the
        // home screen, hence the cast.
        return (HomeMainActivity) TestSupport.signIn(TestSupport.USER_EMAIL, TestSupport.USER_PASSWORD);
    }

    /** Home, the paysera tile, then the dialog's confirm button. */
    static BuyCreditAct openBuyCredit() {
        HomeMainActivity home = home();
        home.findViewById(R.id.paysera).performClick();
        // The tile's dialog is the latest dialog; its confirm button starts BuyCreditAct, which
        // TestSupport.next takes from home.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_buying).performClick();
        return TestSupport.next(home);
    }

    /** Keys: digits, '.' point, '<' delete. */
    private static void press(BuyCreditAct buy, String keys) {
        for (char key : keys.toCharArray()) {
            // Any character other than a digit, a point or < puts the index outside DIGITS and
            // throws.
            int id = key == '.' ? R.id.btnpoint : key == '<' ? R.id.btndelete : DIGITS[key - '0'];
            buy.findViewById(id).performClick();
        }
    }

    /** Clears the display, types the amount and confirms; returns the dialog shown. */
    static AlertDialog confirm(BuyCreditAct buy, String amount) {
        // Seven deletes clear whatever an earlier call typed, enough for displays of up to seven
        // characters. This lets one BuyCreditAct serve several confirms in a test.
        press(buy, "<<<<<<<" + amount);
        buy.findViewById(R.id.confirm_btn).performClick();
        // Returns whichever alert was shown last: the price dialog or a refusal message.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The drawer's reservations item; returns the row at position. */
    private static TransactionViewHolder openReservations(HomeMainActivity home, int position) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_hojouz, 0);
        // The drawer action is followed by idle before the list is laid out.
        idle();
        RecyclerView list = home.findViewById(R.id.user_Hojouz);
        // A RecyclerView creates holders only once measured and laid out. A height of 4000 pixels
        // gives room for the rows, so position 0 has a holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return (TransactionViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /** Reservations, "send receipt" on the first row, and the screen it starts. */
    static SendPaymentAct openPayment(HomeMainActivity home) {
        // The first row's accept button starts SendPaymentAct, which next returns.
        openReservations(home, 0).acceptPaymentButton.performClick();
        return TestSupport.next(home);
    }

    /** A reservation of 40 € as BuyCreditAct writes it, with Total_amount already lowered. */
    private static void reservation(String key, String type) {
        // Builds the same map BuyCreditAct writes, as checked in
        // reservesCreditAtItsTierRateAndLowersTheTotal, with the key reused as date_time.
        Map<String, Object> order = new HashMap<>();
        order.put("total_amount", "9200.0");
        order.put("euro_amount", "40");
        order.put("UserId", UID);
        order.put("date_time", key);
        order.put("type", type);
        order.put("username", "Amine");
        order.put("phone", "0550000002");
        set("Houjouz/" + UID + "/" + key, order);
        set("Admin_Hojouz/" + key, order);
        set("Total_amount", "460");
    }

    private static void set(String path, Object value) {
        // Writes through the same database instance the app reads, so screens opened afterwards
        // see the value.
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
    }
}
