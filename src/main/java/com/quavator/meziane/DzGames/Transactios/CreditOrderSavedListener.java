package com.quavator.meziane.DzGames.Transactios;

import c.c.a.a.h.e_2;

/**
 * Listens for complete data written to credit order location
 */
class CreditOrderSavedListener implements e_2<Void> {

    final UserDataListener userDataListener;
    CreditOrderSavedListener(UserDataListener userDataListener){
        this.userDataListener = userDataListener;
    }
    @Override
    public void a(Void aVoid) {
        userDataListener.downloadListener.uploadListener.activity.userCreditOrderRef.a(userDataListener.userData).a(new OrderPlacedListener(this));
    }
}
