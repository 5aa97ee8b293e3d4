package com.quavator.meziane.DzGames.Admin;

import c.c.a.a.h.c_2;
import c.c.a.a.h.g;

import java.util.HashMap;

/**
 * Completion listener for the notification write. The history copy is written only if that task
 * succeeded, so a failed notification stops the whole chain.
 */
class OrderSaveCallback implements c_2<Void> {

    final AcceptOrderClickListener acceptListener;
    final HashMap values;

    OrderSaveCallback(AcceptOrderClickListener acceptListener, HashMap values) {

        this.acceptListener =acceptListener;
        this.values= values;

    }

    @Override
    public void a(g<Void> task) {
        if(task.e())
        {

            acceptListener.orderAction.parent.activity.historyRef.
                    b(acceptListener.orderAction.holder.key.
                            getText().toString()).a(values).a(
                            new CreditOrderStateCallback(this));

        }
    }
}
