/*
 * Shows and edits the signed-in user's profile, held under Users/<uid> in the Realtime Database,
 * with its picture in Firebase Storage at "Profile Images/<uid>.jpg". onCreate wires the views and
 * attaches a live listener that fills the text fields and both image views. It also makes each
 * text field open a dialog that changes only the text on screen. Nothing is written until the
 * update button is pressed. Without a tapped picture it saves the four text fields. After the
 * picture was tapped it checks the wilaya, uploads the cropped image and then saves the fields
 * with the image's download URL. Logging out signs out, clears the "LoggedIn" flag and restarts at
 * the login screen.
 */
package com.quavator.meziane.DzGames.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import com.google.android.gms.tasks.OnFailureListener;
import com.quavator.meziane.DzGames.Auth.LoginAct;
import com.quavator.meziane.DzGames.R;
import com.google.firebase.auth.FirebaseAuth;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.theartofdev.edmodo.cropper.CropImage;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

public class ProfileActivity extends AppCompatActivity {
    private CircleImageView profileImage;
    private TextView set_username ;
    private TextView username_view;
    private TextView set_user_adress;
    private TextView set_user_number;
    private TextView set_user_wilaya;
    /**
     * Filled by initializeFields with 48 entries, each a two-digit number and a name. The whole
     * chosen string is what gets shown and saved as the wilaya.
     */
    private String[] wilaya;
    private Button update_button;
    // Set to "clicked" once the user starts picking a new profile image
    private String updateClicked="";
    private FirebaseAuth firebaseAuth;
    private DatabaseReference RootReference;
    /**
     * Uri of the last cropped picture, set in onActivityResult. It stays null until a crop
     * succeeds, and it is handed back to the cropper on the next tap.
     */
    private Uri resultUri;
    /**
     * ImageReference is the "Profile Images" folder. ImageRef is this user's file inside it, built
     * from the same folder and currentUserID.
     */
    private StorageReference ImageReference;
    private StorageReference ImageRef;
    private String currentUserID;
    /**
     * Second image view, filled from the same image URL as profileImage.
     */
    private CircleImageView nav_profile_image;
    private Button logout;
    /**
     * Must run before onCreate attaches click listeners to set_user_wilaya, set_username,
     * set_user_adress, set_user_number, update_button and profileImage, because it assigns those
     * fields.
     */
    private void initializeFields() {
        profileImage =  findViewById(R.id.profile_image);
        username_view = findViewById(R.id.username_view);
        set_username = findViewById(R.id.set_username);
        set_user_number = findViewById(R.id.set_user_number);
        set_user_adress = findViewById(R.id.set_user_adress);
        set_user_wilaya = findViewById(R.id.set_user_wilaya);
        update_button = findViewById(R.id.update_button);
        wilaya = new String[]{"01-Adrar","02-Chlef","03-Laghouat","04-Oum El Bouaghi",
                "05-Batna","06-Béjaia","07-Biskra","08-Bechar","09-Blida","10-Bouira",
                "11-Tamanrasset","12-Tébessa","13-Tlemcen","14-Tiaret","15-Tizi Ouzou",
                "16-Alger","17-Djelfa","18-Jijel","19-Sétif","20-Saida",
                "21-Skikda","22-Sidi bel Abbes","23-Annaba","24-Guelma","25-Costantine",
                "26-Médéa","27-Mostaganem","28-M'Sila","29-Mascara","30-Ouargla",
                "31-Oran","32-El Bayadh","33-Illizi","34-Bordj Bou Arreridj","35-Boumerdas",
                "36-El Tarf","37-Tindouf","38-Tissemsilt","39-El Oued","40-Khenchla",
                "41-Souk Ahras","42-Tipaza","43-Mila","44-Ain Defla","45-Naama","46-Ain Témouchent",
                "47-Ghardaia","48-Relizane"
        };
    }
    /**
     * Reached only from the update button after the picture was tapped. An empty wilaya stops with
     * a toast. Otherwise the upload-and-save path runs, guarded again by the same updateClicked
     * check.
     */
    private void validateUserInput() {
        if (set_user_wilaya.getText().toString().isEmpty()){
            Toast.makeText(ProfileActivity.this, "Saissez votre wilaya", Toast.LENGTH_SHORT).show();
        }else {
            if(updateClicked.equals("clicked"))
                UpdateProfileData_AndImage();
        }
    }
    /**
     * Writes the four text fields to the user's node with updateChildren. That call changes only
     * the given keys, so a stored "image" value is kept. The completion listener dismisses the
     * progress dialog on both outcomes, and a failure shows the exception's string.
     */
    private void UpdateProfileData() {
        ProgressDialog loadingBar = new ProgressDialog(this);
        loadingBar.setTitle("Mise a jour de profile ");
        loadingBar.setMessage("Veuillez passienter...");
        loadingBar.setCanceledOnTouchOutside(false);
        loadingBar.show();
        HashMap <String , Object> hashMap = new HashMap<>();
        hashMap.put("name" , set_username.getText().toString());
        hashMap.put("phone" , set_user_number.getText().toString());
        hashMap.put("address",set_user_adress.getText().toString());
        hashMap.put("wilaya",set_user_wilaya.getText().toString());
        RootReference.child(firebaseAuth.getCurrentUser().getUid()).updateChildren(hashMap)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            Toast.makeText(ProfileActivity.this, "Profile updated sucessfully" , Toast.LENGTH_SHORT).show();
                        }else {
                            String message = String.valueOf(task.getException());
                            Toast.makeText(ProfileActivity.this,"Error: " + message,Toast.LENGTH_SHORT).show();
                        }
                        loadingBar.dismiss();

                    }
                });
    }
    /**
     * Passes the cropped image to fileRef under the name currentUserID + ".jpg", so user "abc123"
     * gives "abc123.jpg". Only after that task reports success is ImageRef asked for the Uri,
     * whose string is stored under "image" with the four text fields. A failed upload or Uri
     * request shows the error and closes the progress dialog.
     */
    private void UpdateProfileData_AndImage() {
        ProgressDialog loadingBar = new ProgressDialog(this);
        loadingBar.setTitle("تحديث المعلومات الشخصية ");
        loadingBar.setMessage("يرجى الانتظار قليلا");
        loadingBar.setCanceledOnTouchOutside(false);
        loadingBar.show();
        // The upload and the database write both depend on a crop having produced resultUri.
        if (resultUri != null){
            StorageReference fileRef = ImageReference.child(currentUserID + ".jpg");
            fileRef.putFile(resultUri).addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onComplete(Task<UploadTask.TaskSnapshot> task) {
                    if (task.isSuccessful()){
                        Toast.makeText(ProfileActivity.this,"تم تحميل الصورة بنجاح",Toast.LENGTH_SHORT).show();
                        // ImageRef names the same object that fileRef just wrote, since both use
                        // "Profile Images" and currentUserID + ".jpg". The URL request therefore
                        // runs only after the upload succeeded.
                        ImageRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                String downloadUrl = uri.toString();
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("name", set_username.getText().toString());
                                map.put("phone", set_user_number.getText().toString());
                                map.put("address", set_user_adress.getText().toString());
                                map.put("wilaya", set_user_wilaya.getText().toString());
                                // The download URL is stored as a plain string.
                                // RetrieveProfileData later hands that string to Picasso.
                                map.put("image", downloadUrl);
                                RootReference.child(firebaseAuth.getCurrentUser().getUid()).updateChildren(map)
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(Task<Void> task) {
                                                if (task.isSuccessful()){
                                                    Toast.makeText(ProfileActivity.this,"تم تحديث المعلومات الشخصية",Toast.LENGTH_SHORT).show();
                                                }else {
                                                    String message = String.valueOf(task.getException());
                                                    Toast.makeText(ProfileActivity.this,"Error: " + message,Toast.LENGTH_SHORT).show();
                                                }
                                                loadingBar.dismiss();
                                            }
                                        });
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Toast.makeText(ProfileActivity.this,"Error: " + e,Toast.LENGTH_SHORT).show();
                                loadingBar.dismiss();
                            }
                        });
                    }else {
                        String message = String.valueOf(task.getException());
                        Toast.makeText(ProfileActivity.this,"Error: " + message,Toast.LENGTH_SHORT).show();
                        loadingBar.dismiss();
                    }
                }
            });
        }
    }
    /**
     * Attaches a persistent listener to Users/<uid>. onDataChange therefore runs again on every
     * later change to that node, including the writes made by the update methods, and refills the
     * views each time. An existing node is expected to hold all five children: phone, name,
     * wilaya, image and address.
     */
    private void RetrieveProfileData(TextView set_username, TextView set_user_phone, TextView set_user_address, CircleImageView profileImage, TextView set_user_wilaya) {
        RootReference.child(firebaseAuth.getCurrentUser().getUid())
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        if (snapshot.exists()) {
                            String phone = snapshot.child("phone").getValue().toString();
                            String name = snapshot.child("name").getValue().toString();
                            String wilaya = snapshot.child("wilaya").getValue().toString();
                            String profileImg = snapshot.child("image").getValue().toString();
                            String address = snapshot.child("address").getValue().toString();
                            // An empty address or wilaya leaves the view's current text in place,
                            // while name and phone are copied as they are.
                            if (!address.isEmpty())
                                set_user_address.setText(address);
                            if (!wilaya.isEmpty())
                                set_user_wilaya.setText(wilaya);
                            set_username.setText(name);
                            set_user_phone.setText(phone);
                            // Each image is loaded in two steps. With NetworkPolicy.OFFLINE
                            // Picasso may use only cached data. If that fails, onError repeats the
                            // load without the policy and shows default_user_icon until the image
                            // arrives. An empty image string skips both views.
                            if (!profileImg.isEmpty()) {
                                RequestCreator requestCreator = Picasso.get().load(profileImg);
                                requestCreator.networkPolicy(NetworkPolicy.OFFLINE);
                                requestCreator.into(profileImage, new Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        RequestCreator triplerequestcreator = Picasso.get().load(profileImg);
                                        triplerequestcreator.placeholder(R.drawable.default_user_icon);
                                        triplerequestcreator.into(profileImage);
                                    }
                                });
                                // The same cache-first, then network load is applied to
                                // nav_profile_image.
                                RequestCreator secondrequestcreator = Picasso.get().load(profileImg);
                                secondrequestcreator.networkPolicy(NetworkPolicy.OFFLINE);
                                secondrequestcreator.into(nav_profile_image, new Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        RequestCreator triplerequestcreator = Picasso.get().load(profileImg);
                                        triplerequestcreator.placeholder(R.drawable.default_user_icon);
                                        triplerequestcreator.into(nav_profile_image);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                });
    }
    /**
     * Clears the "LoggedIn" flag in the "prefs" file. apply() writes it in the background, so this
     * method returns before the write reaches storage.
     */
    public void logout() {
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("LoggedIn", false);
        editor.apply();
    }
    /**
     * A successful crop shows the new picture but saves nothing until the update button is
     * pressed. Any other result shows an error, such as a cancelled crop, a non-OK code or null
     * data. It then starts a fresh ProfileActivity with the same "username" extra and finishes
     * this one. The fresh instance has updateClicked empty, resultUri null and text reloaded from
     * the database.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CROP_PIC && resultCode == RESULT_OK && data != null){
            resultUri = CropImage.getActivityResult(data).getUri();
            profileImage.setImageURI(resultUri);
        }else {
            Toast.makeText(this,"Erreur: réessayer",Toast.LENGTH_SHORT).show();
            startActivity(new Intent(ProfileActivity.this, ProfileActivity.class).putExtra("username", getIntent().getExtras().get("username").toString()));
            finish();
        }

    }
    /**
     * Compared with requestCode in onActivityResult to recognise the crop result.
     */
    private static final int CROP_PIC = 203;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        firebaseAuth = FirebaseAuth.getInstance();
        nav_profile_image = findViewById(R.id.second_profileImage);
        logout = findViewById(R.id.logout);
        // Signs out of FirebaseAuth and clears the preference flag before LoginAct starts.
        // CLEAR_TASK together with NEW_TASK empties the task, so back cannot return to this
        // screen.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                firebaseAuth.signOut();
                Intent intent = new Intent(ProfileActivity.this, LoginAct.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                logout();
                startActivity(intent);
            }
        });
        // Views must be looked up here, before the listeners below are attached to them.
        initializeFields();
        ImageButton btn = findViewById(R.id.close_settings);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // currentUserID is read once here. The update methods read firebaseAuth.getCurrentUser().getUid() again on
        // every call.
        RootReference=  FirebaseDatabase.getInstance().getReference().child("Users");
        ImageReference = FirebaseStorage.getInstance().getReference().child("Profile Images");
        currentUserID = firebaseAuth.getCurrentUser().getUid();
        ImageRef = FirebaseStorage.getInstance().getReference().child("Profile Images").child(currentUserID + ".jpg");
        // The "username" extra is required here. onActivityResult passes the same extra on when it
        // restarts this activity.
        String username = getIntent().getExtras().get("username").toString();
        set_user_wilaya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(ProfileActivity.this);
                alert.setTitle("Choose your hometown");
                // -1 preselects no entry. Tapping index i copies wilaya[i] and closes the dialog
                // at once; for example index 15 gives "16-Alger". No separate confirm button is
                // needed.
                alert.setSingleChoiceItems(wilaya, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        set_user_wilaya.setText(wilaya[i]);
                        dialogInterface.dismiss();
                    }
                });
                alert.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                alert.create().show();
            }
        });
        username_view.setText(username);
        // The listener started here keeps refilling these same views while the activity lives.
        RetrieveProfileData(set_username,set_user_number, set_user_adress, profileImage, set_user_wilaya);
        set_username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);
                EditText txt = new EditText(ProfileActivity.this);
                txt.setHint("اكتب اسمك");
                txt.setText(set_username.getText());
                builder.setTitle("تغير اسم المستعمل");
                builder.setView(txt);
                // Only non-empty text replaces the shown name. The new name stays on screen until
                // the update button writes it.
                builder.setPositiveButton("تغيير", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!txt.getText().toString().isEmpty()) {
                            set_username.setText(txt.getText());
                            dialog.dismiss();

                        } else {
                            txt.setError("لا يمكن ترك الاسم فارغ");
                        }
                    }
                });
                builder.setNegativeButton("الغاء", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        set_user_adress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);
                EditText txt = new EditText(ProfileActivity.this);
                txt.setHint("عنوان منزلك");
                txt.setText(set_user_adress.getText());
                builder.setTitle("تغيير العنوان");
                builder.setView(txt);
                // Same rule as the name dialog: only non-empty text replaces the shown address,
                // and the database changes only on update.
                builder.setPositiveButton("تغيير", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!txt.getText().toString().isEmpty()) {
                            set_user_adress.setText(txt.getText());
                            dialog.dismiss();

                        } else {
                            txt.setError("le champ d'adress ne peut pas etre vide");
                        }
                    }
                });
                builder.setNegativeButton("الغاء", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        set_user_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);
                EditText txt = new EditText(ProfileActivity.this);
                txt.setHint("رقم هاتفك");
                txt.setText(set_user_number.getText());
                builder.setTitle("تغيير رقم هاتفك");
                builder.setView(txt);
                // Only non-empty text replaces the shown phone number. It is saved as typed, with
                // no format check.
                builder.setPositiveButton("تغيير", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!txt.getText().toString().isEmpty()) {
                            set_user_number.setText(txt.getText());
                            dialog.dismiss();

                        } else {
                            txt.setError("le numéro ne peut pas etre vide");
                        }
                    }
                });
                builder.setNegativeButton("الغاء", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        // Chooses the save path by updateClicked. "clicked" goes through validateUserInput for the
        // wilaya check, the upload and the full save. Otherwise UpdateProfileData saves the four
        // text fields without the wilaya check.
        update_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (updateClicked.equals("clicked"))
                    validateUserInput();
                else {
                    UpdateProfileData();
                }

            }
        });
        // Switches the update button to the image path before cropping starts. The cropper gets
        // the previous resultUri, which is null before any crop, and setAspectRatio(1, 1) asks for
        // a square crop.
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateClicked = "clicked";
                CropImage.ActivityBuilder cropImage = CropImage.activity(resultUri);
                cropImage.setAspectRatio(1, 1);
                cropImage.start(ProfileActivity.this);
            }
        });
    }

}
