/*
 * Lets the user enter an amount on an on-screen keypad, shows a price for it using the rate of the
 * tier the amount falls into, and on confirmation records a reservation and lowers the stored
 * available total. onCreate wires the views and keeps totalAmount and maximalAmount in step with
 * the Total_amount and Maximal_amount entries, onStart loads the six tier rates, and onStop
 * detaches that rate listener. The confirm handler checks the keypad value against the maximum and
 * the available total, prices it, and opens a dialog whose reserve button reads the user's name
 * and phone, writes the order under Houjouz and Admin_Hojouz, and then stores the new
 * Total_amount. Each write starts only after the previous one succeeds, and every error path goes
 * through one shared handler that closes the progress dialog and shows a toast. A separate text
 * field and calculate button show that field's value multiplied by a fixed factor.
 */
package com.quavator.meziane.DzGames.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import c.c.b.i.c_2;
import c.c.b.i.g;
import c.c.b.i.n;

import com.quavator.meziane.DzGames.HomeMainActivity;
import com.quavator.meziane.DzGames.R;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.android.gms.tasks.OnSuccessListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class BuyCreditAct  extends AppCompatActivity {

    /**
     * All three are taken in onCreate from the same g.b().a() chain; houjouzRef and adminRef go
     * one level down to the Houjouz and Admin_Hojouz keys, while rangesRef stays at the top.
     */
    private c.c.b.i.e_2 houjouzRef,rangesRef,adminRef;
    private TextView creditDisplay,totalAmountDisplay;
    /**
     * The two totals start as "0" so that Double.valueOf in the confirm handler can parse them
     * before their handlers have run; dateStamp and timeStamp are set when the price dialog opens
     * and are reused later as the order key.
     */
    private String userName,userPhone,dateStamp,timeStamp,totalAmount="0",maximalAmount="0";
    private Button confirmButton,calculateButton,digit0Button,digit1Button,digit2Button,digit3Button,
            digit4Button,digit5Button,digit6Button,digit7Button,digit8Button,digit9Button
            ,pointButton,deleteButton;
    private EditText amountField;
    private ProgressDialog progressDialog;
    /**
     * The rates stay null until the onStart handler runs, which is why confirm refuses to go on
     * while rangeSixRate is null.
     */
    private Double rangeOneRate,rangeTwoRate,rangeThreeRate,rangeFourRate,rangeFiveRate,rangeSixRate,remainingBalance;
    // Added in onStart and removed in onStop.
    private com.google.firebase.database.ValueEventListener rangesListener;
    /**
     * Maps Arabic-Indic digits (U+0660 to U+0669) and Extended Arabic-Indic digits (U+06F0 to
     * U+06F9) to ASCII '0' to '9' and copies every other character unchanged, so the result always
     * has the same length as the input; for example, U+0663 becomes '3'.
     */
    private static String convertArabicDigits(String number) {
        char[] chars = new char[number.length()];
        for(int i=0;i<number.length();i++) {
            char ch = number.charAt(i);
            // Subtracting the offset between the block start and '0' shifts each digit by the same
            // amount, so U+0665 minus (0x0660 - 48) gives 53, which is '5'.
            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';
            chars[i] = ch;
        }
        return new String(chars);
    }
    /**
     * Must run after setContentView, because findViewById only finds views in the layout that has
     * already been set.
     */
    private void initViews(){
        amountField = findViewById(R.id.amount);
        totalAmountDisplay = findViewById(R.id.total_amount_display);
        calculateButton = findViewById(R.id.calculate_total_amount);
        digit0Button = findViewById(R.id.btn0);
        digit1Button = findViewById(R.id.btn1);
        digit2Button = findViewById(R.id.btn2);
        digit3Button = findViewById(R.id.btn3);
        digit4Button = findViewById(R.id.btn4);
        digit5Button = findViewById(R.id.btn5);
        digit6Button = findViewById(R.id.btn6);
        digit7Button = findViewById(R.id.btn7);
        digit8Button = findViewById(R.id.btn8);
        digit9Button = findViewById(R.id.btn9);
        pointButton = findViewById(R.id.btnpoint);
        deleteButton = findViewById(R.id.btndelete);
        creditDisplay = findViewById(R.id.total_credit);
        confirmButton = findViewById(R.id.confirm_btn);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_credit);
        initViews();
        ImageButton back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });
        // One dialog is created here and reused: the reserve button shows it, and both the final
        // success handler and the shared failure handler close it.
        progressDialog = new ProgressDialog(this);
        houjouzRef = g.b().a().b("Houjouz");
        rangesRef = g.b().a();
        adminRef = g.b().a().b("Admin_Hojouz");
        // Works only on the amountField text and never touches creditDisplay, which is the value
        // the confirm button actually uses.
        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (amountField.getText().toString().isEmpty()){

                    amountField.setError("من فضلك ادخل كمية الرصيد");

                } else {


                    // Arabic-Indic digits are converted before parsing, so an input of "2" or its
                    // Arabic-Indic form both give 440.0.
                    Double euroAmount = 220.0;
                    Double euroValue;
                    try {
                        euroValue = euroAmount * Double.parseDouble(convertArabicDigits(amountField.getText().toString()));
                    } catch (NumberFormatException e) {
                        // A lone point or another text that is no number gets the same error.
                        amountField.setError("من فضلك ادخل كمية الرصيد");
                        return;
                    }
                    // After a valid calculation the field stops taking clicks; the result appears
                    // below it with the currency label.
                    amountField.setClickable(false);
                    totalAmountDisplay.setText(Double.toString(euroValue) + " دينار جزائري");
                    totalAmountDisplay.setVisibility(View.VISIBLE);

                }
            }
        });
        // All ten digit buttons follow this pattern: a display of exactly "0" is replaced, so "0"
        // then 5 gives "5", and any other text is appended to, so "12" then 5 gives "125" and "0."
        // then 5 gives "0.5".
        digit0Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String credit = creditDisplay.getText().toString();
                if (!credit.equals("0")){
                    creditDisplay.setText(credit+"0");
                } else {
                    creditDisplay.setText("0");
                }
            }
        });
        digit1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String credit = creditDisplay.getText().toString();
                if (!credit.equals("0")){
                    creditDisplay.setText(credit+"1");
                } else {
                    creditDisplay.setText("1");
                }
            }
        });
        digit2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String credit = creditDisplay.getText().toString();
                if (!credit.equals("0")){
                    creditDisplay.setText(credit+"2");
                } else {
                    creditDisplay.setText("2");
                }
            }
        });
        digit3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String credit = creditDisplay.getText().toString();
                if (!credit.equals("0")){
                    creditDisplay.setText(credit+"3");
                } else {
                    creditDisplay.setText("3");
                }
            }
        });
        digit4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String credit = creditDisplay.getText().toString();
                if (!credit.equals("0")){
                    creditDisplay.setText(credit+"4");
                } else {
                    creditDisplay.setText("4");
                }
            }
        });
        digit5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String credit = creditDisplay.getText().toString();
                if (!credit.equals("0")){
                    creditDisplay.setText(credit+"5");
                } else {
                    creditDisplay.setText("5");
                }
            }
        });
        digit6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String credit = creditDisplay.getText().toString();
                if (!credit.equals("0")){
                    creditDisplay.setText(credit+"6");
                } else {
                    creditDisplay.setText("6");
                }
            }
        });
        digit7Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String credit = creditDisplay.getText().toString();
                if (!credit.equals("0")){
                    creditDisplay.setText(credit+"7");
                } else {
                    creditDisplay.setText("7");
                }
            }
        });
        digit8Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String credit = creditDisplay.getText().toString();
                if (!credit.equals("0")){
                    creditDisplay.setText(credit+"8");
                } else {
                    creditDisplay.setText("8");
                }
            }
        });
        digit9Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String credit = creditDisplay.getText().toString();
                if (!credit.equals("0")){
                    creditDisplay.setText(credit+"9");
                } else {
                    creditDisplay.setText("9");
                }
            }
        });
        // Adds a point only when none is present, which keeps the display to at most one decimal
        // point.
        pointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String credit = creditDisplay.getText().toString();
                if (!credit.contains(".")){
                    creditDisplay.setText(credit+".");
                }

            }
        });
        // Removes the last character and falls back to "0" when nothing is left, so "7" becomes
        // "0" and "12" becomes "1"; an already empty display is left as it is.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String credit = creditDisplay.getText().toString();
                if (!credit.isEmpty()){
                    String backspace = credit.substring(0,credit.length()-1);
                    if (backspace.isEmpty()){
                        creditDisplay.setText("0");

                    } else {
                        creditDisplay.setText(backspace);
                    }
                }

            }
        });
        // These handlers overwrite the string fields each time their snapshot passes the a()
        // check; their error methods do nothing, so the fields keep their last value, or "0", if
        // that happens.
        c.c.b.i.e_2 ref = g.b().a();
        ref.b("Total_amount").a(new n() {
            @Override
            public void a(c_2 error) {

            }

            @Override
            public void b(c.c.b.i.b_2 snapshot) {

                if (snapshot.a()) {
                    totalAmount = snapshot.e().toString();
                }
            }
        });
        ref.b("Maximal_amount").a(new n() {
            @Override
            public void a(c_2 error) {

            }

            @Override
            public void b(c.c.b.i.b_2 snapshot) {
                if (snapshot.a()) {
                    maximalAmount = snapshot.e().toString();
                }
            }
        });
        // The checks run in a fixed order: rates loaded, then the maximum, then the available
        // total, then a nonzero amount, and only after all of them pass is a price shown.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The rates come from the listener added in onStart; range_six is the last set.
                if (rangeSixRate == null) {
                    Toast.makeText(BuyCreditAct.this, "يرجى الانتظار قليلا", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Until the Maximal_amount value arrives, maximalAmount stays "0", so any amount
                // above zero lands in this branch.
                if (Double.valueOf(creditDisplay.getText().toString())> Double.valueOf(maximalAmount)){
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(BuyCreditAct.this);
                    alertDialog.setTitle("عدم امكانية الشراء");
                    alertDialog.setMessage("المبلغ الاقصى للطلب هو :"+maximalAmount);
                    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    alertDialog.show();
                } else if (Double.valueOf(creditDisplay.getText().toString())> Double.valueOf(totalAmount)){
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(BuyCreditAct.this);
                    alertDialog.setTitle("عدم امكانية الشراء");
                    alertDialog.setMessage("المبلغ المتوفر حاليا هو :"+totalAmount);
                    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    alertDialog.show();
                } else if (!creditDisplay.getText().toString().equals("0")) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(BuyCreditAct.this);
                    String paysera = creditDisplay.getText().toString();
                    // This first value is only a preview, because the reserve button computes it
                    // again from totalAmount at the time it is pressed.
                    if (Double.valueOf(paysera) <= Double.valueOf(totalAmount)){
                        remainingBalance = Double.valueOf(totalAmount) - Double.valueOf(paysera);
                    }

                    alertDialog.setTitle("الثمن الكلي");
                    Double euroValue = Double.valueOf(creditDisplay.getText().toString());
                    confirmButton.setActivated(false);
                    // The key is six date digits followed by the time with an AM/PM marker; both
                    // parts pass through convertArabicDigits so a locale that formats with
                    // Arabic-Indic digits still produces ASCII digits.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMdd");
                    Calendar calendar = Calendar.getInstance();
                    dateStamp = simpleDateFormat.format(calendar.getTime());
                    simpleDateFormat = new SimpleDateFormat("HH:mm:ss a");
                    timeStamp = simpleDateFormat.format(calendar.getTime());
                    dateStamp = convertArabicDigits(dateStamp);
                    timeStamp = convertArabicDigits(timeStamp);
                    // The rate applied depends on which tier the requested amount falls into
                    Double euroConversion = euroValue;
                    if (euroValue < 50){
                        euroConversion = euroConversion * rangeOneRate;
                    } else if (euroValue >= 50 && euroValue < 100) {
                        euroConversion = euroConversion * rangeTwoRate;
                    } else if (euroValue >= 100 && euroValue < 200){
                        euroConversion = euroConversion * rangeThreeRate;
                    } else if (euroValue >= 200 && euroValue < 500){
                        euroConversion = euroConversion * rangeFourRate;
                    } else if (euroValue >= 500 && euroValue < 1000){
                        euroConversion = euroConversion * rangeFiveRate;
                    } else if (euroValue >= 1000){
                        euroConversion = euroConversion * rangeSixRate;
                    }
                    TextView totalPriceView = new TextView(BuyCreditAct.this);
                    totalPriceView.setText(euroConversion + " دينار جزائري");
                    totalPriceView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    totalPriceView.setTextSize(32);
                    alertDialog.setView(totalPriceView);
                    alertDialog.setNegativeButton("الغاء",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {


                            dialogInterface.dismiss();

                        }
                    });
                    // Copied into a local that is never reassigned, because the anonymous listener
                    // below can only capture effectively final locals, and euroConversion is
                    // reassigned above.
                    Double finalEuroConversion = euroConversion;
                    alertDialog.setPositiveButton("الحجز ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            // The map is filled in two stages: price, amount, user id, time stamp
                            // and type here, then username and phone once the user entry has been
                            // read.
                            HashMap<String,Object> order = new HashMap<>();

                            progressDialog.setTitle("حجز رصيد");
                            progressDialog.setMessage("يتم الحجز الان الرجاء الانتظار قليلا...");
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.show();
                            FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                            c.c.b.i.e_2 ref = g.b().a();
                            // Shared by the user read and by all three writes, so every error ends
                            // the same way: the progress dialog closes and the exception message
                            // is shown.
                            OnFailureListener failed = new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    progressDialog.dismiss();
                                    Toast.makeText(BuyCreditAct.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            };
                            if (Double.valueOf(paysera) <= Double.valueOf(totalAmount)) {
                                // Taken from the total as it is now, which may have dropped since
                                // the price dialog opened.
                                remainingBalance = Double.valueOf(totalAmount) - Double.valueOf(paysera);
                                order.put("total_amount", String.valueOf(finalEuroConversion));
                                order.put("euro_amount", creditDisplay.getText().toString());
                                order.put("UserId", firebaseAuth.getCurrentUser().getUid());
                                order.put("date_time", dateStamp + timeStamp);
                                order.put("type", "paysera");
                                // Reads the user's entry once; the whole write chain runs inside
                                // this handler, so nothing is written until the name and phone are
                                // available.
                                ref.b("Users").b(firebaseAuth.getCurrentUser().getUid()).addListenerForSingleValueEvent(new n() {
                                    @Override
                                    public void a(c_2 error) {
                                        failed.onFailure(error.toException());
                                    }

                                    @Override
                                    public void b(c.c.b.i.b_2 snapshot) {
                                        if (snapshot.a()) {
                                            userName = snapshot.a("name").e().toString();
                                            userPhone = snapshot.a("phone").e().toString();
                                            order.put("username", userName);
                                            order.put("phone", userPhone);
                                            // The same map goes first under Houjouz/<uid>/<stamp>,
                                            // and then, only after that succeeds, under
                                            // Admin_Hojouz/<stamp>, so the admin copy never exists
                                            // without the user copy.
                                            houjouzRef.child(firebaseAuth.getCurrentUser().getUid()).child(dateStamp + timeStamp).updateChildren(order).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                @Override
                                                public void onSuccess(Void aVoid) {
                                                    adminRef.child(dateStamp+timeStamp).updateChildren(order).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                        @Override
                                                        public void onSuccess(Void aVoid) {
                                                            // The new total is stored as text; with totalAmount
                                                            // "500" and an amount of "120", Total_amount becomes
                                                            // "380.0", which the onCreate handler then reads
                                                            // back into totalAmount.
                                                            ref
                                                                    .b("Total_amount")
                                                                    .a((Object) String.valueOf(remainingBalance))
                                                                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                                        @Override
                                                                        public void onSuccess(Void aVoid) {

                                                                            progressDialog.dismiss();

                                                                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(BuyCreditAct.this);
                                                                            alertDialog.setTitle("انتهاء عملية الحجز");
                                                                            alertDialog.setMessage("تمت عملية حجز الرصيد بنجاح ");
                                                                            alertDialog.setPositiveButton("العودة للصفحة الرئيسية", new DialogInterface.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                                                    // Goes to the home screen and finishes this
                                                                                    // activity, so pressing back from home does not
                                                                                    // return to the finished purchase.
                                                                                    Intent intent = new Intent(BuyCreditAct.this, HomeMainActivity.class);
                                                                                    startActivity(intent);
                                                                                    finish();
                                                                                }
                                                                            });
                                                                            alertDialog.show();




                                                                        }
                                                                    }).addOnFailureListener(failed);
                                                        }
                                                    }).addOnFailureListener(failed);

                                                }
                                            }).addOnFailureListener(failed);


                                        } else {
                                            // When the user's entry fails the a() check, the chain
                                            // stops here before any write, using the same failure
                                            // path as a real error.
                                            failed.onFailure(new Exception("تعذر قراءة معلومات حسابك"));
                                        }
                                    }
                                });
                            } else {
                                Toast.makeText(BuyCreditAct.this,

                                        "يرجى اختيار رصيد أقل أو يساوي الرصيد المتوفر",

                                        Toast.LENGTH_SHORT).show();
                            }

                    }
                    });
                    alertDialog.show();
                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(BuyCreditAct.this);
                    alertDialog.setTitle("عدم امكانية الشراء");
                    alertDialog.setMessage("يرجى ادخال رصيد بايسيرا للشراء");
                    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    alertDialog.show();

                }


            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the handler runs it replaces all six rates from the top-level snapshot's
        // range_one to range_six entries; a missing entry would make e().toString() or
        // Double.valueOf throw inside the handler.
        rangesListener = rangesRef.a(new n() {
            @Override
            public void a(c_2 error) {

            }

            @Override
            public void b(c.c.b.i.b_2 snapshot) {
                rangeOneRate = Double.valueOf(snapshot.a("range_one").e().toString());
                rangeTwoRate = Double.valueOf(snapshot.a("range_two").e().toString());
                rangeThreeRate = Double.valueOf(snapshot.a("range_three").e().toString());
                rangeFourRate = Double.valueOf(snapshot.a("range_four").e().toString());
                rangeFiveRate = Double.valueOf(snapshot.a("range_five").e().toString());
                rangeSixRate = Double.valueOf(snapshot.a("range_six").e().toString());
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Uses the listener object kept in onStart, so each start/stop cycle attaches exactly one
        // rate handler and then removes it.
        rangesRef.removeEventListener(rangesListener);
    }
}
