package com.quavator.meziane.DzGames.Admin;

import c.c.a.a.h.e_2;
import c.c.b.i.g;

/**
 * Sets the credit order state to "no" after the order is removed, then sends the notification.
 */
class MarkCreditOrderFallbackCallback implements e_2<Void> {
    final RemoveOrderFallbackCallback parent;

    MarkCreditOrderFallbackCallback(RemoveOrderFallbackCallback removeOrderFallbackCallback) {
        this.parent = removeOrderFallbackCallback;
    }

    @Override
    public void a(Void task) {
        g.b().a().b("User Credit Order").b(this.parent.parent.parent.holder.userId.getText().toString()).b(this.parent.parent.parent.holder.key.getText().toString()).b("state").a((Object) "no").a(new NotifyOrderCallback(this));
    }
}
