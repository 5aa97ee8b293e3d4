package com.quavator.meziane.DzGames.Admin;

import c.c.b.i.g;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Second step of the accept chain. It marks the user's credit order state as "ok" after the
 * history entry was saved.
 */
class CreditOrderStateCallback implements OnSuccessListener<Void> {

    final OrderSaveCallback orderSave;

    CreditOrderStateCallback(OrderSaveCallback orderSave) {

        this.orderSave=orderSave;
    }

    @Override
    public void onSuccess(Void aVoid) {

        g.b().a().b("User Credit Order").b(orderSave.acceptListener.
                orderAction.holder.userId.getText().toString()).b(orderSave.acceptListener.orderAction.
                holder.key.getText().toString()).b("state").a("ok").
                addOnSuccessListener(new CreditStateUpdateCallback(this));

    }
}
