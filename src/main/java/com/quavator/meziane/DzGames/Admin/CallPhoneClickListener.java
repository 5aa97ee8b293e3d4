/*
 * Handles the phone button of the contact dialog by passing the row's phone text to the activity's
 * callPhone.
 */
package com.quavator.meziane.DzGames.Admin;

import android.content.DialogInterface;

class CallPhoneClickListener implements DialogInterface.OnClickListener {

    final ContactCustomerClickListener contact;

    CallPhoneClickListener(ContactCustomerClickListener contact) {

        this.contact=contact;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        contact.parent.activity.callPhone(
                contact.holder.userPhone.getText().toString());

    }
}
