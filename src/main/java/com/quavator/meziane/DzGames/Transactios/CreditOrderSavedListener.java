/*
 * Runs after the order map is saved under creditOrdersRef. It saves the same map under
 * userCreditOrderRef, then passes success to OrderPlacedListener, which reaches the activity back
 * through this listener's chain.
 */
package com.quavator.meziane.DzGames.Transactios;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Listens for complete data written to credit order location
 */
class CreditOrderSavedListener implements OnSuccessListener<Void> {

    final UserDataListener userDataListener;
    CreditOrderSavedListener(UserDataListener userDataListener){
        this.userDataListener = userDataListener;
    }
    @Override
    public void onSuccess(Void aVoid) {
        userDataListener.downloadListener.uploadListener.activity.userCreditOrderRef.updateChildren(userDataListener.userData).addOnSuccessListener(new OrderPlacedListener(this));
    }
}
