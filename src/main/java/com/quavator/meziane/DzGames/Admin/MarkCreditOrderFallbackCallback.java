/*
 * Non-paysera counterpart of MarkCreditOrderCallback: after the order node is removed it writes
 * state "no" for that order under the user's credit orders, then starts NotifyOrderCallback.
 */
package com.quavator.meziane.DzGames.Admin;

import com.google.firebase.database.FirebaseDatabase;
import com.google.android.gms.tasks.OnSuccessListener;

class MarkCreditOrderFallbackCallback implements OnSuccessListener<Void> {
    final RemoveOrderFallbackCallback parent;

    MarkCreditOrderFallbackCallback(RemoveOrderFallbackCallback removeOrderFallbackCallback) {
        this.parent = removeOrderFallbackCallback;
    }

    @Override
    public void onSuccess(Void task) {
        // Only three parent links reach the holder here, because this chain has no Total_amount
        // step.
        FirebaseDatabase.getInstance().getReference().child("User Credit Order").child(this.parent.parent.parent.holder.userId.getText().toString()).child(this.parent.parent.parent.holder.key.getText().toString()).child("state").setValue("no").addOnSuccessListener(new NotifyOrderCallback(this));
    }
}
