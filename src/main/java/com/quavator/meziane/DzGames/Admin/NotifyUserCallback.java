/*
 * Final notification step of the paysera rejection chain: it stamps the activity's shared
 * currentDate and currentTime, writes one credit-cancellation notice for the user, then hands
 * completion to DeleteOrderCallback. Unlike NotifyOrderCallback it always uses the credit wording,
 * whatever the transaction type.
 */
package com.quavator.meziane.DzGames.Admin;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.android.gms.tasks.OnSuccessListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

class NotifyUserCallback implements OnSuccessListener<Void> {
    final MarkCreditOrderCallback parent;

    NotifyUserCallback(MarkCreditOrderCallback creditOrderCallback) {
        this.parent = creditOrderCallback;
    }

    @Override
    public void onSuccess(Void task) {
        DatabaseReference notificationsRef = FirebaseDatabase.getInstance().getReference().child("Notifications");
        Calendar calendar = Calendar.getInstance();
        // Date and time are formatted from one Calendar reading, so both halves of the key
        // describe the same instant.
        this.parent.parent.parent.parent.parent.parent.activity.currentDate = new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
        this.parent.parent.parent.parent.parent.parent.activity.currentTime = new SimpleDateFormat("HH:mm:ss a").format(calendar.getTime());
        // The normalized results go back into the activity fields, which the key line reads.
        this.parent.parent.parent.parent.parent.parent.activity.currentDate = AdminTransactionActivity.normalizeDateText(this.parent.parent.parent.parent.parent.parent.activity.currentDate);
        this.parent.parent.parent.parent.parent.parent.activity.currentTime = AdminTransactionActivity.normalizeDateText(this.parent.parent.parent.parent.parent.parent.activity.currentTime);
        Map<String, String> map = new HashMap();
        map.put("title", "رصيد");
        // Amount and type come from the activity, where RejectOrderDialogListener set them when
        // the rejection started.
        map.put("description", "تم الغاء طلبك للرصيد الخاص بشراء " + this.parent.parent.parent.parent.parent.parent.activity.amount + " " + this.parent.parent.parent.parent.parent.parent.activity.transactionType + " !");
        map.put("type", this.parent.parent.parent.parent.parent.parent.activity.transactionType);
        // The key and this displayed date share the time but differ in date form: the key uses the
        // normalized eight-digit date, this field a slashed one.
        map.put("date", new SimpleDateFormat("yyyy/MM/dd").format(calendar.getTime()) + " " + this.parent.parent.parent.parent.parent.parent.activity.currentTime);
        // Notifications/<user id>/<date time>
        notificationsRef.child(this.parent.parent.parent.parent.parent.holder.userId.getText().toString()).child(this.parent.parent.parent.parent.parent.parent.activity.currentDate + " " + this.parent.parent.parent.parent.parent.parent.activity.currentTime).setValue(map).addOnCompleteListener(new DeleteOrderCallback(this));
    }
}
