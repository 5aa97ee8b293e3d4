/*
 * Accepts a non-card order once the admin confirms the amount was sent. It shows the activity's
 * progress dialog, raises the user's notification count and writes a notification. The
 * notification write's completion starts a chain. OrderSaveCallback copies the order into history,
 * CreditOrderStateCallback marks the user's order "ok", CreditStateUpdateCallback removes it from
 * the pending orders, and CreditDoneToastCallback dismisses the dialog. Every step reads key and
 * userId from the row's views again at the time it runs, so the holder's views supply the data for
 * the whole chain.
 */
package com.quavator.meziane.DzGames.Admin;

import android.content.DialogInterface;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

class AcceptOrderClickListener implements DialogInterface.OnClickListener {

    /**
     * Gives access to the row holder and, through parent.activity, to the activity's shared fields
     * and progress dialog.
     */
    final OrderActionClickListener orderAction;

    AcceptOrderClickListener(OrderActionClickListener orderAction) {

        this.orderAction= orderAction;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The progress dialog goes up before any write and ignores outside touches while the chain
        // runs.
        orderAction.parent.activity.progressDialog.setTitle("قبول المعاملة");
        orderAction.parent.activity.
                progressDialog.setCanceledOnTouchOutside(false);
        orderAction.parent.activity.
                progressDialog.setMessage("جاري قبول المعاملة...");
        // The count write that follows is not awaited. An empty hint stores "1" and a hint of "4"
        // stores "5". A non-numeric hint makes Integer.valueOf throw NumberFormatException before
        // the notification is written.
        orderAction.parent.activity.
                progressDialog.show();

        // the user's current notification count is kept in the field's hint
        FirebaseDatabase.getInstance().getReference().child(
                "notification count").child(orderAction.holder.userId.
                getText().toString()
        ).setValue(orderAction.holder.userId.
                getHint().toString().isEmpty()? "1"
                :String.valueOf(Integer.valueOf(
                orderAction.
                        holder.userId.
                        getHint().toString())+1));

        // orderType and orderAmount are stored on the activity, where other listeners share them,
        // and are read below to choose the notification text.
        orderAction.parent.activity.orderType=orderAction.holder.transactionType.getText().
                toString();


        orderAction.parent.activity.orderAmount=orderAction.
                holder.amount.
                getText().toString();

        // This is the order copy that OrderSaveCallback later merges into historyRef under the
        // order key; it captures the row's text at click time.
        HashMap<String,Object> values=new HashMap<>();
        values.put("username",orderAction.holder.
                username.getText().toString());
        values.put("image",orderAction.holder.
                transactionImage.getText().toString());
        values.put("email",orderAction.holder.
                email.getText().toString());
        values.put("type",orderAction.holder.
                transactionType.getText().toString());
        values.put("euro_amount",orderAction.holder.
                amount.getText().toString());
        values.put("date_time",orderAction.holder.
                dateTime.getText().toString());

        DatabaseReference notificationsRef=FirebaseDatabase.getInstance().
                getReference().child("Notifications");

        Map<String,Object> notMap=new HashMap<>();
        // A single Calendar instant feeds every format below, so the key date, key time and "date"
        // field describe the same moment.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        orderAction.parent.activity.currentDate=sdf.format(cal.getTime());
        // HH is a 24-hour hour, so the AM/PM marker follows a 24-hour time rather than a 12-hour
        // one.
        SimpleDateFormat ssdf = new SimpleDateFormat("HH:mm:ss a");
        orderAction.parent.activity.currentTime=ssdf.format(cal.getTime());
        // Both parts pass through normalizeDateText before they form the notification key and the
        // "date" field.
        orderAction.parent.activity.
                currentDate=AdminTransactionActivity.normalizeDateText(orderAction.parent.activity.currentDate);
        orderAction.parent.activity.
                currentTime=AdminTransactionActivity.normalizeDateText(orderAction.parent.activity.currentTime);



        // The three free_fire_* types share one title and pubg and pubg_lite share another. Any
        // other type gets the credit title with the type text appended directly.
        if(orderAction.parent.activity.orderType.equals("free_fire_charge")||
                orderAction.parent.activity.orderType.equals("free_fire_bonus")||
                orderAction.parent.activity.orderType.equals("free_fire_others") )
            notMap.put("title","شحن لعبة فري فاير ");

        else if(orderAction.parent.activity.orderType.equals("pubg")||
                orderAction.parent.activity.orderType.equals("pubg_lite"))
            notMap.put("title","شحن لعبة بابجي ");

        else
            notMap.put("title","رصيد"+orderAction.parent.activity.orderType);



        // The same grouping picks the description. Game types append holder.amount; other types
        // use orderType and orderAmount, which hold the same row text.
        if(orderAction.parent.activity.orderType.equals("free_fire_charge")||
                orderAction.parent.activity.orderType.equals("free_fire_bonus")||
                orderAction.parent.activity.orderType.equals("free_fire_others") )

            notMap.put("description","لقد تم شحن حسابك على فري فاير ب"+orderAction.holder.amount.getText().toString());
        else if(orderAction.parent.activity.orderType.equals("pubg")||
                orderAction.parent.activity.orderType.equals("pubg_lite"))
            notMap.put("description","لقد تم شحن حسابك على بابجي ب"+orderAction.holder.amount.getText().toString());
        else
            notMap.put("description"," لقد استقبلت رصيد "+orderAction.parent.activity.orderType+" قيمته"+orderAction.parent.activity.orderAmount+" !");

        // The "date" field uses a slash-separated date plus the normalized time, a different form
        // from the compact date in the key.
        SimpleDateFormat sdfs = new SimpleDateFormat("yyyy/MM/dd");
        String currentDateandTime = sdfs.format(cal.getTime());
        notMap.put("date",currentDateandTime+" "+orderAction.parent.activity.
                currentTime);
        notMap.put("type",orderAction.holder.transactionType.getText().toString());
        // The notification is stored at Notifications/userId/"currentDate currentTime". Two
        // notifications for one user within the same second share a key, and updateChildren merges
        // them. An OnComplete listener is used so that OrderSaveCallback checks success itself.
        notificationsRef.child(orderAction.holder.
                userId.getText().toString()).child(orderAction.parent.activity.
                currentDate+" "+orderAction.parent.activity.
                currentTime).updateChildren(notMap).addOnCompleteListener(
                new OrderSaveCallback(this,values));
    }
}
