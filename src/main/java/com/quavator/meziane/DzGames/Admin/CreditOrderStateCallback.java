/*
 * Third step of the accept chain, run after the history copy is saved. It sets state to "ok" on
 * the user's order at User Credit Order/userId/key, reading both ids from the row's views at this
 * moment. On success it hands off to CreditStateUpdateCallback.
 */
package com.quavator.meziane.DzGames.Admin;

import com.google.firebase.database.FirebaseDatabase;
import com.google.android.gms.tasks.OnSuccessListener;

class CreditOrderStateCallback implements OnSuccessListener<Void> {

    final OrderSaveCallback orderSave;

    CreditOrderStateCallback(OrderSaveCallback orderSave) {

        this.orderSave=orderSave;
    }

    @Override
    public void onSuccess(Void aVoid) {

        FirebaseDatabase.getInstance().getReference().child("User Credit Order").child(orderSave.acceptListener.
                orderAction.holder.userId.getText().toString()).child(orderSave.acceptListener.orderAction.
                holder.key.getText().toString()).child("state").setValue("ok").
                addOnSuccessListener(new CreditStateUpdateCallback(this));

    }
}
