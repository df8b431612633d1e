/*
 * Negative-button handler for the rating prompt: it opens FeedbackActivity from the activity held
 * by the host task.
 */
package com.mh.shortx.ui.main;

import android.content.DialogInterface;

import com.mh.shortx.ui.feedback.FeedbackActivity;

class FeedbackClickListener implements DialogInterface.OnClickListener {

        final FeedbackCheckTask host;

        FeedbackClickListener(FeedbackCheckTask task){
            host = task;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            FeedbackActivity.start(host.activity.activity);
        }
}
