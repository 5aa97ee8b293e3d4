package com.quavator.meziane.DzGames.Admin;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Removes the order under ordersRef. It runs only after the user's record has been written from the
 * saved map.
 */
class RemoveOrderCallback implements OnSuccessListener<Void> {
    final UpdateUserCreditCallback parent;

    RemoveOrderCallback(UpdateUserCreditCallback updateUserCreditCallback) {
        this.parent = updateUserCreditCallback;
    }

    @Override
    public void onSuccess(Void task) {
        this.parent.parent.parent.parent.activity.ordersRef.child(this.parent.parent.parent.holder.key.getText().toString()).removeValue().addOnSuccessListener(new MarkCreditOrderCallback(this));
    }
}
