/*
 * Builds the home screen of game and gift-card offers. onCreateView inflates the layout, registers
 * callbacks for the gift-card prices, the offer counts and the admin flag, and wires each card to
 * showChargeDialog with a type key. Those callbacks write into String fields that click handlers
 * read later, so what a click does depends on which values have already arrived. showChargeDialog
 * first asks isAdminAvailable, then fits the one shared chargeDialog to the type key and fills in
 * the payment details. From there it hands off to SendPayementGamesActivity, to BuyCreditAct, or
 * to a GamesChargeFrag that replaces the fragment container.
 */
package com.quavator.meziane.DzGames.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import c.c.b.i.b_2;
import c.c.b.i.c_2;
import c.c.b.i.e_2;
import c.c.b.i.g;
import c.c.b.i.n;

import com.quavator.meziane.DzGames.HomeMainActivity;
import com.quavator.meziane.DzGames.R;
import com.quavator.meziane.DzGames.Transactios.SendPayementGamesActivity;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * One Dialog instance serves every offer type; each showChargeDialog call gives it a fresh content
 * view, so views and handlers set up for an earlier type are replaced rather than stacked.
 */
public class GamesOffersFragment extends Fragment {

    /**
     * Set in onCreateView and read by loadOfferCounts, so the counts can only be loaded after
     * inflation.
     */
    private View rootView;

    /**
     * The only card that opens the dialog with the "paysera" key.
     */
    private CardView payseraCard;

    /**
     * Created once in onCreateView from requireContext() and reused for every type;
     * showChargeDialog resets its content each time.
     */
    private Dialog chargeDialog;

    /**
     * adminAvailable starts as "true", so dialogs open normally until the "Admin_Available" value
     * arrives. The totals hold either a display string or the literal "false", which marks a card
     * as out of stock; they start as "false" until their price arrives.
     */
    private String cardAmount, googlePlayOneTotal = "false", googlePlayTwoTotal = "false", cardType, adminAvailable = "true";

    /**
     * Puts the value found under "Notes" and then ruleType into the given TextView when the
     * result's a() check passes; otherwise the view keeps its layout text. The error callback is
     * empty, so a failure also leaves the view unchanged.
     */
    private void loadRules(TextView rules, String ruleType) {
        g.b().a().b("Notes").b(ruleType).a(new n() {
            @Override
            public void b(b_2 snapshotDataBase) {
                if (snapshotDataBase.a()) {
                    rules.setText(snapshotDataBase.e().toString());
                }
            }

            @Override
            public void a(c_2 databaseError) {

            }
        });
    }

    /**
     * Shows one value per offer group; the four TextViews and the four paths share an index, so
     * arrays[i] displays what comes back for all_offers[i].
     */
    private void loadOfferCounts() {
        final TextView bonus_count = rootView.findViewById(R.id.bonus_number);
        final TextView charge_count = rootView.findViewById(R.id.charge_number);
        final TextView others_count = rootView.findViewById(R.id.other_number);
        final TextView pubg_count = rootView.findViewById(R.id.pubg_number);


        // Order must match all_offers below: bonus, charge, others, then the pubg count.
        final TextView[] arrays = new TextView[4];
        arrays[0] = bonus_count;
        arrays[1] = charge_count;
        arrays[2] = others_count;
        arrays[3] = pubg_count;


        e_2[] all_offers = new e_2[4];
        all_offers[0] = g.b().a().b("free_fire_offers").b("bonus");
        all_offers[1] = g.b().a().b("free_fire_offers").b("charge");
        all_offers[2] = g.b().a().b("free_fire_offers").b("others");
        // Unlike the first three, this path is a top-level key rather than a child of
        // "free_fire_offers".
        all_offers[3] = g.b().a().b("Pubg_Offers");

        for (int i = 0; i < all_offers.length; i++) {
            // The anonymous callback may only use effectively final locals, so this copy of i is
            // what picks the matching TextView when the result arrives.
            final int finalI = i;
            all_offers[finalI].a(new n() {
                @Override
                public void b(b_2 snapshotDataBase) {
                    if (snapshotDataBase.a()) {
                        // Writes the value of b() followed by a space and a fixed word, so a
                        // result of 3 shows "3 " plus that word.
                        arrays[finalI].setText(String.valueOf(snapshotDataBase.b()) + " " + "عرض");
                    }
                }

                @Override
                public void a(c_2 databaseError) {

                }
            });
        }
    }

    /**
     * Wires up the whole screen. It inflates the layout, creates the shared dialog, registers the
     * price and admin-flag callbacks and attaches a click handler to each offer card.
     * loadOfferCounts is called only after rootView is assigned, because it looks its views up
     * there.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        payseraCard = rootView.findViewById(R.id.paysera);
        // requireContext() succeeds here because onCreateView runs while the fragment is attached.
        chargeDialog = new Dialog(requireContext());

        FrameLayout offerBtn = rootView.findViewById(R.id.free_fire_bonus);
        FrameLayout offerBtnTwo = rootView.findViewById(R.id.free_fire_charge);
        FrameLayout otherBtn = rootView.findViewById(R.id.free_fire_others);




        // Both gift-card price callbacks below read children of this single reference.
        e_2 databaseReferenceOne = g.b().a().b("gift_cards_info");

        databaseReferenceOne.b("googleplay").b("type_one").a(new n() {
            @Override
            public void b(b_2 snapshotDataBase) {
                if (snapshotDataBase.a()) {
                    // The quantity text is parsed as a double. "0" or any negative value stores
                    // the sentinel "false", so the matching button refuses the card; any positive
                    // value builds the display total instead.
                    if (Double.parseDouble(snapshotDataBase.a("quantity").e().toString()) > 0) {
                        // Joins price, "DA", a line break, a fixed word, a line break, price_euro
                        // and "€"; a price of 1500 and a price_euro of 7 show "1500DA", the word
                        // and "7€" on three lines.
                        googlePlayOneTotal = snapshotDataBase.a("price").e().toString() + "DA" + "\n" + "أو" + "\n" + snapshotDataBase.a("price_euro").e().toString() + "€";
                    } else {
                        // If this callback runs again with zero quantity, going back to the
                        // sentinel makes the next click on the five button refuse the card.
                        googlePlayOneTotal = "false";
                    }
                }
            }

            @Override
            public void a(c_2 databaseError) {

            }
        });

        // Same rules as type_one, but the result lands only in googlePlayTwoTotal, which only the
        // ten button reads.
        databaseReferenceOne.b("googleplay").b("type_two").a(new n() {
            @Override
            public void b(b_2 snapshotDataBase) {
                if (snapshotDataBase.a()) {

                    if (Double.parseDouble(snapshotDataBase.a("quantity").e().toString()) > 0) {
                        googlePlayTwoTotal = snapshotDataBase.a("price").e().toString() + "DA" + "\n" + "أو" + "\n" + snapshotDataBase.a("price_euro").e().toString() + "€";
                    } else {
                        googlePlayTwoTotal = "false";
                    }


                }
            }

            @Override
            public void a(c_2 databaseError) {

            }
        });


       // Any value other than the exact string "true" makes isAdminAvailable refuse every dialog;
       // "false" and "True" both block it.
       g.b().a().b("Admin_Available").a(new n() {
            @Override
            public void b(b_2 snapshotDataBase) {
                if (snapshotDataBase.a()) {
                    adminAvailable = snapshotDataBase.e().toString();
                }
            }

            @Override
            public void a(c_2 databaseError) {

            }
        });

        // The "paysera" key is the only one that shows the euro total straight away and sends
        // confirm to BuyCreditAct.
        payseraCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChargeDialog("paysera");
            }
        });


        offerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title on HomeMainActivity's static TextView changes before the admin check,
                // so it changes even when the dialog is then refused.
                HomeMainActivity.titleView.setText("بونيس فري فاير");
                showChargeDialog("free_fire_bonus");
            }
        });

        offerBtnTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeMainActivity.titleView.setText("شحن فري فاير");
                showChargeDialog("free_fire_charge");
            }
        });

        otherBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same title text as the charge button but a different type key, so only
                // the rules path and the key passed to GamesChargeFrag differ.
                HomeMainActivity.titleView.setText("شحن فري فاير");
                showChargeDialog("free_fire_others");
            }
        });

        loadOfferCounts();

        // No title change here, unlike the three free_fire frames.
        CardView third = rootView.findViewById(R.id.google_play_offer);
        third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChargeDialog("googleplay");
            }
        });

        // Also leaves the title unchanged; the title is set only when one of the two images inside
        // the dialog is tapped.
        CardView forth = rootView.findViewById(R.id.pubg);
        forth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChargeDialog("pubg");
            }
        });


        return rootView;
    }


    /**
     * Shows the admin alert and nothing else when isAdminAvailable returns false. Otherwise it
     * puts the same layout on the shared dialog, and a chain of string comparisons on type decides
     * which sections are visible and what the buttons do. A key that matches no branch still opens
     * the dialog, with the layout's default visibility plus the shared payment and confirm
     * handlers.
     */
    private void showChargeDialog(final String type) {


        if (isAdminAvailable()) {
            // Setting the content view again throws away the previous call's views and handlers,
            // so every opening starts from the layout's default visibility.
            chargeDialog.setContentView(R.layout.ccp_display);
            chargeDialog.getWindow().setBackgroundDrawableResource(R.color.transparento);

            final TextView rules = chargeDialog.findViewById(R.id.rules);
            Button confirm_buying = chargeDialog.findViewById(R.id.confirm_buying);
            final LinearLayout ccp_info = chargeDialog.findViewById(R.id.ccp_info);
            Button accept = chargeDialog.findViewById(R.id.accept);


            // Second step for types that show rules first. It hides the rules and the accept
            // button and reveals the payment details and the confirm button; for "pubg" it also
            // reveals the pubg_linear section.
            accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ccp_info.setVisibility(View.VISIBLE);
                    confirm_buying.setVisibility(View.VISIBLE);
                    rules.setVisibility(View.GONE);
                    accept.setVisibility(View.GONE);
                    if (type.equals("pubg")) {
                        LinearLayout pubg_linear = chargeDialog.findViewById(R.id.pubg_linear);
                        pubg_linear.setVisibility(View.VISIBLE);
                    }
                }
            });

            ImageView cancel = chargeDialog.findViewById(R.id.close);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chargeDialog.dismiss();
                }
            });

            final TextView ripd = chargeDialog.findViewById(R.id.txt);
            final TextView total = chargeDialog.findViewById(R.id.total_amount_display);


            // Skips the rules step: payment details and confirm appear at once, and the total read
            // from "Total_amount" gets "€" appended, so 20 shows "20€".
            if (type.equals("paysera")) {
                ccp_info.setVisibility(View.VISIBLE);
                accept.setVisibility(View.GONE);
                rules.setVisibility(View.GONE);
                confirm_buying.setVisibility(View.VISIBLE);
                g.b().a().b("Total_amount").a(new n() {
                    @Override
                    public void b(b_2 snapshotDataBase) {
                        if (snapshotDataBase.a()) {
                            total.setText(snapshotDataBase.e().toString() + "€");
                        }
                    }

                    @Override
                    public void a(c_2 databaseError) {

                    }
                });
            } else if (type.equals("pubg")) {
                // Confirm starts hidden, and the accept handler reveals it together with
                // pubg_linear; the two images below each open GamesChargeFrag directly.
                confirm_buying.setVisibility(View.GONE);
                loadRules(rules, "pubg_rules");
                LinearLayout paysera_pay = chargeDialog.findViewById(R.id.paysera_pay);
                paysera_pay.setVisibility(View.VISIBLE);
                total.setVisibility(View.GONE);
                ripd.setVisibility(View.GONE);
                final CircleImageView pubg = chargeDialog.findViewById(R.id.pubg);
                final CircleImageView pubg_lite = chargeDialog.findViewById(R.id.pubg_lite);

                // Each image opens GamesChargeFrag with its own type key, "pubg" or "pubg_lite".
                // It puts the replacement on the back stack so Back returns to this screen, then
                // closes the dialog.
                pubg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "pubg");
                        Fragment fragment = new GamesChargeFrag();
                        fragment.setArguments(bundle);
                        HomeMainActivity.titleView.setText("شحن بابجي");
                        androidx.fragment.app.FragmentTransaction f = getActivity().getSupportFragmentManager().beginTransaction();
                        f.replace(R.id.fragment_container, fragment);
                        f.addToBackStack((String) null);
                        f.commit();
                        chargeDialog.dismiss();
                    }
                });
                pubg_lite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "pubg_lite");
                        Fragment fragment = new GamesChargeFrag();
                        fragment.setArguments(bundle);
                        HomeMainActivity.titleView.setText("شحن بابجي لايت");
                        androidx.fragment.app.FragmentTransaction f = getActivity().getSupportFragmentManager().beginTransaction();
                        f.replace(R.id.fragment_container, fragment);
                        f.addToBackStack((String) null);
                        f.commit();
                        chargeDialog.dismiss();
                    }
                });

            } else if (type.equals("googleplay")) {
                // No rules step. Confirm is set visible here and hidden again below, so the only
                // way to buy is through the five and ten buttons, each of which starts
                // SendPayementGamesActivity.
                ccp_info.setVisibility(View.VISIBLE);
                rules.setVisibility(View.GONE);
                confirm_buying.setVisibility(View.VISIBLE);
                accept.setVisibility(View.GONE);
                ripd.setVisibility(View.GONE);
                total.setVisibility(View.GONE);

                final LinearLayout pay_gift_card = chargeDialog.findViewById(R.id.paysera_pay);
                pay_gift_card.setVisibility(View.VISIBLE);
                // In this branch this hides confirm_buying again after the setVisibility(VISIBLE)
                // above.
                confirm_buying.setVisibility(View.GONE);

                LinearLayout google_linear = chargeDialog.findViewById(R.id.google_linear);
                google_linear.setVisibility(View.VISIBLE);

                final Button ten = chargeDialog.findViewById(R.id.ten);
                Button five = chargeDialog.findViewById(R.id.five);

                five.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // cardType and cardAmount are fields, so they keep the last chosen card
                        // after the dialog closes; the intent reads them at once.
                        cardType = "type_one";
                        cardAmount = "5$";
                        // Before the type_one value arrives, the field holds "false", so the
                        // card is refused rather than sold without its price.
                        if (!googlePlayOneTotal.equals("false")) {
                            Intent i = new Intent(requireContext(), SendPayementGamesActivity.class);
                            i.putExtra("type", "gift_cards");
                            i.putExtra("card_type", "googleplay");
                            i.putExtra("card_amount", cardAmount);
                            i.putExtra("type_card_database", cardType);
                            // Passes the display string built by the type_one callback, with both
                            // prices and its line breaks, not a bare number.
                            i.putExtra("total_amount", googlePlayOneTotal);
                            startActivity(i);
                        } else {
                            Toast.makeText(requireContext(), "هذه البطاقة غير متوفرة", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                ten.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cardType = "type_two";
                        cardAmount = "10$";
                        // Same rule as type_one: before its value arrives the card is refused.
                        if (!googlePlayTwoTotal.equals("false")) {
                            Intent i = new Intent(requireContext(), SendPayementGamesActivity.class);
                            i.putExtra("type", "gift_cards");
                            i.putExtra("card_type", "googleplay");
                            i.putExtra("card_amount", cardAmount);
                            i.putExtra("type_card_database", cardType);
                            i.putExtra("total_amount", googlePlayTwoTotal);
                            startActivity(i);
                        } else {
                            Toast.makeText(requireContext(), "هذه البطاقة غير متوفرة", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else if (type.equals("free_fire_bonus")) {
                // Rules show first and payment details stay hidden until accept. The total and the
                // R.id.txt text stay hidden for the whole dialog, because accept does not reveal
                // them.
                rules.setVisibility(View.VISIBLE);
                loadRules(rules, "freefire_bonus_rules");
                ripd.setVisibility(View.GONE);
                ccp_info.setVisibility(View.GONE);
                total.setVisibility(View.GONE);
                LinearLayout paysera_pay = chargeDialog.findViewById(R.id.paysera_pay);
                paysera_pay.setVisibility(View.VISIBLE);
            } else if (type.equals("free_fire_charge")) {
                // Same layout as the bonus branch; only the rules key "freefire_charge_rules"
                // differs.
                rules.setVisibility(View.VISIBLE);
                ccp_info.setVisibility(View.GONE);
                loadRules(rules, "freefire_charge_rules");
                ripd.setVisibility(View.GONE);
                total.setVisibility(View.GONE);
                LinearLayout paysera_pay = chargeDialog.findViewById(R.id.paysera_pay);
                paysera_pay.setVisibility(View.VISIBLE);
            } else if (type.equals("free_fire_others")) {
                // Same layout as the bonus branch, with the rules key "freefire_other_rules".
                rules.setVisibility(View.VISIBLE);
                loadRules(rules, "freefire_other_rules");
                ccp_info.setVisibility(View.GONE);
                ripd.setVisibility(View.GONE);
                total.setVisibility(View.GONE);
                LinearLayout paysera_pay = chargeDialog.findViewById(R.id.paysera_pay);
                paysera_pay.setVisibility(View.VISIBLE);
            }


            final TextView paysera = chargeDialog.findViewById(R.id.paysera);
            final TextView ccp = chargeDialog.findViewById(R.id.ccp);
            final TextView rip = chargeDialog.findViewById(R.id.rip);

            // Fills each payment text only when b() with that key returns true; otherwise the text
            // keeps its layout value, which the copy handlers below check for emptiness.
            g.b().a().b("payment").a(new n() {
                @Override
                public void b(b_2 snapshotDataBase) {
                    if (snapshotDataBase.a()) {
                        if (snapshotDataBase.b("ccp")) {
                            ccp.setText(snapshotDataBase.a("ccp").e().toString());
                        }

                        if (snapshotDataBase.b("rip")) {
                            rip.setText(snapshotDataBase.a("rip").e().toString());
                        }
                        if (snapshotDataBase.b("paysera")) {
                            paysera.setText(snapshotDataBase.a("paysera").e().toString());
                        }
                    }
                }

                @Override
                public void a(c_2 databaseError) {

                }
            });


            // An empty field copies nothing and shows no toast; any other text replaces the
            // clipboard's primary clip.
            ccp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    String details = ccp.getText().toString();
                    if (!details.isEmpty()) {
                        ClipData clipData = ClipData.newPlainText("text", details);
                        clipboardManager.setPrimaryClip(clipData);
                        Toast.makeText(requireContext(), "تم نسخ البريد", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Same copy rule as the ccp handler, with its own toast text.
            rip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    String details = rip.getText().toString();
                    if (!details.isEmpty()) {
                        ClipData clipData = ClipData.newPlainText("text", details);
                        clipboardManager.setPrimaryClip(clipData);
                        Toast.makeText(requireContext(), "تم نسخ رقم RIP", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Same copy rule again, for the paysera account text.
            paysera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    String details = paysera.getText().toString();
                    if (!details.isEmpty()) {
                        ClipData clipData = ClipData.newPlainText("text", details);
                        clipboardManager.setPrimaryClip(clipData);
                        Toast.makeText(requireContext(), "تم نسخ معلموات حساب بايسيرا", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // For "paysera" this starts BuyCreditAct and leaves the dialog open. Every other type
            // replaces the fragment container with a GamesChargeFrag carrying the type, adds the
            // swap to the back stack and closes the dialog.
            confirm_buying.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type.equals("paysera")) {
                        Intent intent = new Intent(requireContext(), BuyCreditAct.class);
                        startActivity(intent);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", type);
                        Fragment fragment = new GamesChargeFrag();
                        fragment.setArguments(bundle);
                        androidx.fragment.app.FragmentTransaction f = getActivity().getSupportFragmentManager().beginTransaction();
                        f.replace(R.id.fragment_container, fragment);
                        f.addToBackStack((String) null);
                        f.commit();
                        chargeDialog.dismiss();
                    }
                }
            });

            // Shown only after every handler above is attached, so all the buttons work from the
            // first frame.
            chargeDialog.show();
        }
    }

    /**
     * Returns true only when adminAvailable is exactly "true"; otherwise it shows an alert with a
     * single dismissing button and returns false, so showChargeDialog skips the dialog. The field
     * starts as "true", so clicks made before the value arrives pass.
     */
    private boolean isAdminAvailable() {
        if (adminAvailable.equals("true")) {
            return true;
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireContext());
            alertDialog.setTitle("الأدمن خارج الخدمة");
            alertDialog.setMessage("الأدمن حاليا غير متوفر لتلبية طلبكم يرجى العودة لاحقا\n شكرا لتفهمكم");
            // The button only closes the alert; the user has to tap the card again once the flag
            // changes.
            alertDialog.setPositiveButton("حسنا", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
            return false;
        }
    }


}
