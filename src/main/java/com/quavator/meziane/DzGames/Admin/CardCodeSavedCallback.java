package com.quavator.meziane.DzGames.Admin;

import android.widget.Toast;

import com.google.firebase.database.FirebaseDatabase;
import com.google.android.gms.tasks.OnSuccessListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Last part of the gift card accept chain, run once the history copy is saved. Like the other
 * accept chain it notifies the user, sets the order state to "ok", removes the pending order,
 * then closes the progress dialog with a toast; each step waits for the previous write.
 */
class CardCodeSavedCallback implements OnSuccessListener<Void> {

    final CardCodeUploadCallback codeUpload;
    final HashMap values;

    CardCodeSavedCallback(CardCodeUploadCallback codeUpload, HashMap values) {

        this.codeUpload= codeUpload;
        this.values= values;

    }

    @Override
    public void onSuccess(Void aVoid) {

        final OrderActionClickListener orderAction=codeUpload.codeDialog.orderAction;
        final AdminTransactionActivity activity=orderAction.parent.activity;
        final String userId=orderAction.holder.userId.getText().toString();
        final String key=orderAction.holder.key.getText().toString();

        // One Calendar read gives the notification key and its date field, as in the other chain.
        Calendar cal = Calendar.getInstance();
        activity.currentDate=AdminTransactionActivity.normalizeDateText(
                new SimpleDateFormat("yyyyMMdd").format(cal.getTime()));
        activity.currentTime=AdminTransactionActivity.normalizeDateText(
                new SimpleDateFormat("HH:mm:ss a").format(cal.getTime()));

        Map<String,Object> notMap=new HashMap<>();
        notMap.put("title","بطاقة جوجل بلاي");
        notMap.put("description","تم ارسال كود بطاقة جوجل بلاي من نوع "+values.get("euro_amount")+" ! تجده في طلباتك");
        notMap.put("date",new SimpleDateFormat("yyyy/MM/dd").format(cal.getTime())+" "+activity.currentTime);
        notMap.put("type",values.get("type"));

        FirebaseDatabase.getInstance().getReference().child("Notifications").child(userId).child(activity.currentDate+" "+activity.currentTime)
                .updateChildren(notMap).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

                FirebaseDatabase.getInstance().getReference().child("User Credit Order").child(userId).child(key).child("state").setValue("ok")
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                        activity.ordersRef.child(key).removeValue().addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {

                                activity.progressDialog.dismiss();
                                Toast.makeText(activity, "تم ارسال البطاقة بنجاح", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        });
    }
}
