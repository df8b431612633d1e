/*
 * Decides off the main thread whether to show a one-time rating prompt, using a launch counter
 * kept in preferences, then builds the dialog on the main thread in onPostExecute. The three
 * buttons receive this task and reach the activity through its activity field.
 */
package com.mh.shortx.ui.main;

import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;

import smo.edian.libs.base.storage.PrefsHelper;
import smo.edian.libs.base.core.log.Logger2;

class FeedbackCheckTask extends AsyncTask<Void, Void, Boolean>{

        final MainViewActivity activity;

        FeedbackCheckTask(MainViewActivity activity){
            this.activity = activity;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The counter is in group "core" and reads 0 when unset. Reads of 0 to 9 only add one.
            // The read of 10 stores 999 and asks for the prompt, so it appears once, on the
            // eleventh check. A stored 999 or -1 never prompts again.
            long count =  PrefsHelper.get(activity.getApplicationContext()).getLong("core", "check_feedback_count", 0l);
            Logger2.log(activity.activity, "count"+count);
            if(count != -1 && count <= 99){
                if(count < 10){
                    PrefsHelper.get(activity.getApplicationContext()).putLong("core", "check_feedback_count", count+1);
                    return false;
                }else {
                    PrefsHelper.get(activity.getApplicationContext()).putLong("core", "check_feedback_count", 999l);
                    return true;
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if(result != null && result){
                new AlertDialog.Builder(activity.activity)
                        .setMessage("感谢您的使用，是否愿意支持小编, 给我们一个好评，让小编继续努力呢？")
                        .setNegativeButton("我要吐槽", new FeedbackClickListener(this))
                        .setPositiveButton("赏个好评", new RateClickListener(this))
                        .setNeutralButton("取消", new CancelClickListener(this)).show();
            }
        }
    }
