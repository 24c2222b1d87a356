/*
 * Shows a rating prompt in a dialog that cannot be cancelled, until the "imp"/"fscs" flag is
 * stored. The buttons call a listener: onSuccess stores the flag and opens the store. onFinish
 * leaves the flag unset, so declining brings the prompt back on the next call.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.android.sns.sdk.base.util.ResIdentify;
import com.android.sns.sdk.constant.Constants;
import com.android.sns.sdk.decompose.SNSGameApi;

public class CommentStarDialog {

   public static void promptRating(final Activity activity) {
      boolean alreadyRated = PrefsUtil.getBoolean(activity.getApplicationContext(),"imp","fscs");
     if(!alreadyRated){
         buildRatingDialog(activity, new NoOpListener(){
             @Override
             public void onSuccess() {
                 super.onSuccess();
                 PrefsUtil.putBoolean(activity.getApplicationContext(), "imp","fscs", true);
                 // The game is notified only when Constants.DECOMPOSE is set; the store jump
                 // happens either way.
                 if(Constants.DECOMPOSE){
                     SNSGameApi.notifyGame5StarComment();
                 }
                 SNSGameApi.jumpToChannelStore();
             }
         });
     }
   }

    private static void buildRatingDialog(final Activity activity,final NoOpListener listener){
        final Dialog dialog = new Dialog(activity, ResIdentify.getStyleIdentify(activity.getApplicationContext(),"qc_dialog"));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ResIdentify.getLayoutIdentify(activity.getApplicationContext(),"comment_star_layout"));
        // Back press and outside taps do not close the dialog; only the two buttons dismiss it,
        // each calling the listener before dismiss.
        dialog.setCancelable(false);
        dialog.show();
        // Both ids must exist in the inflated layout; otherwise findViewById returns null and
        // setting the click listener throws.
        Button btnYes = dialog.findViewById(ResIdentify.getIDIdentify(activity.getApplicationContext(),"commet_star_yes"));
        Button btnCancel = dialog.findViewById(ResIdentify.getIDIdentify(activity.getApplicationContext(),"commet_star_cancel"));

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSuccess();
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFinish();
                dialog.dismiss();
            }
        });
    }
}
