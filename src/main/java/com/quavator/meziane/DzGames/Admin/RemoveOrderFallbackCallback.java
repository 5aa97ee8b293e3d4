package com.quavator.meziane.DzGames.Admin;

import c.c.a.a.h.e_2;

/**
 * Removes the order node, then continues to mark the credit order.
 */
class RemoveOrderFallbackCallback implements e_2<Void> {
    final RejectOrderDialogListener parent;

    RemoveOrderFallbackCallback(RejectOrderDialogListener dialogListener) {
        this.parent = dialogListener;
    }

    @Override
    public void a(Void task) {
        this.parent.parent.parent.activity.ordersRef.b(this.parent.parent.holder.key.getText().toString()).e().a(new MarkCreditOrderFallbackCallback(this));
    }
}
