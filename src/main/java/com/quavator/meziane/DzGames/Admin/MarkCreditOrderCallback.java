package com.quavator.meziane.DzGames.Admin;

import c.c.a.a.h.e_2;
import c.c.b.i.g;

/**
 * Marks the user's credit order state as "no" once the order node is removed. The next step, the
 * notification, runs only after this write succeeds.
 */
class MarkCreditOrderCallback implements e_2<Void> {
    final RemoveOrderCallback parent;

    MarkCreditOrderCallback(RemoveOrderCallback removeOrderCallback) {
        this.parent = removeOrderCallback;
    }

    @Override
    public void a(Void task) {
        g.b().a().b("User Credit Order").b(this.parent.parent.parent.parent.holder.userId.getText().toString()).b(this.parent.parent.parent.parent.holder.key.getText().toString()).b("state").a((Object) "no").a(new NotifyUserCallback(this));
    }
}
