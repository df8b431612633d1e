/*
 * Positive-button handler for the rating prompt: it opens the store listing for this app's
 * package.
 */
package com.mh.shortx.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

class RateClickListener implements DialogInterface.OnClickListener {

        final FeedbackCheckTask host;

        RateClickListener(FeedbackCheckTask task){
            host = task;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // If no app handles the market URI, startActivity throws and the catch shows a toast
            // instead.
            try{
                Uri uri = Uri.parse("market://details?id=" + host.activity.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                host.activity.startActivity(intent);
            }catch (Exception e){
                Toast.makeText(host.activity.activity, "未发现应用市场！", Toast.LENGTH_SHORT).show();
            }

        }
}
