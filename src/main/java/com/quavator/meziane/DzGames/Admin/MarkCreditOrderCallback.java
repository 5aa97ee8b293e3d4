/*
 * Runs after the order node is removed in the paysera path, marking that order as "no" and then
 * starting the user notification.
 */
package com.quavator.meziane.DzGames.Admin;

import com.google.firebase.database.FirebaseDatabase;
import com.google.android.gms.tasks.OnSuccessListener;

class MarkCreditOrderCallback implements OnSuccessListener<Void> {
    final RemoveOrderCallback parent;

    MarkCreditOrderCallback(RemoveOrderCallback removeOrderCallback) {
        this.parent = removeOrderCallback;
    }

    @Override
    public void onSuccess(Void task) {
        // Four parent links reach the clicked row's holder, whose user id and key address User
        // Credit Order/<user>/<key>/state.
        FirebaseDatabase.getInstance().getReference().child("User Credit Order").child(this.parent.parent.parent.parent.holder.userId.getText().toString()).child(this.parent.parent.parent.parent.holder.key.getText().toString()).child("state").setValue("no").addOnSuccessListener(new NotifyUserCallback(this));
    }
}
