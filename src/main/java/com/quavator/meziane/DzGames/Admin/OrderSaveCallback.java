/*
 * Second step of the accept chain, run when the notification write completes. Only on success does
 * it merge the order copy into historyRef under the row's key, with CreditOrderStateCallback
 * continuing; a failed write ends the chain here.
 */
package com.quavator.meziane.DzGames.Admin;


import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;

class OrderSaveCallback implements OnCompleteListener<Void> {

    final AcceptOrderClickListener acceptListener;
    /**
     * These are the six order fields built by AcceptOrderClickListener at click time.
     */
    final HashMap values;

    OrderSaveCallback(AcceptOrderClickListener acceptListener, HashMap values) {

        this.acceptListener =acceptListener;
        this.values= values;

    }

    @Override
    public void onComplete(Task<Void> task) {
        if(task.isSuccessful())
        {

            acceptListener.orderAction.parent.activity.historyRef.
                    child(acceptListener.orderAction.holder.key.
                            getText().toString()).updateChildren(values).addOnSuccessListener(
                            new CreditOrderStateCallback(this));

        }
    }
}
