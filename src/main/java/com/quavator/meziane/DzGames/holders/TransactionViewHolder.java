/*
 * Caches the views of one transaction row so adapters such as the one in TransactionsFrag can bind
 * data through public fields. The constructor runs every findViewById once per holder, and
 * recycled holders reuse these references. TransactionsFrag uses only some of the fields and hides
 * or fills the rest per row; the key field also carries the row's database key for the card-code
 * dialog.
 */
package com.quavator.meziane.DzGames.holders;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavator.meziane.DzGames.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TransactionViewHolder extends RecyclerView.ViewHolder {
    /**
     * Fields are grouped by view type; the order within a line does not follow the layout.
     */
    public TextView transactionType,state,transactionDate, transactionImage,dateTime,username,amount,total,stateDisplay,totalAmount,email,userId;
    public TextView userPhone,result,key,usernameGame;
    public Button callClientButton,checkPaymentButton;
    public Button acceptPaymentButton,refusePaymentButton;
    public CircleImageView payseraUserImage;
    public LinearLayout acceptRefuseAdminLayout;

    public TransactionViewHolder(View itemView) {
        super(itemView);
        // A field is null when the inflated layout lacks its id, so an adapter may only touch
        // fields whose ids exist in the layout it inflates.
        dateTime = itemView.findViewById(R.id.date_time);
        username = itemView.findViewById(R.id.transaction_username);
        amount = itemView.findViewById(R.id.transaction_amount);
        transactionDate = itemView.findViewById(R.id.transaction_date);
        transactionType = itemView.findViewById(R.id.transaction_type);
        transactionImage = itemView.findViewById(R.id.transaction_image);
        userPhone = itemView.findViewById(R.id.user_phone);
        state = itemView.findViewById(R.id.transaction_state);
        callClientButton = itemView.findViewById(R.id.call_client);
        checkPaymentButton = itemView.findViewById(R.id.check_payment);
        stateDisplay = itemView.findViewById(R.id.transaction_state_display);
        total = itemView.findViewById(R.id.transaction_total);
        result = itemView.findViewById(R.id.transaction_result);
        acceptPaymentButton = itemView.findViewById(R.id.accept_payment);
        refusePaymentButton = itemView.findViewById(R.id.refuse_payment);
        email = itemView.findViewById(R.id.transaction_email);
        payseraUserImage = itemView.findViewById(R.id.paysera_user);
        usernameGame = itemView.findViewById(R.id.transaction_username_game);
        userId = itemView.findViewById(R.id.transaction_userId);
        // TransactionsFrag writes the order's database key here and reads it back when the card
        // button is clicked.
        key = itemView.findViewById(R.id.transaction_key);
        acceptRefuseAdminLayout = itemView.findViewById(R.id.accept_refuse_admin);
        // This view and the three below go into locals and are dropped when the constructor
        // returns, so the holder gives no access to them.
        TextView pourcentage = itemView.findViewById(R.id.pourcentage);
        totalAmount = itemView.findViewById(R.id.total_amount);
        TextView swift = itemView.findViewById(R.id.transaction_swift);
        TextView usermail = itemView.findViewById(R.id.transaction_usermail);
        LinearLayout linear = itemView.findViewById(R.id.linear);
    }
}
