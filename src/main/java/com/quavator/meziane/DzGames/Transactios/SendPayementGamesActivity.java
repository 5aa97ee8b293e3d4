/*
 * Takes a payment receipt image for a game top-up or gift card purchase and starts the chain of
 * callbacks that records the order. onCreate reads the type and amounts from the Intent extras,
 * shapes the form for that type and precomputes a quantity. The send button validates input and
 * calls uploadPaymentImage, which builds the order key and uploads the image.
 * UploadCompleteListener, DownloadUrlListener, UserDataListener, CreditOrderSavedListener and
 * OrderPlacedListener then run in that order, each holding the one before it, and they read and
 * write this activity's package-private fields as shared state. orderSent stops a second order
 * from the same screen.
 */
package com.quavator.meziane.DzGames.Transactios;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import c.c.b.i.g;
import c.c.b.i.n;

import com.quavator.meziane.DzGames.HomeMainActivity;
import com.quavator.meziane.DzGames.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SendPayementGamesActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private Button sendPaymentButton;
    private ImageView confirmCashImage;
    private Button sendPayButton;
    EditText payseraEmail;
    EditText usernameInput;
    /**
     * Shown as it arrives and stored as total_amount; it is never parsed here.
     */
    String totalAmount;
    /**
     * Order type from the launch Intent. It must be present because onCreate switches on it, and
     * switching on a null String throws NullPointerException. It drives the form, the quantity
     * source and the branches in OrderPlacedListener.
     */
    String type;
    FirebaseAuth auth;
    /**
     * date and time start as the digit-converted stamp used in the order key; DownloadUrlListener
     * later reformats date with slashes for the stored date_time.
     */
    String date,time;
    private StorageReference uploadStorageRef;
    StorageReference downloadStorageRef;
    ProgressDialog progressDialog;
    /**
     * Both are set on each send in uploadPaymentImage under the same key. UserDataListener and
     * CreditOrderSavedListener then call updateChildren with the order map on each in turn.
     */
    c.c.b.i.e_2 creditOrdersRef,userCreditOrderRef;
    String userId;
    private TextView totalAmountView;
    String username;
    private Uri imageUri = null;
    private ImageView payseraLogo;
    /**
     * Read only for flexy_cards orders: as the stored phone in UserDataListener and in
     * OrderPlacedListener's chain.
     */
    String phoneNumber = "";
    c.c.b.i.e_2         flexyRef;
    /**
     * Key of the chosen offer, taken from the type_card_database extra; used both when quantity is
     * read here and in OrderPlacedListener.
     */
    String typeCardDatabase = "";
    String orderId;
    /**
     * A string flag compared with equals, not a boolean; OrderPlacedListener sets it to true.
     */
    String orderSent="false";
    /**
     * Stays empty until the onCreate callback fires with a() true. It then holds the stored
     * quantity minus one as a decimal string, which OrderPlacedListener passes on.
     */
    String quantity="";
    /**
     * Stored as euro_amount by UserDataListener; left empty when the type has no case in onCreate.
     */
    String cardAmount = "";
    c.c.b.i.e_2 giftCardsRef;
    String cardType;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_payement_games);

        //Toolbar
        toolbar = (Toolbar) findViewById(R.id.allUsers_bar);
        usernameInput = (EditText)findViewById(R.id.user_name);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("الدفع");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        totalAmountView = (TextView) findViewById(R.id.total_amount_final);
        progressDialog = new ProgressDialog(this);
        auth = FirebaseAuth.getInstance();
        // flexyRef and giftCardsRef are made once here. OrderPlacedListener starts its flexy_cards
        // and gift_cards chains from them, and the gift_cards case below uses giftCardsRef too.
        flexyRef = g.b().a().b("Flexy");
        giftCardsRef = g.b().a().b("gift_cards_info");

        g.b().a();

        totalAmount = getIntent().getStringExtra("total_amount");
        type = getIntent().getStringExtra("type");
        cardType = getIntent().getStringExtra("card_type");
        payseraEmail = findViewById(R.id.paysera_email);
        // The field is shown by default and hidden only for gift_cards below. For other types it
        // collects the in-game ID, as its hint says, and is stored as email.
        payseraEmail.setVisibility(View.VISIBLE);
        TextView description = (TextView)findViewById(R.id.description);
        // Each case sets the description and cardAmount, reads typeCardDatabase, and passes an n
        // callback to a chain built from that offer's path strings. flexy_cards and unknown types
        // match no case and keep the defaults.
        switch (type){
            case "gift_cards":
                description.setText("سيتم ارسال كود البطاقة الى حسابك بعد مراجعة طلبك والتأكد من الدفع ونحن غير مسؤولين عن عدم عمل البطاقة");
                cardAmount = getIntent().getStringExtra("card_amount");
                // Gift cards need no game ID or username, so both fields are hidden and the send
                // button checks only the image for this type.
                payseraEmail.setVisibility(View.GONE);
                usernameInput.setVisibility(View.GONE);
                typeCardDatabase = getIntent().getStringExtra("type_card_database");
                giftCardsRef.b(cardType).b(typeCardDatabase).a(new n() {
                    @Override
                    public void b(c.c.b.i.b_2 snapshot) {
                        if (snapshot.a()) {
                            // When a() is true, a quantity text of 5 becomes 5.0 minus 1 and is
                            // kept as the string 4.0. Text that isn't a number makes
                            // Double.valueOf throw NumberFormatException.
                            quantity = snapshot.a("quantity").e().toString();
                            quantity = String.valueOf((Double.valueOf(quantity) - 1));
                        }
                    }

                    @Override
                    public void a(c.c.b.i.c_2 databaseError) {

                    }
                });
                break;
            case "free_fire_charge":
                description.setText("سيتم شحن حسابك في اللعبة بعد مراجعة طلبك والتأكد من الدفع");
                cardAmount = getIntent().getStringExtra("card_amount");
                typeCardDatabase = getIntent().getStringExtra("type_card_database");
                g.b().a().b("free_fire_offers").b("charge").b(typeCardDatabase).a(new n() {
                    @Override
                    public void b(c.c.b.i.b_2 snapshot) {
                        if (snapshot.a()) {
                            quantity = snapshot.a("quantity").e().toString();
                            quantity = String.valueOf((Double.valueOf(quantity) - 1));
                        }
                    }

                    @Override
                    public void a(c.c.b.i.c_2 databaseError) {

                    }
                });
                break;
            case "free_fire_bonus":
                description.setText("سيتم شحن حسابك في اللعبة بعد مراجعة طلبك والتأكد من الدفع");
                cardAmount = getIntent().getStringExtra("card_amount");
                typeCardDatabase = getIntent().getStringExtra("type_card_database");
                g.b().a().b("free_fire_offers").b("bonus").b(typeCardDatabase).a(new n() {
                    @Override
                    public void b(c.c.b.i.b_2 snapshot) {
                        if (snapshot.a()) {
                            quantity = snapshot.a("quantity").e().toString();
                            quantity = String.valueOf((Double.valueOf(quantity) - 1));
                        }
                    }

                    @Override
                    public void a(c.c.b.i.c_2 databaseError) {

                    }
                });
                break;
            case "free_fire_others":
                description.setText("سيتم شحن حسابك في اللعبة بعد مراجعة طلبك والتأكد من الدفع");
                cardAmount = getIntent().getStringExtra("card_amount");
                typeCardDatabase = getIntent().getStringExtra("type_card_database");
                g.b().a().b("free_fire_offers").b("others").b(typeCardDatabase).a(new n() {
                    @Override
                    public void b(c.c.b.i.b_2 snapshot) {
                        if (snapshot.a()) {
                            quantity = snapshot.a("quantity").e().toString();
                            quantity = String.valueOf((Double.valueOf(quantity) - 1));
                        }
                    }

                    @Override
                    public void a(c.c.b.i.c_2 databaseError) {

                    }
                });
                break;
            case "pubg":
                description.setText("سيتم شحن حسابك في اللعبة بعد مراجعة طلبك والتأكد من الدفع");
                cardAmount = getIntent().getStringExtra("card_amount");
                typeCardDatabase = getIntent().getStringExtra("type_card_database");
                g.b().a().b("Pubg_Offers").b(typeCardDatabase).a(new n() {
                    @Override
                    public void b(c.c.b.i.b_2 snapshot) {
                        if (snapshot.a()) {
                            quantity = snapshot.a("quantity").e().toString();
                            quantity = String.valueOf((Double.valueOf(quantity) - 1));
                        }
                    }

                    @Override
                    public void a(c.c.b.i.c_2 databaseError) {

                    }
                });
                break;
            case "pubg_lite":
                description.setText("سيتم شحن حسابك في اللعبة بعد مراجعة طلبك والتأكد من الدفع");
                cardAmount = getIntent().getStringExtra("card_amount");
                typeCardDatabase = getIntent().getStringExtra("type_card_database");
                g.b().a().b("Pubg_lite_Offers").b(typeCardDatabase).a(new n() {
                    @Override
                    public void b(c.c.b.i.b_2 snapshot) {
                        if (snapshot.a()) {
                            quantity = snapshot.a("quantity").e().toString();
                            quantity = String.valueOf((Double.valueOf(quantity) - 1));
                        }
                    }

                    @Override
                    public void a(c.c.b.i.c_2 databaseError) {

                    }
                });
                break;

        }
        totalAmountView.setText(totalAmount);
        sendPaymentButton = (Button) findViewById(R.id.send_payement);
        confirmCashImage = (ImageView)findViewById(R.id.confirm_cash);
        sendPayButton = (Button) findViewById(R.id.send_pay);
        payseraLogo = (ImageView)findViewById(R.id.paysera_logo);
        payseraEmail.setHint(" الID الخاص بك فاللعبة");
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.linear);
        linearLayout.setVisibility(View.VISIBLE);
        sendPaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent cardInstertImageIntent = new Intent();
                cardInstertImageIntent.setAction(Intent.ACTION_GET_CONTENT);
                cardInstertImageIntent.setType("image/*");
                // Request code 1 must match the check in onActivityResult.
                startActivityForResult(cardInstertImageIntent, 1);
            }
        });
        sendPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: no repeat after a placed order, then for non-gift types the
                // game ID and the username, then a selected receipt image. uploadPaymentImage runs
                // only when all pass.
                if(orderSent.equals("false")){
                    if(type.equals("gift_cards")){
                        if(imageUri != null){
                            uploadPaymentImage();
                        }else{
                                Toast.makeText(SendPayementGamesActivity.this, "يرجى تحديد صورة الوصل", Toast.LENGTH_SHORT).show();
                        }

                    }else {
                        if (payseraEmail.getText().toString().isEmpty()) {
                            payseraEmail.setError("يرجى كتابة الID الخاص بك");
                        } else {
                            if (usernameInput.getText().toString().isEmpty()) {
                                usernameInput.setError("يرجى كتابة اسم المستعمل");

                            } else {
                                if (imageUri != null) {
                                    uploadPaymentImage();
                                } else {
                                    Toast.makeText(SendPayementGamesActivity.this, "يرجى تحديد صورة الوصل", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }else{
                    Toast.makeText(SendPayementGamesActivity.this, "لا يمكنك اعادة الطلب مرة اخرى", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // userId is read last in onCreate but used only after a send. getCurrentUser returns null
        // when no one is signed in, so this line needs a signed-in user.
        userId = auth.getCurrentUser().getUid();

    }
    /**
     * Maps Arabic-Indic (U+0660 to U+0669) and extended Arabic-Indic (U+06F0 to U+06F9) digits to
     * ASCII digits by a fixed offset and copies every other character unchanged. For example,
     * U+0663 minus 1584 is U+0033, the digit 3, and U+06F7 minus 1728 is U+0037, the digit 7.
     */
    private static String convertArabicDigits(String arabicNumber) {
        char[] charArray = new char[arabicNumber.length()];

        for(int i = 0 ; i < arabicNumber.length(); i++) {
            char inputChar = arabicNumber.charAt(i);

            if (inputChar >= '\u0660' && inputChar <= '\u0669')
                inputChar -= 1584;
            else if (inputChar >= '\u06F0' && inputChar <= '\u06F9')
                inputChar -= 1728;

            charArray[i] = inputChar;
        }

        return new String(charArray);
    }
    private void uploadPaymentImage() {

        // One Calendar instance feeds both formats here and is handed to UploadCompleteListener,
        // so the slashed date written later comes from the same moment as the key.
        Calendar    calendar = Calendar.getInstance();
        SimpleDateFormat    currentDate = new SimpleDateFormat("yyyyMMdd");
        date = currentDate.format(calendar.getTime());
        SimpleDateFormat    currentTime = new SimpleDateFormat("HH:mm:ss a");
        time = currentTime.format(calendar.getTime());
        // SimpleDateFormat follows the default locale, which may render digits in Arabic scripts;
        // converting keeps the key in ASCII digits.
        date = convertArabicDigits(date);
        time = convertArabicDigits(time);

        // The order key joins the compact date, the time with its colons and AM/PM marker, and
        // userId, with no separators; both order records use the same key.
        creditOrdersRef = g.b().a().b("Credit Orders").b(date+time+userId);
        userCreditOrderRef = g.b().a().b("User Credit Order").b(userId).b(date+time+userId);


        //init cloud storage references
        uploadStorageRef = FirebaseStorage.getInstance().getReference().child("payment");
        // Both storage references point at the same payment folder; UploadCompleteListener uses
        // downloadStorageRef to rebuild the uploaded file's path.
        downloadStorageRef = FirebaseStorage.getInstance().getReference().child("payment");

        progressDialog.setTitle("ارسال الطلب");
        progressDialog.setMessage("يرجى الانتظار حتى تحميل الصورة...");
        // Closed by ProgressDismissListener, by an upload failure or by a cancelled user read;
        // touches outside it don't cancel it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // orderId repeats the key above and names the uploaded file, userId/orderId.jpg under
        // payment.
        orderId = date + time + userId;

        uploadStorageRef.child(userId).child(orderId+".jpg").putFile(imageUri).addOnCompleteListener(new UploadCompleteListener(SendPayementGamesActivity.this, calendar));

    }


    //get image uri from gallery
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with data for request code 1 replaces imageUri, shows the preview
        // and marks the button. A cancelled pick keeps any earlier image.
        if(requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    imageUri = data.getData();
                    confirmCashImage.setImageURI(imageUri);
                    payseraLogo.setVisibility(View.GONE);
                    sendPaymentButton.setText("تم تحديد الوصل بنجاح");
                    sendPaymentButton.setBackgroundResource(R.drawable.accept);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behavior: the home screen starts in a new, cleared task
        // instead of this screen being popped.
        Intent    startIntent = new Intent(SendPayementGamesActivity.this, HomeMainActivity.class);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(startIntent);
    }
}
