/*
 * Final step of the accept chain, reached only after the pending order was removed. It dismisses
 * the progress dialog shown by AcceptOrderClickListener and shows a success toast. The activity is
 * reached back through the stateUpdate, creditState, orderSave and acceptListener links.
 */
package com.quavator.meziane.DzGames.Admin;

import android.widget.Toast;
import com.google.android.gms.tasks.OnSuccessListener;


class CreditDoneToastCallback implements OnSuccessListener<Void> {

    final CreditStateUpdateCallback stateUpdate;

    CreditDoneToastCallback(CreditStateUpdateCallback stateUpdate) {

        this.stateUpdate=stateUpdate;
    }

    @Override
    public void onSuccess(Void aVoid) {

        stateUpdate.creditState.orderSave.acceptListener.
                orderAction.parent.activity.progressDialog.dismiss();
        Toast.makeText(stateUpdate.creditState.orderSave.acceptListener.
                orderAction.parent.activity, "تم ارسال الرصيد بنجاح", Toast.LENGTH_SHORT).show();

    }
}
