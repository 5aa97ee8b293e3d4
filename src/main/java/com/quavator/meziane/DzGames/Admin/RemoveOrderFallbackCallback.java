/*
 * Second step of the non-paysera chain: once the map is stored under userRef by the row's key, it
 * deletes the order under ordersRef by the same key and then starts
 * MarkCreditOrderFallbackCallback.
 */
package com.quavator.meziane.DzGames.Admin;

import com.google.android.gms.tasks.OnSuccessListener;

class RemoveOrderFallbackCallback implements OnSuccessListener<Void> {
    final RejectOrderDialogListener parent;

    RemoveOrderFallbackCallback(RejectOrderDialogListener dialogListener) {
        this.parent = dialogListener;
    }

    @Override
    public void onSuccess(Void task) {
        this.parent.parent.parent.activity.ordersRef.child(this.parent.parent.holder.key.getText().toString()).removeValue().addOnSuccessListener(new MarkCreditOrderFallbackCallback(this));
    }
}
