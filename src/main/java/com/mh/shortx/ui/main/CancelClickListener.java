/*
 * Neutral-button handler for the rating prompt; its click body is empty, so pressing it just lets
 * the dialog close.
 */
package com.mh.shortx.ui.main;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

        final FeedbackCheckTask host;

        CancelClickListener(FeedbackCheckTask task){
            host = task;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
}
