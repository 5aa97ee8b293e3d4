/*
 * Exercises the admin dashboard and the PUBG and Free Fire offer editors under Robolectric, signed
 * in as the seeded admin. Dashboard buttons open an AlertDialog whose EditTexts are found by
 * walking its window's view tree in layout order; the tests type into them by index, press the
 * positive button and idle, then read the database back through TestSupport.value. Offer rows are
 * located by adapter key through the FirebaseRecyclerAdapter behind the editor's list, after the
 * list is laid out. Several tests take value("") of the whole tree before and after, to prove that
 * refused or empty input writes nothing.
 */
package com.quavator.meziane.DzGames;

import static com.quavator.meziane.DzGames.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.onesignal.OneSignal;
import com.quavator.meziane.DzGames.Admin.AcceptedTransactionsActivity;
import com.quavator.meziane.DzGames.Admin.AdminAct;
import com.quavator.meziane.DzGames.Admin.AdminFreeFireActivity;
import com.quavator.meziane.DzGames.Admin.AdminPubgActivity;
import com.quavator.meziane.DzGames.Admin.AdminTransactionActivity;
import com.quavator.meziane.DzGames.Auth.LoginAct;
import com.quavator.meziane.DzGames.holders.OfferViewHolder;
import com.rey.material.widget.FloatingActionButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The admin dashboard and the PUBG and Free Fire offer editors, signed in as the seeded admin. */
@RunWith(RobolectricTestRunner.class)
public class AdminSettingsTest {

    /**
     * The add and delete toasts that both offer editors show.
     */
    private static final String ADDED = "تم اضافة العرض بنجاح", DELETED = "تم حذف العرض بنجاح";

    @Before
    public void freshServers() {
        TestSupport.freshServers();
        // Clears the tags OneSignal has recorded, so the User_ID check sees only the tag sent at
        // this test's sign-in.
        OneSignal.getSentTags().clear();
    }

    @Test
    public void dashboardEditsSettingsTogglesAndNavigates() {
        AdminAct admin = (AdminAct) signIn(ADMIN_EMAIL, ADMIN_PASSWORD);
        // Signing in as admin tags the device with the admin's uid under User_ID.
        assertEquals(ADMIN_UID, OneSignal.getSentTags().get("User_ID"));

        // These two arrays line up: each button at index i edits the database path at the same
        // index.
        int[] buttons = {R.id.how_to_use, R.id.paysera_edit, R.id.phone_admin, R.id.rip_edit,
                R.id.ccp_edit, R.id.my_total_amount, R.id.maximal_amount};
        String[] paths = {"video_link", "payment/paysera", "payment/phone", "payment/rip",
                "payment/ccp", "Total_amount", "Maximal_amount"};
        for (int i = 0; i < buttons.length; i++) {
            AlertDialog dialog = open(admin, buttons[i]);
            // Each dialog opens filled with the value stored at its path; the path is the failure
            // message.
            assertEquals(paths[i], value(paths[i]), fields(dialog).get(0).getText().toString());
            // Each button gets a distinct value, e.g. "703" for the rip button, so a write landing
            // on the wrong path is caught.
            fields(dialog).get(0).setText("70" + i);
            press(dialog);
            assertEquals(paths[i], "70" + i, value(paths[i]));
        }

        FloatingActionButton toggle = admin.findViewById(R.id.active_desactive);
        // The availability button is green2 while the admin is available; each click flips the
        // stored flag, written as a string, and the color.
        assertEquals(admin.getColor(R.color.green2), toggle.getBackgroundColor().getDefaultColor());
        toggle.performClick();
        assertEquals("false", value("Admin_Available"));
        assertEquals(admin.getColor(R.color.red), toggle.getBackgroundColor().getDefaultColor());
        toggle.performClick();
        assertEquals("true", value("Admin_Available"));
        assertEquals(admin.getColor(R.color.green2), toggle.getBackgroundColor().getDefaultColor());

        NavigationView drawer = admin.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.Les_transaction_admin, 0);
        assertStarted(admin, AdminTransactionActivity.class);
        drawer.getMenu().performIdentifierAction(R.id.archive_admin, 0);
        assertStarted(admin, AcceptedTransactionsActivity.class);
        admin.findViewById(R.id.pubg_offer).performClick();
        assertStarted(admin, AdminPubgActivity.class);
        admin.findViewById(R.id.free_fire_admin).performClick();
        assertStarted(admin, AdminFreeFireActivity.class);

        drawer.getMenu().performIdentifierAction(R.id.logout_admin, 0);
        // getBoolean defaults to true here, so these asserts pass only if logout actually wrote
        // false, not if the key were missing.
        assertFalse(admin.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("LoggedIn", true));
        assertFalse(admin.getSharedPreferences("admin_prefs", Context.MODE_PRIVATE).getBoolean("LoggedInAsAdmin", true));
        assertNull("signed out", FirebaseAuth.getInstance().getCurrentUser());
        // peekNextStartedActivity leaves the intent queued, so next(admin) below can still start
        // the login screen from it.
        assertEquals("the old stack is cleared", Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK,
                shadowOf(admin).peekNextStartedActivity().getFlags());
        LoginAct login = next(admin);
        assertNotNull("the form is shown again", login.findViewById(R.id.login_email));
    }

    @Test
    public void dashboardEmptyInputsLeaveStoredValuesAndAmountsAskAgain() {
        AdminAct admin = (AdminAct) signIn(ADMIN_EMAIL, ADMIN_PASSWORD);
        int[] plain = {R.id.how_to_use, R.id.paysera_edit, R.id.phone_admin, R.id.rip_edit, R.id.ccp_edit};
        // Snapshot of the whole database tree, to show that empty input writes nowhere.
        Object before = value("");
        for (int button : plain) {
            AlertDialog dialog = open(admin, button);
            fields(dialog).get(0).setText("");
            press(dialog);
        }
        assertEquals(before, value(""));

        // The two amount dialogs do not accept an empty value; they set an error on the field and
        // ask again.
        for (int button : new int[] {R.id.my_total_amount, R.id.maximal_amount}) {
            AlertDialog dialog = open(admin, button);
            EditText amount = fields(dialog).get(0);
            amount.setText("");
            press(dialog);
            assertNotNull(amount.getError());
            AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
            assertNotSame(dialog, again);
            assertTrue(again.isShowing());
            // The new dialog holds the very same EditText, so the error and the typed text carry
            // over.
            assertSame(amount, fields(again).get(0));
        }
        assertEquals(before, value(""));
    }

    @Test
    public void dashboardMissingSettingsLeaveTheirFieldsBlank() {
        // Removes one range, two payment settings and one gift card quantity before sign-in, so
        // the dialogs open without them.
        for (String path : new String[] {"range_two", "payment/paysera", "payment/phone", "gift_cards_info/googleplay/type_one/quantity"})
            FirebaseDatabase.getInstance().getReference(path).removeValue();
        AdminAct admin = (AdminAct) signIn(ADMIN_EMAIL, ADMIN_PASSWORD);
        // The six range fields appear in order one to six; the missing range_two leaves the second
        // one blank.
        assertEquals(Arrays.asList("230", "", "220", "215", "210", "205"), texts(open(admin, R.id.range_amount)));
        assertEquals("", fields(open(admin, R.id.paysera_edit)).get(0).getText().toString());
        assertEquals("", fields(open(admin, R.id.phone_admin)).get(0).getText().toString());
        admin.findViewById(R.id.gift_cards).performClick();
        // The gift card fields go price, euro price, quantity for type_one, then the same three
        // for type_two, so index 2 is the missing quantity.
        assertEquals(Arrays.asList("1200", "6", "", "2300", "11", "5"), texts(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void dashboardRangesAndGiftCardsWriteOnlyFilledFields() {
        AdminAct admin = (AdminAct) signIn(ADMIN_EMAIL, ADMIN_PASSWORD);
        AlertDialog ranges = open(admin, R.id.range_amount);
        assertEquals(Arrays.asList("230", "225", "220", "215", "210", "205"), texts(ranges));
        // Every field is cleared and only the third range is typed, so only range_three may
        // change.
        for (EditText field : fields(ranges)) field.setText("");
        fields(ranges).get(2).setText("219");
        press(ranges);
        assertEquals("219", value("range_three"));
        assertEquals("230", value("range_one"));
        assertEquals("205", value("range_six"));

        admin.findViewById(R.id.gift_cards).performClick();
        Dialog cards = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("1200", "6", "5", "2300", "11", "5"), texts(cards));
        for (EditText field : fields(cards)) field.setText("");
        // Index 2 is type_one's quantity and index 4 is type_two's euro price; the blank fields
        // must keep their stored values.
        fields(cards).get(2).setText("4");
        fields(cards).get(4).setText("12");
        cards.findViewById(R.id.update_gift_card_informations).performClick();
        idle();
        assertEquals(map("price", "1200", "price_euro", "6", "quantity", "4"), value("gift_cards_info/googleplay/type_one"));
        assertEquals(map("price", "2300", "price_euro", "12", "quantity", "5"), value("gift_cards_info/googleplay/type_two"));
        assertEquals("تم التحديث بنجاح", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pubgEditorListsAddsEditsDeletesAndEditsRules() {
        AdminPubgActivity pubg = openEditor(R.id.pubg_offer);
        // The PUBG section is listed first, with the two seeded offers in adapter order.
        assertEquals(Arrays.asList("offer1", "offer2"), keys(pubg));
        assertEquals("60 UC", title(pubg, "offer1"));

        pubg.findViewById(R.id.add).performClick();
        // Values go in dialog order: offer title, dinar price, euro price, quantity.
        fill("90 UC", "400", "2", "7");
        // The new offer's key is generated, so it is found as the only key besides the seeded
        // ones.
        String added = addedKey("Pubg_Offers", "offer1", "offer2");
        assertEquals(map("offer", "90 UC", "da_price", "400", "euro_price", "2", "quantity", "7"), value("Pubg_Offers/" + added));
        assertEquals(ADDED, ShadowToast.getTextOfLatestToast());

        // Clicking a row opens its edit dialog, filled with the stored fields in the same order as
        // the add dialog.
        row(pubg, "offer1").itemView.performClick();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("60 UC", "250", "1", "10"), texts(edit));
        fields(edit).get(0).setText("66 UC");
        press(edit);
        assertEquals(map("offer", "66 UC", "da_price", "250", "euro_price", "1", "quantity", "10"), value("Pubg_Offers/offer1"));
        // Editing rewrites offer1 in place; no extra key appears.
        assertEquals(set("offer1", "offer2", added), keySet("Pubg_Offers"));

        // In the admin editor the row's buy button deletes the offer.
        row(pubg, "offer2").buyButton.performClick();
        idle();
        assertNull(value("Pubg_Offers/offer2"));
        assertEquals(DELETED, ShadowToast.getTextOfLatestToast());

        editNote(pubg, R.id.rules, "Notes/pubg_rules");

        // The lite menu item retitles the screen and lists Pubg_lite_Offers in the same view.
        shadowOf(pubg).clickMenuItem(R.id.pubg_lite);
        assertEquals("شحن بابجي لايت", pubg.getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList("offer1"), keys(pubg));
        assertEquals("60 BC", title(pubg, "offer1"));
    }

    @Test
    public void pubgEditorLiteSectionTakesAddAndDeleteWhileRulesStayPubg() {
        AdminPubgActivity pubg = openEditor(R.id.pubg_offer);
        shadowOf(pubg).clickMenuItem(R.id.pubg_lite);
        pubg.findViewById(R.id.add).performClick();
        fill("120 BC", "350", "2", "3");
        // With the lite section showing, add and delete go to Pubg_lite_Offers, while Pubg_Offers
        // keeps both offers.
        String added = addedKey("Pubg_lite_Offers", "offer1");
        row(pubg, "offer1").buyButton.performClick();
        idle();
        assertEquals(set(added), keySet("Pubg_lite_Offers"));
        assertEquals(set("offer1", "offer2"), keySet("Pubg_Offers"));
        // The rules button still edits the PUBG rules note in the lite section.
        editNote(pubg, R.id.rules, "Notes/pubg_rules");

        shadowOf(pubg).clickMenuItem(R.id.pubg);
        assertEquals(Arrays.asList("offer1", "offer2"), keys(pubg));
    }

    @Test
    public void offerEditorsAddRefusesEachEmptyFieldAndEmptyNotesAreKept() {
        // Toasts expected when the field at the same index is empty; both editors are checked
        // against the same four.
        String[] messages = {"يرجى ادخال عدد الجواهر", "يرجى ادخال سعر العرض بالدينار",
                "يرجى ادخال سعر العرض بالاورو", "يرجى ادخال عدد العروض"};
        Activity admin = signIn(ADMIN_EMAIL, ADMIN_PASSWORD);
        Activity[] editors = {editor(admin, R.id.pubg_offer), editor(admin, R.id.free_fire_admin)};
        Object before = value("");
        for (Activity editor : editors) {
            for (int empty = 0; empty < 4; empty++) {
                editor.findViewById(R.id.add).performClick();
                // A fresh array each pass, so exactly one field is blank per attempt.
                String[] values = {"1 UC", "100", "1", "5"};
                values[empty] = "";
                fill(values);
                assertEquals(messages[empty], ShadowToast.getTextOfLatestToast());
            }
            editor.findViewById(R.id.rules).performClick();
            AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
            // An empty note is pressed too; it must not overwrite the stored rules.
            fields(note).get(0).setText("");
            press(note);
        }
        // The whole tree is unchanged, so no refused add and no empty note wrote anything.
        assertEquals(before, value(""));
    }

    @Test
    public void freeFireEditorSectionsAddEditDeleteAndNotes() {
        AdminFreeFireActivity ff = openEditor(R.id.free_fire_admin);
        // The note button edits the Free Fire bonus note, shown here before any section is picked
        // from the menu.
        editNote(ff, R.id.add_note, "Notes/free_fire_bonus");

        shadowOf(ff).clickMenuItem(R.id.charge);
        assertEquals("520 جوهرة", title(ff, "offer1"));
        ff.findViewById(R.id.add).performClick();
        fill("1060 جوهرة", "2100", "10", "4");
        String added = addedKey("free_fire_offers/charge", "offer1");
        assertEquals(ADDED, ShadowToast.getTextOfLatestToast());

        row(ff, "offer1").itemView.performClick();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("520 جوهرة", "1100", "5", "10"), texts(edit));
        // Index 3 is the quantity; only that field changes, from 10 to 9.
        fields(edit).get(3).setText("9");
        press(edit);
        assertEquals("9", value("free_fire_offers/charge/offer1/quantity"));
        assertEquals("تم تحديث العرض بنجاح", ShadowToast.getTextOfLatestToast());

        // Deleting the added offer leaves the seeded offer1 as the only key in the charge section.
        row(ff, added).buyButton.performClick();
        idle();
        assertEquals(set("offer1"), keySet("free_fire_offers/charge"));
        assertEquals(DELETED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void freeFireEditorEachSectionHasItsOffersRulesAndNoteButton() {
        AdminFreeFireActivity ff = openEditor(R.id.free_fire_admin);
        int[] menu = {R.id.others, R.id.charge, R.id.bonus};
        String[] sections = {"others", "charge", "bonus"};
        String[] rules = {"freefire_other_rules", "freefire_charge_rules", "freefire_bonus_rules"};
        for (int i = 0; i < 3; i++) {
            shadowOf(ff).clickMenuItem(menu[i]);
            // The note button shows only in the bonus section, the third menu entry, and is hidden
            // in the other two.
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, ff.findViewById(R.id.add_note).getVisibility());
            // Each section lists its own offer1, titled as stored under that section.
            assertEquals(value("free_fire_offers/" + sections[i] + "/offer1/offer"), title(ff, "offer1"));
            editNote(ff, R.id.rules, "Notes/" + rules[i]);
        }
    }

    /** Signs the admin in and opens the offers editor behind the dashboard button. */
    private static <T extends Activity> T openEditor(int button) {
        // Signs the admin in and opens the offer editor behind the given dashboard button.
        return editor(signIn(ADMIN_EMAIL, ADMIN_PASSWORD), button);
    }

    private static <T extends Activity> T editor(Activity admin, int button) {
        admin.findViewById(button).performClick();
        // Returns the activity the click started.
        return next(admin);
    }

    private static AlertDialog open(Activity activity, int button) {
        activity.findViewById(button).performClick();
        idle();
        // Idles after the click so the dialog's fields are filled from the database before it is
        // returned.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Types the values into the offer dialog just opened and presses its add button. */
    private static void fill(String... values) {
        // Types into the latest alert dialog, so it must be called right after the add dialog
        // opens.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < values.length; i++) fields(dialog).get(i).setText(values[i]);
        press(dialog);
    }

    /** The note dialog behind the button shows the stored note and writes the typed one. */
    private static void editNote(Activity activity, int button, String path) {
        // Opens the note dialog behind the button, checks that it shows the stored note, then
        // writes a new one to the path.
        AlertDialog dialog = open(activity, button);
        assertEquals(value(path), fields(dialog).get(0).getText().toString());
        fields(dialog).get(0).setText("new " + path);
        press(dialog);
        assertEquals("new " + path, value(path));
    }

    /** The one key under path besides the old ones. */
    private static String addedKey(String path, String... old) {
        // Copies the key set first: removeAll on the map's own key view would remove entries from
        // the map value returned.
        Set<Object> keys = new HashSet<>(keySet(path));
        keys.removeAll(Arrays.asList(old));
        // Exactly one new key must exist, or the add wrote more or nothing.
        assertEquals(1, keys.size());
        return (String) keys.iterator().next();
    }

    private static Set<?> keySet(String path) {
        return ((Map<?, ?>) value(path)).keySet();
    }

    private static Set<String> set(String... keys) {
        return new HashSet<>(Arrays.asList(keys));
    }

    private static List<EditText> fields(Dialog dialog) {
        List<EditText> found = new ArrayList<>();
        // Walks the dialog's whole window, so fields come back in layout order, depth first; the
        // tests' indices depend on that order.
        collect(dialog.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<EditText> found) {
        if (view instanceof EditText) found.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
        }
    }

    private static List<String> texts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        for (EditText field : fields(dialog)) texts.add(field.getText().toString());
        return texts;
    }

    private static RecyclerView laidOut(Activity activity) {
        // Both offer editors show their offers in the same pubg_offers_list view, laid out at a
        // fixed screen size so holders exist for the visible rows.
        RecyclerView list = activity.findViewById(R.id.pubg_offers_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The keys of the rows the list shows, in adapter order. */
    private static List<String> keys(Activity activity) {
        FirebaseRecyclerAdapter<?, ?> adapter = (FirebaseRecyclerAdapter<?, ?>) laidOut(activity).getAdapter();
        List<String> keys = new ArrayList<>();
        // Keys come from the adapter's database refs, so every item counts, including ones not
        // laid out.
        for (int i = 0; i < adapter.getItemCount(); i++) keys.add(adapter.getRef(i).getKey());
        return keys;
    }

    private static OfferViewHolder row(Activity activity, String key) {
        int position = keys(activity).indexOf(key);
        assertTrue(key + " shown", position >= 0);
        // Looks up the holder by the key's adapter position, after asserting the key is listed.
        return (OfferViewHolder) laidOut(activity).findViewHolderForAdapterPosition(position);
    }

    private static String title(Activity activity, String key) {
        return row(activity, key).gamesTitle.getText().toString();
    }

    private static void assertStarted(Activity from, Class<?> type) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // screen that was started.
        assertEquals(type.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    private static Map<String, Object> map(String... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Same pairing as the order fields above: even indices are keys and odd indices are
        // values.
        for (int i = 0; i < keysAndValues.length; i += 2) map.put(keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }
}
