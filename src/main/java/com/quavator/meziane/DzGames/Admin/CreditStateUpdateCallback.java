package com.quavator.meziane.DzGames.Admin;

import c.c.a.a.h.e_2;

/**
 * Third step of the accept chain. It removes the order from the pending orders reference once its
 * state has been set to ok.
 */
class CreditStateUpdateCallback implements e_2<Void> {

    final CreditOrderStateCallback creditState;

    CreditStateUpdateCallback(CreditOrderStateCallback creditState) {

        this.creditState=creditState;
    }

    @Override
    public void a(Void aVoid) {

        creditState.orderSave.acceptListener.orderAction.parent.
                activity.ordersRef.
                b(creditState.orderSave.acceptListener.orderAction.holder.key.
                        getText().toString()).e().
                a(new CreditDoneToastCallback(this));
    }
}
