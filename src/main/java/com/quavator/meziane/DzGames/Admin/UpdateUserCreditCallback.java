/*
 * Runs after Total_amount is written in the paysera path, merging the saved row map into userRef
 * under the row's key, then starting RemoveOrderCallback.
 */
package com.quavator.meziane.DzGames.Admin;


import com.google.android.gms.tasks.OnSuccessListener;

import java.util.HashMap;

class UpdateUserCreditCallback implements OnSuccessListener<Void> {
    final RejectOrderDialogListener parent;

    /**
     * The six order fields built by RejectOrderDialogListener; updateChildren replaces only these
     * children.
     */
    final HashMap map;

    UpdateUserCreditCallback(RejectOrderDialogListener dialogListener, HashMap hashMap) {
        this.parent = dialogListener;
        this.map = hashMap;
    }

    @Override
    public void onSuccess(Void task) {
        this.parent.parent.parent.activity.userRef.child(this.parent.parent.holder.key.getText().toString()).updateChildren(this.map).addOnSuccessListener(new RemoveOrderCallback(this));
    }
}
