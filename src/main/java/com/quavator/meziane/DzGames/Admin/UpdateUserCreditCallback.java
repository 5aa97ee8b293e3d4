package com.quavator.meziane.DzGames.Admin;

import c.c.a.a.h.e_2;

import java.util.HashMap;

/**
 * Paysera branch, step two. It runs after Total_amount is written and copies the holder's fields
 * under userRef at the order key.
 */
class UpdateUserCreditCallback implements e_2<Void> {
    final RejectOrderDialogListener parent;

    final HashMap val$map;

    UpdateUserCreditCallback(RejectOrderDialogListener dialogListener, HashMap hashMap) {
        this.parent = dialogListener;
        this.val$map = hashMap;
    }

    @Override
    public void a(Void task) {
        this.parent.parent.parent.activity.userRef.b(this.parent.parent.holder.key.getText().toString()).a(this.val$map).a(new RemoveOrderCallback(this));
    }
}
