/*
 * Lets the user write a message to the address passed in the "devmail" extra and hands it to an
 * email app. onCreate shows that address in a TextView. SendEmail reads it back from the view,
 * together with the subject and body, when send is tapped.
 */
package com.quavator.meziane.DzGames.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quavator.meziane.DzGames.R;

public class SendEmailAct extends AppCompatActivity {
    private EditText subject_input ;
    private EditText body_input;
    private Button send;
    /**
     * EXTRA_EMAIL takes a String array, so the shown text is split on commas. For example, "a,b"
     * gives two recipients, and an empty text gives one empty entry. The "message/rfc822" type
     * asks for apps that handle mail messages.
     */
    private void SendEmail() {
        String dev_email[] = devmail.getText().toString().split(",");
        String subject  = subject_input.getText().toString();
        String body = body_input.getText().toString();

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, dev_email);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.setType("message/rfc822");
        startActivity(Intent.createChooser(intent,"Choisir votre email application"));
    }
    private TextView devmail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_email);
        Toolbar toolbar = findViewById(R.id.allUsers_bar);
        devmail = findViewById(R.id.dev_mail);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Feedback");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        subject_input = findViewById(R.id.sujet_text);
        body_input = findViewById(R.id.email_contenu);
        send = findViewById(R.id.send_email);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendEmail();
            }
        });
        // The recipient comes only from this extra. SendEmail reads it later from the devmail
        // view, not from the intent.
        String dev_mail= getIntent().getStringExtra("devmail");
        devmail.setText(dev_mail);
    }
}
