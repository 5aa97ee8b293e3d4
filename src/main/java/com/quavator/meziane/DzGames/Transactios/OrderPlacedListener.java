/*
 * Finishes an order once both order records are saved. Depending on the activity's type, it issues
 * a type-specific call with the quantity precomputed in onCreate, shows a success dialog and marks
 * the order as sent. The dialog's buttons hand control to GoToOrdersClickListener or
 * GoHomeClickListener, and the call's success goes to ProgressDismissListener. All three reach the
 * activity back through this listener's creditOrderSavedListener chain.
 */
package com.quavator.meziane.DzGames.Transactios;

import android.app.AlertDialog;

import c.c.b.i.g;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Listens for completion of order
 */
class OrderPlacedListener implements OnSuccessListener<Void> {
    final CreditOrderSavedListener creditOrderSavedListener;

    OrderPlacedListener(CreditOrderSavedListener creditOrderSavedListener){
        this.creditOrderSavedListener = creditOrderSavedListener;
    }
    @Override
    public void onSuccess(Void aVoid) {

        // The type string picks one of seven branches. flexy_cards has no case in onCreate, and
        // its chain starts from flexyRef with phoneNumber. Each other branch rebuilds the chain
        // onCreate used for that type, from the same strings and typeCardDatabase, and passes it
        // the activity's quantity, which onCreate set to the stored value minus one. A type
        // matching no branch skips straight to the dialog.
        if(creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity.type.equals("flexy_cards")){
            creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity.flexyRef.b(creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity.phoneNumber)
                    .b(creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity.typeCardDatabase)
                    .b("quantity").a((Object) creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity.quantity)
                    .addOnSuccessListener(new ProgressDismissListener(this));
        }else if(creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity.type.equals("gift_cards")){
            creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity.giftCardsRef.b(creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity.cardType)
                    .b(creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity.typeCardDatabase)
                    .b("quantity").a((Object) creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity.quantity)
                    .addOnSuccessListener(new ProgressDismissListener(this));
        }else if(creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity.type.equals("free_fire_charge")){
            // The three free_fire branches differ only in the second path string (charge, bonus or
            // others), matching the case onCreate took.
            g.b().a().b("free_fire_offers").b("charge")
                    .b(creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity.typeCardDatabase)
                    .b("quantity").a((Object) creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity.quantity)
                    .addOnSuccessListener(new ProgressDismissListener(this));
        }else if(creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity.type.equals("free_fire_bonus")){
            g.b().a().b("free_fire_offers").b("bonus")
                    .b(creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity.typeCardDatabase)
                    .b("quantity").a((Object) creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity.quantity)
                    .addOnSuccessListener(new ProgressDismissListener(this));
        }else if(creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity.type.equals("free_fire_others")){
            g.b().a().b("free_fire_offers").b("others")
                    .b(creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity.typeCardDatabase)
                    .b("quantity").a((Object) creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity.quantity)
                    .addOnSuccessListener(new ProgressDismissListener(this));
        }else if(creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity.type.equals("pubg")){
            // pubg and pubg_lite use their own top-level strings with no middle segment.
            g.b().a().b("Pubg_Offers")
                    .b(creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity.typeCardDatabase)
                    .b("quantity").a((Object) creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity.quantity)
                    .addOnSuccessListener(new ProgressDismissListener(this));
        }else if(creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity.type.equals("pubg_lite")){
            g.b().a().b("Pubg_lite_Offers")
                    .b(creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity.typeCardDatabase)
                    .b("quantity").a((Object) creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity.quantity)
                    .addOnSuccessListener(new ProgressDismissListener(this));
        }
        // The dialog is built right after the branch call is issued, not in its success callback,
        // so it appears without waiting for ProgressDismissListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity);
        builder.setTitle("تم طلبك بنجاح");
        // The title says the order was placed. Gift card orders are told the card code follows
        // payment review; every other type is told the game account is charged after review.
        builder.setMessage(creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity.type.equals("gift_cards") ?  "ستستلم كود البطاقة فور مراجعة الدفع يمكنك متابعة طلبك في جهة تعاملاتي":"سيتم شحن حسابك في اللعبة بعد مراجعة طلبك والتأكد من الدفع شكرا لك لتعاملك معنا");
        builder.setPositiveButton("الذهاب الى تعاملاتي", new GoToOrdersClickListener(this));
        builder.setNegativeButton("العودة للصفحة الرئيسية", new GoHomeClickListener(this));
        builder.show();
        // Setting orderSent to true makes the send button in SendPayementGamesActivity refuse any
        // further order from this screen instance.
        creditOrderSavedListener.userDataListener.downloadListener.uploadListener.activity.orderSent = "true";
    }
}
