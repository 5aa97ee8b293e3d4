/*
 * Sends a free-text notification from the admin to the row's user. It raises the user's
 * notification count and builds the title, message, type and date. It also stores the normalized
 * date and time on the activity, shows the progress dialog and writes the notification under
 * Notifications/userId. MessageSentToast dismisses the dialog on success. The key layout and date
 * formats match AcceptOrderClickListener, so both kinds of notification share one list per user.
 */
package com.quavator.meziane.DzGames.Admin;

import android.content.DialogInterface;
import android.widget.EditText;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

class SendNotificationClickListener implements DialogInterface.OnClickListener {

    final SendNotificationDialogListener sendDialog;
    /**
     * This is the message dialog's input, read only when send is pressed.
     */
    final EditText messageField;

    SendNotificationClickListener(SendNotificationDialogListener sendDialog, EditText messageField) {

        this.sendDialog=sendDialog;
        this.messageField= messageField;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        // the user's current notification count is kept in the field's hint
        FirebaseDatabase.getInstance().getReference().child(
                "notification count").child(sendDialog.contact.
                holder.userId.getText().toString()
        ).setValue(sendDialog.contact.
                holder.userId.
                getHint().toString().isEmpty()? "1"
                :String.valueOf(Integer.valueOf(
                sendDialog.contact.
                        holder.userId.
                        getHint().toString())+1));
        // The count write above is not awaited; an empty hint stores "1" and a hint of "7" stores
        // "8". A non-numeric hint throws NumberFormatException before this point, so no
        // notification is sent.
        Calendar cal = Calendar.getInstance();
        // A single Calendar instant feeds every format, so the key and the "date" field agree.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        DatabaseReference notificationsRef=FirebaseDatabase.getInstance().
                getReference().child("Notifications");
        sendDialog.contact.parent.
                activity.currentDate=sdf.format(cal.getTime());
        // HH is a 24-hour hour, so the AM/PM marker follows a 24-hour time.
        SimpleDateFormat ssdf = new SimpleDateFormat("HH:mm:ss a");
        sendDialog.contact.parent.
                activity.currentTime=ssdf.format(cal.getTime());
        // Both parts are normalized before they form the key, and the activity keeps them as
        // shared state.
        sendDialog.contact.parent.
                activity.currentDate=AdminTransactionActivity.normalizeDateText(sendDialog.contact.parent.activity.currentDate);
        sendDialog.contact.parent.
                activity.currentTime=AdminTransactionActivity.normalizeDateText(sendDialog.contact.parent.activity.currentTime);

        Map<String,Object> notMap=new HashMap<>();

        notMap.put("title","رسالة من الأدمن");

            // Empty text is not rejected, so the description can be an empty string.
            notMap.put("description",messageField.getText().toString());

        SimpleDateFormat sdfs = new SimpleDateFormat("yyyy/MM/dd");
        String currentDateandTime = sdfs.format(cal.getTime());

            // The type comes from the row's transaction type, so the message is tagged like the
            // order it concerns.
            notMap.put("type",sendDialog.
                    contact.holder.transactionType.getText().toString());

                notMap.put("date",currentDateandTime+" "+sendDialog.contact.parent.
                        activity.currentTime);
                sendDialog.contact.parent.
                        activity.progressDialog.setTitle("ارسال اشعار للزبون");
                sendDialog.contact.parent.
                        activity.progressDialog.setCanceledOnTouchOutside(false);
                sendDialog.contact.parent.
                        activity.progressDialog.setMessage("يرجى الانتظار حتى الارسال");
                sendDialog.contact.parent.
                        activity.progressDialog.show();
                // The key is "currentDate currentTime" under the user's id. Two notifications for
                // one user in the same second share it, and updateChildren merges them.
                notificationsRef.child(sendDialog.contact.holder.userId.getText().toString()).
                    child(sendDialog.contact.parent.activity.currentDate+" "+sendDialog.contact.parent.
                            activity.currentTime).updateChildren(notMap).addOnSuccessListener(new MessageSentToast(this));

    }
}
