/*
 * A screen where a user attaches a payment receipt image and an account email to turn a
 * reservation into a credit order. onCreate reads the intent extras and keeps finalAmount current
 * from the shared balance node. It also sets up two buttons: one opens an image picker whose
 * result arrives in onActivityResult, and the other checks the input, builds the order key and
 * calls submitOrder. submitOrder runs a chain of asynchronous steps: upload the image to Storage,
 * fetch its download URL, read the user's name and phone, write the order under two database
 * paths, then remove the source reservation and write finalAmount back to the balance node. Each
 * step starts inside the previous step's success callback.
 */
package com.quavator.meziane.DzGames.Transactios;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import com.quavator.meziane.DzGames.HomeMainActivity;
import com.quavator.meziane.DzGames.R;
import com.google.firebase.auth.FirebaseAuth;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class SendPaymentAct extends AppCompatActivity {

    private Button selectReceiptButton;
    private Button sendButton;
    private ImageView confirmCashImage;
    /**
     * Stays null until the picker returns an image, and the send button refuses to proceed while
     * it is null.
     */
    private Uri receiptUri= null;
    /**
     * Both storage references point at the payment folder. The upload and the download-URL lookup
     * each append userId/<orderKey>.jpg, so both must resolve to the same file.
     */
    private StorageReference receiptStorageRef;
    private StorageReference receiptStorageRefCopy;
    /**
     * Both order references are built in the send click handler just before submitOrder, and both
     * receive the same order map.
     */
    private DatabaseReference creditOrdersRef;
    private DatabaseReference creditOrderUserRef;
    private DatabaseReference databaseRoot;
    /**
     * Holds the compact yyyyMMdd form while the key is built, then is overwritten with yyyy/MM/dd
     * for the stored date_time field.
     */
    private String orderDate;
    private FirebaseAuth auth;
    private String userId;
    private TextView totalAmountView;
    private String orderTime;
    private String orderKey;
    private String userName;
    private String paymentType;
    /**
     * Database key of the reservation this order came from. When it is non-empty, the reservation
     * is deleted after the order is saved.
     */
    private String orderKeyExtra;
    private Toolbar toolbar;
    private String credit;
    private EditText emailInput;
    private String euroAmount;
    /**
     * Balance to store once the order is saved, kept current by the listener set in onCreate. It
     * stays null until that listener first delivers data.
     */
    private Double finalAmount;
    private ProgressDialog progressDialog;
    private ImageView paysera_logo;

    // Replaces Arabic-Indic and Extended Arabic-Indic digits with ASCII digits.
    private static String toLatinDigits(String digit){

        char[] corrected = new char[digit.length()];
        for (int i = 0; i < digit.length(); i++) {
            char ch = digit.charAt(i);
            if (ch >= 1632 && ch <= 1641) {
                // The right-hand side is evaluated first, so ch drops by 1584: 1632 becomes 48 and
                // 1641 becomes 57. This maps the ten code points onto the ASCII digit range.
                ch -= 1632 - 48;
            } else if (ch >= 1776 && ch <= 1785) {
                // The second range uses the same shift, by 1728: 1776 becomes 48 and 1785 becomes
                // 57.
                ch -= 1776 - 48;
            }
            // Any character outside both ranges, such as ':' or a space, is copied unchanged, so
            // the output always has the input's length.
            corrected[i] = ch;
        }
        return new String(corrected);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the picker started by the select button. A cancelled pick or null
        // data leaves receiptUri and the UI unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK && data!=null){
            receiptUri = data.getData();
            confirmCashImage.setImageURI(receiptUri);
            paysera_logo.setVisibility(View.GONE);
            selectReceiptButton.setText("تم تحديد الوصل بنجاح");
            selectReceiptButton.setBackgroundResource(R.drawable.accept);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_payment);

        totalAmountView = findViewById(R.id.total_amount_final);
        progressDialog = new ProgressDialog(this);
        // Later code calls isEmpty() on this value, so the key extra must be present. HojouzFrag
        // supplies the row's database key.
        orderKeyExtra = getIntent().getStringExtra("key");
        auth = FirebaseAuth.getInstance();
        databaseRoot = FirebaseDatabase.getInstance().getReference();
        String amount = getIntent().getStringExtra("total_amount");
        euroAmount = getIntent().getStringExtra("euro_amount");

        // equals is called on this value directly, so the type extra must be present. It selects
        // the cashU branch or the other branch for both the balance node and the stored type.
        paymentType = getIntent().getStringExtra("type");
        toolbar = findViewById(R.id.allUsers_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("الدفع");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only the exact value "no" makes the balance listener subtract the euro amount.
        credit = getIntent().getStringExtra("credit");
        totalAmountView.setText(amount);

        selectReceiptButton = findViewById(R.id.send_payement);
        confirmCashImage = findViewById(R.id.confirm_cash);
        sendButton = findViewById(R.id.send_pay);
        paysera_logo = findViewById(R.id.paysera_logo);
        emailInput = findViewById(R.id.paysera_email);
        if (paymentType.equals("cashU")) {
            emailInput.setHint("ضع ايمايل حساب CashU الخاص بك");
        }

        if (!paymentType.equals("cashU")){
            // The non-cashU path tracks Total_amount and the cashU path tracks Total_amount_CashU.
            // The listener stays attached and recomputes finalAmount on every change of that node.
            databaseRoot.child("Total_amount")
                    .addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }

                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                            String total_amount = dataSnapshot.getValue().toString();
                            String euro = euroAmount;
                            // With credit "no", total "100" and euro "15" give 85.0; any other
                            // credit value, including the empty string HojouzFrag sends, leaves
                            // 100.0.
                            if (credit.equals("no")) {
                                finalAmount = Double.valueOf(total_amount) - Double.valueOf(euro);
                            }else {
                                finalAmount = Double.valueOf(total_amount);

                            }
                        }
                    });
        }else {
            databaseRoot.child("Total_amount_CashU")
                    .addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }

                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                            String total_amount = dataSnapshot.getValue().toString();
                            String euro = euroAmount;
                            if (credit.equals("no")) {
                                finalAmount = Double.valueOf(total_amount) - Double.valueOf(euro);
                            }else {
                                finalAmount = Double.valueOf(total_amount);

                            }
                        }
                    });
        }

        selectReceiptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                  Intent intent = new Intent();
                  intent.setAction(Intent.ACTION_GET_CONTENT);
                  intent.setType("image/*");
                  startActivityForResult(intent,1);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                  // Checks run in order: a receipt must be chosen, then the email field must be
                  // non-empty. Only then is the key built and submitOrder called.
                  if (receiptUri!=null){
                      if (emailInput.getText().toString().isEmpty()) {
                          emailInput.setError("يرجى كتابة ايمايل حساب بايسيرا");
                      } else {
                          Calendar calendar = Calendar.getInstance();
                          SimpleDateFormat currentDateNow = new SimpleDateFormat("yyyyMMdd");
                          orderDate = currentDateNow.format(calendar.getTime());
                          // The pattern combines 24-hour HH with an am/pm marker. The result is
                          // only used as text in the key and in date_time.
                          SimpleDateFormat currentTimeNow = new SimpleDateFormat("HH:mm:ss a");
                          orderTime = currentTimeNow.format(calendar.getTime());

                          // Both strings are formatted with the default locale, whose digits may
                          // not be ASCII. Converting them keeps the database keys and the Storage
                          // file name in ASCII digits whatever the locale.
                          orderDate = toLatinDigits(orderDate);
                          orderTime = toLatinDigits(orderTime);

                          // The same date + time + uid key names the order in Credit Orders, under
                          // the user's node in User Credit Order, and as the Storage file name, so
                          // all three stay matched.
                          creditOrdersRef = FirebaseDatabase.getInstance().getReference().child("Credit Orders").child(orderDate + orderTime + userId);
                          creditOrderUserRef = FirebaseDatabase.getInstance().getReference().child("User Credit Order").child(userId).child(orderDate + orderTime + userId);
                          receiptStorageRef = FirebaseStorage.getInstance().getReference().child("payment");
                          receiptStorageRefCopy = FirebaseStorage.getInstance().getReference().child("payment");
                          submitOrder();
                      }
                  }else {
                      Toast.makeText(SendPaymentAct.this, "يرجى تحديد صورة الوصل", Toast.LENGTH_SHORT).show();
                  }

            }
        });


        // userId is assigned at the end of onCreate. The click handlers that read it can only run
        // after onCreate has returned.
        userId = auth.getCurrentUser().getUid();
    }

    private void submitOrder() {
        // Disabling the button blocks a second submission while the chain runs. Only the
        // upload-failure path and the profile-read cancellation path enable it again.
        sendButton.setEnabled(false);
        progressDialog.setTitle("ارسال الطلب");
        progressDialog.setMessage("يرجى الانتظار حتى تحميل الصورة...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // Computed once here before the upload starts, so reassigning orderDate later in the chain
        // does not change this key or the references built from it.
        orderKey = orderDate + orderTime + userId;

        receiptStorageRef.child(userId).child(orderKey + ".jpg").putFile(receiptUri)

                .addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {

                        // A failed upload dismisses the progress dialog, re-enables sending and
                        // shows the exception message.
                        if (task.isSuccessful()) {
                            // The URL is looked up on the same path the file was just written to,
                            // because the upload's own result is not used for it.
                            receiptStorageRefCopy.child(userId).child(orderKey + ".jpg").getDownloadUrl()
                                    .addOnSuccessListener(new OnSuccessListener<Uri>() {
                                        @Override
                                        public void onSuccess(Uri uri) {

                                            final String imageLink = uri.toString();
                                            Toast.makeText(SendPaymentAct.this, "Image uploaded", Toast.LENGTH_SHORT).show();

                                            final HashMap<String, Object> orderMap = new HashMap<>();
                                            orderMap.put("email", emailInput.getText().toString());
                                            orderMap.put("total_amount", totalAmountView.getText().toString());
                                            orderMap.put("euro_amount", euroAmount);
                                            Calendar calendar1 = Calendar.getInstance();
                                            SimpleDateFormat currentDate = new SimpleDateFormat("yyyy/MM/dd");
                                            // Reformats the date with slashes for display.
                                            // date_time pairs it with the time captured at click
                                            // time, not the time of upload.
                                            orderDate = currentDate.format(calendar1.getTime());
                                            orderMap.put("date_time", orderDate + " " + orderTime);
                                            orderMap.put("state", "");
                                            orderMap.put("image", imageLink);
                                            // Only two type values are ever stored: cashU for the
                                            // cashU path and paysera for every other incoming
                                            // type.
                                            if (paymentType.equals("cashU")) {
                                                orderMap.put("type", "cashU");
                                            } else {
                                                orderMap.put("type", "paysera");
                                            }
                                            orderMap.put("UserId", userId);
                                            // Reads the profile once to copy name and phone into
                                            // the order. If the Users node does not exist, nothing
                                            // further runs and the progress dialog stays open.
                                            FirebaseDatabase.getInstance().getReference().child("Users").child(auth.getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onCancelled(@NonNull DatabaseError databaseError) {
                                                    progressDialog.dismiss();
                                                    sendButton.setEnabled(true);
                                                    Toast.makeText(SendPaymentAct.this, "Error: " + databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                                                }

                                                @Override
                                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                    if (dataSnapshot.exists()) {
                                                        // getValue() is dereferenced directly, so the
                                                        // profile must contain name and phone children.
                                                        userName = dataSnapshot.child("name").getValue().toString();
                                                        String userPhone = dataSnapshot.child("phone").getValue().toString();
                                                        orderMap.put("username", userName);
                                                        orderMap.put("phone", userPhone);

                                                        // The order is written first to the global Credit
                                                        // Orders node, then to the user's own copy. The
                                                        // second write starts only after the first succeeds.
                                                        creditOrdersRef.setValue(orderMap).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                            @Override
                                                            public void onSuccess(Void aVoid) {
                                                                Toast.makeText(SendPaymentAct.this, "Order finished", Toast.LENGTH_SHORT).show();
                                                                creditOrderUserRef.setValue(orderMap).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                                    @Override
                                                                    public void onSuccess(Void aVoid) {

                                                                        // Progress is dismissed once both order copies are
                                                                        // saved, and the remaining steps run without it.
                                                                        progressDialog.dismiss();
                                                                        // An empty key extra means there is no reservation
                                                                        // to clear. Otherwise the user's reservation is
                                                                        // removed first and the admin copy only after that
                                                                        // succeeds. This is the reverse of the cancel order
                                                                        // in HojouzFrag.
                                                                        if (!orderKeyExtra.isEmpty()) {
                                                                            databaseRoot.child("Houjouz").child(auth.getCurrentUser().getUid()).child(orderKeyExtra).removeValue().addOnSuccessListener(new OnSuccessListener<Void>() {
                                                                                @Override
                                                                                public void onSuccess(Void aVoid) {
                                                                                    databaseRoot.child("Admin_Hojouz").child(orderKeyExtra).removeValue().addOnSuccessListener(new OnSuccessListener<Void>() {
                                                                                        @Override
                                                                                        public void onSuccess(Void aVoid) {

                                                                                        }
                                                                                    });
                                                                                }
                                                                            });
                                                                        }
                                                                        // The balance write below starts right after the
                                                                        // deletions are issued and does not wait for them to
                                                                        // finish.
                                                                        databaseRoot = FirebaseDatabase.getInstance().getReference();
                                                                        if (!paymentType.equals("cashU")) {
                                                                            // finalAmount is stored as text, e.g. 85.0 becomes
                                                                            // "85.0". HojouzFrag parses the balance back with
                                                                            // Double.valueOf.
                                                                            databaseRoot.child("Total_amount")
                                                                                    .setValue(String.valueOf(finalAmount))
                                                                                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                                                        @Override
                                                                                        public void onSuccess(Void aVoid) {
                                                                                            sendButton.setActivated(false);
                                                                                            AlertDialog.Builder builder = new AlertDialog.Builder(SendPaymentAct.this);
                                                                                            builder.setTitle("تم طلب الرصيد بنجاح");
                                                                                            builder.setMessage("شكرا لتعاملك معنا سيصلك اشعار حينما نقوم بارسال الرصيد اليك");
                                                                                            builder.setPositiveButton("الذهاب الى الطلبات", new DialogInterface.OnClickListener() {
                                                                                                @Override
                                                                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                                                                    // Both dialog buttons restart HomeMainActivity as a
                                                                                                    // fresh task and finish this screen. The orders
                                                                                                    // extra set to true is passed only by this button.
                                                                                                    Intent mainIntent = new Intent(SendPaymentAct.this, HomeMainActivity.class);
                                                                                                    mainIntent.putExtra("orders", true);
                                                                                                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                                                    startActivity(mainIntent);
                                                                                                    finish();
                                                                                                }
                                                                                            });
                                                                                            builder.setNegativeButton("العودة للصفحة الرئيسية", new DialogInterface.OnClickListener() {
                                                                                                @Override
                                                                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                                                                    Intent mainIntent = new Intent(SendPaymentAct.this, HomeMainActivity.class);
                                                                                                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                                                    startActivity(mainIntent);
                                                                                                    finish();
                                                                                                }
                                                                                            });
                                                                                            builder.show();
                                                                                        }
                                                                                    });

                                                                        }else {
                                                                            // Same balance write against the cashU node. Its
                                                                            // dialog offers only the button that passes the
                                                                            // orders extra.
                                                                            databaseRoot.child("Total_amount_CashU")
                                                                                    .setValue(String.valueOf(finalAmount))
                                                                                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                                                        @Override
                                                                                        public void onSuccess(Void aVoid) {
                                                                                            sendButton.setActivated(false);
                                                                                            AlertDialog.Builder builder = new AlertDialog.Builder(SendPaymentAct.this);
                                                                                            builder.setTitle("تم طلب الرصيد بنجاح");
                                                                                            builder.setMessage("سنقوم بمراجعة طلبك وسيتم ارسال الرصيد الى حسابك بعد المراجعة");
                                                                                            builder.setPositiveButton("الذهاب الى الطلبات", new DialogInterface.OnClickListener() {
                                                                                                @Override
                                                                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                                                                    Intent mainIntent = new Intent(SendPaymentAct.this, HomeMainActivity.class);
                                                                                                    mainIntent.putExtra("orders", true);
                                                                                                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                                                    startActivity(mainIntent);
                                                                                                    finish();
                                                                                                }
                                                                                            });
                                                                                            builder.show();

                                                                                        }
                                                                                    });

                                                                        }



                                                                    }
                                                                });
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                        }
                                    });

                        } else {
                            // Upload failure path: undoes the busy state set at the start of
                            // submitOrder so the user can retry.
                            progressDialog.dismiss();
                            sendButton.setEnabled(true);
                            Toast.makeText(SendPaymentAct.this, "Error: " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }


                });
    }
}
