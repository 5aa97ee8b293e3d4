package com.quavator.meziane.DzGames.Admin;

import c.c.a.a.h.e_2;

/**
 * Removes the order under ordersRef. It runs only after the user's record has been written from the
 * saved map.
 */
class RemoveOrderCallback implements e_2<Void> {
    final UpdateUserCreditCallback parent;

    RemoveOrderCallback(UpdateUserCreditCallback updateUserCreditCallback) {
        this.parent = updateUserCreditCallback;
    }

    @Override
    public void a(Void task) {
        this.parent.parent.parent.parent.activity.ordersRef.b(this.parent.parent.parent.holder.key.getText().toString()).e().a(new MarkCreditOrderCallback(this));
    }
}
