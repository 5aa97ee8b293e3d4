/*
 * Writes a cancellation notice to the user's notification list as the last database step of the
 * non-paysera rejection chain, choosing its title and text by transaction type. It refreshes the
 * activity's shared currentDate and currentTime fields and reuses them for the node key, then
 * passes completion to ShowDeletedToastCallback.
 */
package com.quavator.meziane.DzGames.Admin;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.android.gms.tasks.OnSuccessListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

class NotifyOrderCallback implements OnSuccessListener<Void> {
    final MarkCreditOrderFallbackCallback parent;

    NotifyOrderCallback(MarkCreditOrderFallbackCallback markCreditOrderFallbackCallback) {
        this.parent = markCreditOrderFallbackCallback;
    }

    @Override
    public void onSuccess(Void task) {
        DatabaseReference notificationsRef = FirebaseDatabase.getInstance().getReference().child("Notifications");
        Calendar calendar = Calendar.getInstance();
        // Both strings come from the same Calendar reading, so the date and time parts of the key
        // describe one instant; the date pattern gives eight digits, year then month then day.
        this.parent.parent.parent.parent.parent.activity.currentDate = new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
        this.parent.parent.parent.parent.parent.activity.currentTime = new SimpleDateFormat("HH:mm:ss a").format(calendar.getTime());
        // The normalized values are written back to the activity fields because the notification
        // key below reads them from there.
        this.parent.parent.parent.parent.parent.activity.currentDate = AdminTransactionActivity.normalizeDateText(this.parent.parent.parent.parent.parent.activity.currentDate);
        this.parent.parent.parent.parent.parent.activity.currentTime = AdminTransactionActivity.normalizeDateText(this.parent.parent.parent.parent.parent.activity.currentTime);
        Map<String, String> map = new HashMap();
        // The type tested here is read from the row's view text, while amount and the stored type
        // come from activity fields that RejectOrderDialogListener set before the chain began; a
        // rejection started in the meantime would change those fields.
        if (this.parent.parent.parent.parent.holder.transactionType.getText().toString().equals("googleplay")) {
            map.put("title", "بطاقة جوجل بلاي");
            map.put("description", "تم الغاء طلبك الخاص بشراء بطاقة جوجل بلاي من نوع " + this.parent.parent.parent.parent.parent.activity.amount + " !");
        } else if (this.parent.parent.parent.parent.holder.transactionType.getText().toString().equals("free_fire_charge") || this.parent.parent.parent.parent.holder.transactionType.getText().toString().equals("free_fire_bonus") || this.parent.parent.parent.parent.holder.transactionType.getText().toString().equals("free_fire_others")) {
            map.put("title", "شحن لعبة فري فاير");
            map.put("description", "تم الغاء طلبك الخاص بشحن لعبة فري فاير  !");
        } else if (this.parent.parent.parent.parent.holder.transactionType.getText().toString().equals("pubg") || this.parent.parent.parent.parent.holder.transactionType.getText().toString().equals("pubg_lite")) {
            map.put("title", "شحن لعبة بابجي");
            map.put("description", "تم الغاء طلبك الخاص بشحن لعبة بابجي  !");
        } else {
            map.put("title", "رصيد");
            map.put("description", "تم الغاء طلبك للرصيد الخاص بشراء " + this.parent.parent.parent.parent.parent.activity.amount + " " + this.parent.parent.parent.parent.parent.activity.transactionType + " !");
        }
        map.put("type", this.parent.parent.parent.parent.parent.activity.transactionType);
        // The displayed date uses slashes and is not normalized, unlike the key's date part; only
        // the time is shared between them.
        map.put("date", new SimpleDateFormat("yyyy/MM/dd").format(calendar.getTime()) + " " + this.parent.parent.parent.parent.parent.activity.currentTime);
        // Notifications/<user id>/<date time>
        notificationsRef.child(this.parent.parent.parent.parent.holder.userId.getText().toString()).child(this.parent.parent.parent.parent.parent.activity.currentDate + " " + this.parent.parent.parent.parent.parent.activity.currentTime).setValue(map).addOnCompleteListener(new ShowDeletedToastCallback(this));
    }
}
