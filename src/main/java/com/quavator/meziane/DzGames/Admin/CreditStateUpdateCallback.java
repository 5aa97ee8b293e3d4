/*
 * Fourth step of the accept chain: once the user's order is marked "ok", it removes the order from
 * the activity's ordersRef by its key. Each step starts only from the previous one's success, so
 * removal follows the history copy and the state write.
 */
package com.quavator.meziane.DzGames.Admin;

import com.google.android.gms.tasks.OnSuccessListener;

class CreditStateUpdateCallback implements OnSuccessListener<Void> {

    final CreditOrderStateCallback creditState;

    CreditStateUpdateCallback(CreditOrderStateCallback creditState) {

        this.creditState=creditState;
    }

    @Override
    public void onSuccess(Void aVoid) {

        creditState.orderSave.acceptListener.orderAction.parent.
                activity.ordersRef.
                child(creditState.orderSave.acceptListener.orderAction.holder.key.
                        getText().toString()).removeValue().
                addOnSuccessListener(new CreditDoneToastCallback(this));
    }
}
