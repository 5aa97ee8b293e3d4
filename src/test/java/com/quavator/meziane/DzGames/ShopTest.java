/*
 * Exercises the user side of the app on TestSupport's seeded database. It covers sign-in and its
 * remembered flag, the home tiles and their dialogs, the drawer, and the offer lists. It also
 * covers payment screens for game offers and gift cards, and the orders list. Helpers click a tile
 * and read the newest dialog, pick drawer items and read the fragment container, and lay out
 * RecyclerViews so their holders can be inspected. Tests change data with put and read expected
 * values back with value; each one begins from freshServers.
 */
package com.quavator.meziane.DzGames;

import static com.quavator.meziane.DzGames.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.quavator.meziane.DzGames.Admin.AdminAct;
import com.quavator.meziane.DzGames.Auth.LoginAct;
import com.quavator.meziane.DzGames.Transactios.HojouzFrag;
import com.quavator.meziane.DzGames.Transactios.SendPayementGamesActivity;
import com.quavator.meziane.DzGames.Transactios.TransactionsFrag;
import com.quavator.meziane.DzGames.holders.OfferViewHolder;
import com.quavator.meziane.DzGames.holders.TransactionViewHolder;
import com.quavator.meziane.DzGames.ui.AboutFragment;
import com.quavator.meziane.DzGames.ui.GamesChargeFrag;
import com.quavator.meziane.DzGames.ui.GamesOffersFragment;
import com.quavator.meziane.DzGames.ui.NotificationFrag;
import com.quavator.meziane.DzGames.ui.ProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * The user side, run from the launcher on the seed data: sign-in, home tiles and drawer, offers
 * lists, game and gift-card payment, my orders.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * NO_RECEIPT is the toast shown when a send has no receipt, and ORDER_DONE is the success
     * dialog title checked in send.
     */
    private static final String NO_RECEIPT = "يرجى تحديد صورة الوصل", ORDER_DONE = "تم طلبك بنجاح";

    @Before
    public void freshServers() {
        TestSupport.freshServers();
    }

    @Test
    public void signInOpensHomeOrDashboardSetsFlagAndSkipsFormWhenReopened() {
        Activity home = signIn(USER_EMAIL, USER_PASSWORD);
        assertTrue(home instanceof HomeMainActivity);
        // Signing in stores LoggedIn in prefs. Reopening the login screen then moves straight on
        // to home, which next takes from the reopened screen.
        assertTrue(home.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("LoggedIn", false));
        assertEquals(HomeMainActivity.class, next(reopenLogin()).getClass());

        // The admin account sets LoggedInAsAdmin in admin_prefs instead and lands on AdminAct,
        // which reopening also goes straight to.
        FirebaseAuth.getInstance().signOut();
        Activity admin = signIn(ADMIN_EMAIL, ADMIN_PASSWORD);
        assertTrue(admin instanceof AdminAct);
        assertTrue(admin.getSharedPreferences("admin_prefs", Context.MODE_PRIVATE).getBoolean("LoggedInAsAdmin", false));
        assertEquals(AdminAct.class, next(reopenLogin()).getClass());
    }

    @Test
    public void signInRefusesEmptyFieldsAndWrongPassword() {
        LoginAct login = reopenLogin();
        EditText email = login.findViewById(R.id.login_email), password = login.findViewById(R.id.login_password);
        // With both fields empty, only the email error is checked; the password is checked once
        // the email is filled.
        login.findViewById(R.id.login_button).performClick();
        assertNotNull(email.getError());
        email.setText(USER_EMAIL);
        login.findViewById(R.id.login_button).performClick();
        assertNotNull(password.getError());
        // A form refused on the screen never signs anyone in, so no user is current.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        password.setText("wrong");
        login.findViewById(R.id.login_button).performClick();
        idle();
        // A wrong password shows a toast starting with Error:, starts no screen and leaves the
        // flag unset.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("LoggedIn", false));
    }

    @Test
    public void homeShowsOfferCountsAndEachTileOpensRulesAndCopyableAccountDetails() {
        HomeMainActivity home = signInUser();
        // For the seed data, the bonus and PUBG counters show 1 and 2.
        assertEquals("1 عرض", text(home.findViewById(R.id.bonus_number)));
        assertEquals("2 عرض", text(home.findViewById(R.id.pubg_number)));

        // tiles and notes are paired by index; each tile's rules dialog shows the Notes entry of
        // the same index.
        int[] tiles = {R.id.free_fire_bonus, R.id.free_fire_charge, R.id.free_fire_others, R.id.pubg};
        String[] notes = {"freefire_bonus_rules", "freefire_charge_rules", "freefire_other_rules", "pubg_rules"};
        int[] details = {R.id.ccp, R.id.rip, R.id.paysera};
        String[] keys = {"ccp", "rip", "paysera"};
        for (int i = 0; i < tiles.length; i++) {
            // The rule text is written just before the tile opens, so the dialog must read it at
            // that time.
            put("Notes/" + notes[i], "rules " + i);
            Dialog dialog = openTile(home, tiles[i]);
            assertEquals("rules " + i, text(dialog.findViewById(R.id.rules)));
            // Accepting the rules reveals the payment details; each shows payment/<key>, and a
            // click copies that same value.
            dialog.findViewById(R.id.accept).performClick();
            for (int d = 0; d < details.length; d++) {
                assertEquals(value("payment/" + keys[d]), text(dialog.findViewById(details[d])));
                dialog.findViewById(details[d]).performClick();
                assertEquals(value("payment/" + keys[d]), clipboard(home));
            }
        }
    }

    @Test
    public void homeRefusesWhenAdminOutOfServiceOrGiftCardOutOfStock() {
        HomeMainActivity home = signInUser();
        // With Admin_Available false the tile shows the out-of-service alert, and assertSame
        // confirms no other dialog opened after it.
        put("Admin_Available", "false");
        home.findViewById(R.id.free_fire_charge).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("الأدمن خارج الخدمة", shadowOf(alert).getTitle().toString());
        assertSame(alert, ShadowDialog.getLatestDialog());

        put("Admin_Available", "true");
        // A quantity of 0 under type_one, the card the five button buys, refuses with a toast and
        // starts no payment screen.
        put("gift_cards_info/googleplay/type_one/quantity", "0");
        openTile(home, R.id.google_play_offer).findViewById(R.id.five).performClick();
        assertEquals("هذه البطاقة غير متوفرة", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void drawerReachesEveryUserScreen() {
        HomeMainActivity home = signInUser();
        int[] items = {R.id.nav_orders, R.id.nav_hojouz, R.id.nav_notifications, R.id.nav_about, R.id.nav_home};
        Class<?>[] screens = {TransactionsFrag.class, HojouzFrag.class, NotificationFrag.class, AboutFragment.class,
                GamesOffersFragment.class};
        // items and screens are paired by index; each drawer item must put that fragment class in
        // the container.
        for (int i = 0; i < items.length; i++) {
            assertEquals(screens[i], navigate(home, items[i]).getClass());
        }
        // The profile item starts ProfileActivity rather than swapping a fragment, and that screen
        // shows the stored user name.
        navigate(home, R.id.nav_profile);
        ProfileActivity profile = next(home);
        assertEquals(value("Users/" + USER_UID + "/name"), text(profile.findViewById(R.id.username_view)));
    }

    @Test
    public void offersListsShowEachSectionAndBuyOpensPaymentOrRefusesEmptyOffer() {
        HomeMainActivity home = signInUser();
        // Each pair is the tile to click and then the button in its dialog. Both PUBG choices come
        // from the PUBG tile's dialog; the Free Fire tiles use confirm_buying.
        int[][] ways = {{R.id.pubg, R.id.pubg}, {R.id.pubg, R.id.pubg_lite}, {R.id.free_fire_bonus, R.id.confirm_buying},
                {R.id.free_fire_charge, R.id.confirm_buying}, {R.id.free_fire_others, R.id.confirm_buying}};
        // Database nodes are listed in the same order as ways.
        String[] nodes = {"Pubg_Offers", "Pubg_lite_Offers", "free_fire_offers/bonus", "free_fire_offers/charge",
                "free_fire_offers/others"};
        for (int i = 0; i < ways.length; i++) {
            TreeSet<Object> stored = new TreeSet<>(), listed = new TreeSet<>();
            // Comparing sets of titles ignores list order and duplicate titles.
            for (Object offer : ((Map<?, ?>) value(nodes[i])).values()) stored.add(((Map<?, ?>) offer).get("offer"));
            for (OfferViewHolder row : openList(home, ways[i][0], ways[i][1])) listed.add(row.gamesTitle.getText().toString());
            assertEquals(stored, listed);
            // Back returns to home so the next tile can be clicked.
            home.onBackPressed();
            idle();
        }

        List<OfferViewHolder> pubg = openList(home, R.id.pubg, R.id.pubg);
        // 325 UC is refused with a toast and starts nothing, while 60 UC below opens the payment
        // screen.
        row(pubg, "325 UC").buyButton.performClick();
        assertEquals("العرض غير متوفر حاليا ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        row(pubg, "60 UC").buyButton.performClick();
        Intent buy = shadowOf(home).getNextStartedActivity();
        assertEquals(SendPayementGamesActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("pubg", buy.getStringExtra("type"));
        // The extras carry the offer's database key, offer1, and a three-line price text with the
        // dinar and euro amounts.
        assertEquals("offer1", buy.getStringExtra("type_card_database"));
        assertEquals("250 Da\n أو \n1 €", buy.getStringExtra("total_amount"));
    }

    @Test
    public void gamePaymentUploadsReceiptWritesOrderLowersStockAndRefusesSecondSend() throws Exception {
        HomeMainActivity home = signInUser();
        row(openList(home, R.id.pubg, R.id.pubg), "60 UC").buyButton.performClick();
        SendPayementGamesActivity pay = next(home);
        pickReceipt(pay);
        ((EditText) pay.findViewById(R.id.paysera_email)).setText("5123456789");
        ((EditText) pay.findViewById(R.id.user_name)).setText("DzPlayer");
        // The game id typed into the field named paysera_email is stored as email; the player name
        // is stored as username_game.
        Map<?, ?> order = send(pay);
        assertEquals("pubg", order.get("type"));
        assertEquals("5123456789", order.get("email"));
        assertEquals("DzPlayer", order.get("username_game"));
        // The seeded quantity 10 drops by one and is written back in double form, 9.0.
        assertEquals("9.0", value("Pubg_Offers/offer1/quantity"));

        // A second send from the same screen is refused by toast, and Credit Orders still holds
        // one order.
        pay.findViewById(R.id.send_pay).performClick();
        idle();
        assertEquals("لا يمكنك اعادة الطلب مرة اخرى", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((Map<?, ?>) value("Credit Orders")).size());
    }

    @Test
    public void giftCardPaymentFromHomeDialogWritesGoogleplayOrder() throws Exception {
        // Stock of 8 under type_two, the card the ten button buys, becomes 7.0 after the order.
        put("gift_cards_info/googleplay/type_two/quantity", "8");
        HomeMainActivity home = signInUser();
        openTile(home, R.id.google_play_offer).findViewById(R.id.ten).performClick();
        SendPayementGamesActivity pay = next(home);
        pickReceipt(pay);
        Map<?, ?> order = send(pay);
        assertEquals("googleplay", order.get("type"));
        assertEquals("10$", order.get("euro_amount"));
        // The order keeps the card value 10$ as euro_amount and the multi-line price as
        // total_amount.
        assertEquals("2300DA\nأو\n11€", order.get("total_amount"));
        assertEquals("7.0", value("gift_cards_info/googleplay/type_two/quantity"));
    }

    @Test
    public void paymentRefusesEachMissingInputAndWritesNothing() {
        HomeMainActivity home = signInUser();
        openTile(home, R.id.google_play_offer).findViewById(R.id.five).performClick();
        // A gift card send without a receipt stops at the receipt toast.
        next(home).findViewById(R.id.send_pay).performClick();
        idle();
        assertEquals(NO_RECEIPT, ShadowToast.getTextOfLatestToast());

        // Toasts are cleared so the later check cannot pass on this first toast.
        ShadowToast.reset();
        row(openList(home, R.id.pubg, R.id.pubg), "60 UC").buyButton.performClick();
        SendPayementGamesActivity pay = next(home);
        EditText gameId = pay.findViewById(R.id.paysera_email), gameName = pay.findViewById(R.id.user_name);
        // The game form checks in order: an id error, then a name error, then the receipt toast
        // once both are filled.
        pay.findViewById(R.id.send_pay).performClick();
        assertNotNull(gameId.getError());
        gameId.setText("5123456789");
        pay.findViewById(R.id.send_pay).performClick();
        assertNotNull(gameName.getError());
        gameName.setText("DzPlayer");
        pay.findViewById(R.id.send_pay).performClick();
        idle();
        assertEquals(NO_RECEIPT, ShadowToast.getTextOfLatestToast());
        // No refused send writes an order or touches stock; both quantities keep their string
        // form, 10 and 5.
        assertNull(value("Credit Orders"));
        assertEquals("10", value("Pubg_Offers/offer1/quantity"));
        assertEquals("5", value("gift_cards_info/googleplay/type_one/quantity"));
    }

    @Test
    public void myOrdersShowStateAndIconAndASentGiftCardsCodeIsShownAndCopied() {
        // Each row holds an order key, type, stored state, expected state text and expected icon.
        // The states empty, no and ok map to three different texts, and the icon follows the type.
        String[][] orders = {{"o1", "pubg", "", "قيد الانتظار", "" + R.drawable.pubg_icon},
                {"o2", "free_fire_charge", "no", "تم الالغاء", "" + R.drawable.freefire_icon},
                {"o3", "googleplay", "", "قيد الانتظار", "" + R.drawable.googleplay},
                {"o4", "googleplay", "ok", "تم الارسال", "" + R.drawable.googleplay}};
        for (String[] o : orders) {
            Map<String, Object> order = new HashMap<>();
            order.put("type", o[1]);
            order.put("state", o[2]);
            // image holds a code string, which the orders screen shows as the card code for a sent
            // gift card.
            order.put("image", "CODE-" + o[0]);
            put("User Credit Order/" + USER_UID + "/" + o[0], order);
        }
        HomeMainActivity home = signInUser();
        View screen = navigate(home, R.id.nav_orders).getView();
        // With orders present, the empty-state view is gone.
        assertEquals(View.GONE, screen.findViewById(R.id.empty_transactions).getVisibility());
        Map<String, TransactionViewHolder> rows = new HashMap<>();
        // Rows are keyed by the key text each holder shows, so the checks do not depend on list
        // order.
        for (RecyclerView.ViewHolder row : rows(screen.findViewById(R.id.user_transactions))) {
            rows.put(((TransactionViewHolder) row).key.getText().toString(), (TransactionViewHolder) row);
        }
        for (String[] o : orders) {
            TransactionViewHolder row = rows.get(o[0]);
            assertEquals(o[3], row.stateDisplay.getText().toString());
            assertEquals(Integer.parseInt(o[4]), shadowOf(row.payseraUserImage.getDrawable()).getCreatedFromResId());
            // Only the sent googleplay order shows the check button.
            assertEquals(o[0].equals("o4") ? View.VISIBLE : View.GONE, row.checkPaymentButton.getVisibility());
        }

        rows.get("o4").checkPaymentButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // show_code reveals the code, and clicking the code copies it.
        dialog.findViewById(R.id.show_code).performClick();
        assertEquals("CODE-o4", text(dialog.findViewById(R.id.card_code)));
        dialog.findViewById(R.id.card_code).performClick();
        assertEquals("CODE-o4", clipboard(home));
    }

    @Test
    public void giftCardWhosePriceHasNotArrivedIsRefusedWithoutCrashing() {
        // Removing type_one entirely, not just its quantity, must still give the out-of-stock
        // toast.
        put("gift_cards_info/googleplay/type_one", null);
        HomeMainActivity home = signInUser();
        openTile(home, R.id.google_play_offer).findViewById(R.id.five).performClick();
        assertEquals("هذه البطاقة غير متوفرة", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void buyAfterAnOfferIsAddedAboveItOpensTheTappedOffer() {
        HomeMainActivity home = signInUser();
        OfferViewHolder row = row(openList(home, R.id.pubg, R.id.pubg), "60 UC");
        // offer0 is added while the list is already shown, after the 60 UC row was taken; the tap
        // on that held row must still pass offer1.
        put("Pubg_Offers/offer0", Map.of("offer", "30 UC", "da_price", "120", "euro_price", "1", "quantity", "3"));
        row.buyButton.performClick();
        assertEquals("offer1", shadowOf(home).getNextStartedActivity().getStringExtra("type_card_database"));
    }

    @Test
    public void failedReceiptUploadShowsTheErrorAndClosesTheProgress() {
        HomeMainActivity home = signInUser();
        openTile(home, R.id.google_play_offer).findViewById(R.id.five).performClick();
        SendPayementGamesActivity pay = next(home);
        // As in the PayseraCreditTest counterpart, this receipt ends in an Error toast, a closed
        // progress dialog and no order.
        pickGoneReceipt(pay);
        pay.findViewById(R.id.send_pay).performClick();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(value("Credit Orders"));
    }

    @Test
    public void ordersOfTwoUsersSentInTheSameSecondAreBothKept() throws Exception {
        SendPayementGamesActivity[] pays = new SendPayementGamesActivity[2];
        String[][] accounts = {{USER_EMAIL, USER_PASSWORD}, {ADMIN_EMAIL, ADMIN_PASSWORD}};
        for (int i = 0; i < 2; i++) {
            // Each sign-in makes that account current while its home and payment screens are
            // built.
            FirebaseAuth.getInstance().signInWithEmailAndPassword(accounts[i][0], accounts[i][1]);
            HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
            openTile(home, R.id.google_play_offer).findViewById(R.id.five).performClick();
            pickReceipt(pays[i] = next(home));
        }
        while (System.currentTimeMillis() % 1000 > 200) Thread.sleep(5); // both sends fall in one second
        // The wait above begins within the first 200 ms of a second, for example at 12 ms past.
        // Both sends therefore fall in one second unless together they take about 800 ms. Each
        // send signs its owner in again; two entries in Credit Orders show that orders from the
        // same second do not collide.
        for (int i = 0; i < 2; i++) {
            FirebaseAuth.getInstance().signInWithEmailAndPassword(accounts[i][0], accounts[i][1]);
            pays[i].findViewById(R.id.send_pay).performClick();
            idle();
        }
        assertEquals(2, ((Map<?, ?>) value("Credit Orders")).size());
    }

    private static HomeMainActivity signInUser() {
        return (HomeMainActivity) signIn(USER_EMAIL, USER_PASSWORD);
    }

    private static LoginAct reopenLogin() {
        // Builds a fresh login screen, as the launcher would when the app is reopened.
        return Robolectric.buildActivity(LoginAct.class).setup().get();
    }

    private static void put(String path, Object value) {
        // Writes through the database instance the app reads, so later screens and listeners see
        // the value.
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
    }

    private static String text(View view) {
        // Casts to TextView, so any other view throws ClassCastException.
        return ((TextView) view).getText().toString();
    }

    private static String clipboard(Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip; it throws if nothing has been copied.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Picks a drawer item; returns the screen then shown in the container. */
    private static Fragment navigate(HomeMainActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
        // Reads the container after idle, when the drawer's fragment change is expected to be in
        // place.
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static Dialog openTile(HomeMainActivity home, int tile) {
        home.findViewById(tile).performClick();
        // The tile's dialog is the most recently shown dialog.
        return ShadowDialog.getLatestDialog();
    }

    /** Opens an offers list through the tile's dialog (accept the rules, then the choice). */
    private static List<OfferViewHolder> openList(HomeMainActivity home, int tile, int choice) {
        Dialog dialog = openTile(home, tile);
        // The rules are accepted before the choice button is clicked.
        dialog.findViewById(R.id.accept).performClick();
        dialog.findViewById(choice).performClick();
        idle();
        Fragment list = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Every section uses GamesChargeFrag with the same list id, pubg_offers.
        assertTrue(list instanceof GamesChargeFrag);
        return rows(list.getView().findViewById(R.id.pubg_offers));
    }

    private static OfferViewHolder row(List<OfferViewHolder> rows, String offer) {
        // Returns the first row whose title equals offer exactly; if none matches, the test fails
        // with AssertionError.
        for (OfferViewHolder row : rows) if (row.gamesTitle.getText().toString().equals(offer)) return row;
        throw new AssertionError("no row " + offer);
    }

    /** The holders of a list, laid out as on a screen. */
    @SuppressWarnings("unchecked")
    private static <H extends RecyclerView.ViewHolder> List<H> rows(RecyclerView list) {
        // Exact 1080×5000 specs make the list lay out its children. Holders exist only for
        // laid-out children, so rows beyond 5000 pixels would be missing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<H> rows = new ArrayList<>();
        // The unchecked cast means H must match the adapter's holder type, or the caller fails
        // with ClassCastException.
        for (int i = 0; i < list.getChildCount(); i++) rows.add((H) list.getChildViewHolder(list.getChildAt(i)));
        return rows;
    }

    /** Sends the order: the same order in both places, the receipt uploaded, the success dialog. */
    private static Map<?, ?> send(SendPayementGamesActivity pay) throws Exception {
        // After sending, the checks expect exactly one order in Credit Orders, so this helper
        // suits only the first order of a test.
        pay.findViewById(R.id.send_pay).performClick();
        idle();
        Map<?, ?> orders = (Map<?, ?>) value("Credit Orders");
        assertEquals(1, orders.size());
        String key = (String) orders.keySet().iterator().next();
        Map<?, ?> order = (Map<?, ?>) orders.get(key);
        // The user's copy sits under User Credit Order/<uid>/<same key> and equals the copy in
        // Credit Orders.
        assertEquals(order, value("User Credit Order/" + USER_UID + "/" + key));
        assertEquals("", order.get("state"));
        assertEquals(value("Users/" + USER_UID + "/name"), order.get("username"));
        assertEquals(value("Users/" + USER_UID + "/phone"), order.get("phone"));
        File image = new File(Uri.parse((String) order.get("image")).getPath());
        // The uploaded receipt is named after the order key under payment/<uid>.
        assertTrue(image.getPath().endsWith("payment/" + USER_UID + "/" + key + ".jpg"));
        assertEquals("receipt", new String(Files.readAllBytes(image.toPath())));
        assertEquals(ORDER_DONE, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        return order;
    }
}
