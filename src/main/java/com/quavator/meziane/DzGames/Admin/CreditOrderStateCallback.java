package com.quavator.meziane.DzGames.Admin;

import c.c.a.a.h.e_2;
import c.c.b.i.g;

/**
 * Second step of the accept chain. It marks the user's credit order state as "ok" after the
 * history entry was saved.
 */
class CreditOrderStateCallback implements e_2<Void> {

    final OrderSaveCallback orderSave;

    CreditOrderStateCallback(OrderSaveCallback orderSave) {

        this.orderSave=orderSave;
    }

    @Override
    public void a(Void aVoid) {

        g.b().a().b("User Credit Order").b(orderSave.acceptListener.
                orderAction.holder.userId.getText().toString()).b(orderSave.acceptListener.orderAction.
                holder.key.getText().toString()).b("state").a("ok").
                a(new CreditStateUpdateCallback(this));

    }
}
