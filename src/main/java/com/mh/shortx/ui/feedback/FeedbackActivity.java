/*
 * Collects a feedback message, an optional email and a type from a radio group, then submits them
 * with basic device details through ApiService. The request runs on an IO thread, and
 * FeedbackSubscriber handles the reply on the main thread: it hides the loading view and either
 * closes the screen or shows a message. The title bar and send button both report clicks to
 * onClick.
 */
package com.mh.shortx.ui.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mh.shortx.widget.header.LeftTitleBar;
import com.mh.shortx.widget.header.LoadingView;
import com.mh.shortx.common.util.StatusBarHelper;
import com.mh.xqyluf.R;

import smo.edian.libs.base.activity.BaseActivity;
import smo.edian.libs.base.net.http.RetrofitManager;
import smo.edian.libs.base.net.http.api.ApiService;
import smo.edian.libs.base.util.ToastUtil;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Package-private so FeedbackSubscriber can hide it when the request ends.
     */
    LoadingView loadingDialog;
    private TextView contentText, emailText;
    private RadioGroup typeGroup;
    private LeftTitleBar titleBar;

    @Override
    protected boolean isTranslucentStatusBar() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public static void start(Context context) {
        if (context == null)
            return;
        boolean isActivity = context instanceof Activity;
        Intent intent = new Intent(context, FeedbackActivity.class);
        if (!isActivity)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (isActivity)
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                String content = contentText.getText().toString();
                String email = emailText.getText().toString();
                // Radio type_1 gives 1, type_2 gives 2, and no selection or any other button gives
                // 0.
                int type = typeGroup.getCheckedRadioButtonId() == R.id.type_1 ? 1 : typeGroup.getCheckedRadioButtonId() == R.id.type_2 ? 2 : 0;
                // Text shorter than two characters is rejected, so "a" fails and "ab" is sent; the
                // email is not checked.
                if (TextUtils.isEmpty(content) || content.length() < 2) {
                    ToastUtil.show("反馈的内容不能为空哦！");
                    return;
                }
                // Shown before the request; FeedbackSubscriber hides it on both the success and
                // error paths.
                loadingDialog.showLoading("反馈发送中...");
                // Device summary as label:value pairs each ending in "|", with the manufacturer
                // lowercased.
                StringBuffer buffer = new StringBuffer();
                buffer.append("手机品牌:").append(Build.MANUFACTURER.toLowerCase()).append("|");
                buffer.append("手机型号:").append(Build.MODEL).append("|");
                buffer.append("系统版本:").append(Build.VERSION.RELEASE).append("|");
                // The network call runs on the IO scheduler, and results arrive on the main thread
                // because the subscriber touches views and finishes the activity.
                RetrofitManager.createService(ApiService.class)
                        .submitFeedback(type, content, email, buffer.toString())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new FeedbackSubscriber(this));
                break;
            // Reaches here because the title bar is built with this activity as its click
            // listener.
            case R.id.left:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        StatusBarHelper.setLightStatusBar(this, true);

        loadingDialog = new LoadingView(this);
        titleBar = new LeftTitleBar(this, this);
        titleBar.setTitle("意见反馈");
        contentText = (TextView) findViewById(R.id.text);
        emailText = (TextView) findViewById(R.id.email);
        typeGroup = (RadioGroup) findViewById(R.id.type);
        findViewById(R.id.btn).setOnClickListener(this);
    }


    @Override
    protected void initData() {

    }
}
