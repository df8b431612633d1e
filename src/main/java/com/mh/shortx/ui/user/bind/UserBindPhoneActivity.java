/*
 * Screen where a logged-in user with no bound phone binds one using an SMS code. initData either
 * leaves or fills the header, styles the buttons and wires listeners. It opens login if no one is
 * signed in and closes if a phone is already bound. sendCode and bindPhone check input locally and
 * disable their button. They then send requests on an io thread, with replies delivered on the
 * main thread to SendCodeCallback and BindPhoneCallback. The callbacks use the package-visible
 * buttons, timer and showLoading to restore state.
 */
package com.mh.shortx.ui.user.bind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mh.shortx.common.util.AppUtils;
import com.mh.shortx.util.FrescoLoader;
import com.mh.shortx.login.UserSession;
import com.mh.shortx.api.MainApi;
import com.mh.shortx.common.util.StatusBarHelper;
import com.mh.shortx.resource.FontCache;
import com.mh.shortx.resource.StringResourceCache;
import com.mh.shortx.module.bean.user.UserInfoBean;
import com.mh.shortx.ui.common.CommonSettingActivity;
import com.mh.shortx.ui.user.login.UserLoginActivity;
import com.mh.xqyluf.R;

import smo.edian.libs.base.activity.BaseActivity;
import smo.edian.libs.base.net.http.RetrofitManager;
import smo.edian.libs.base.util.ToastUtil;

public class UserBindPhoneActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private SimpleDraweeView avatarView;
    private TextView nameView;
    /**
     * Package-visible so that BindPhoneCallback can re-enable it after a failed bind.
     */
    TextView bindButton;
    private TextView copyrightView;
    private View loadingView;
    /**
     * Package-visible so that CodeCountDownTimer and SendCodeCallback can lock, relabel and
     * re-enable it.
     */
    TextView sendCodeButton;
    private EditText phoneEdit;
    private EditText codeEdit;
    private View clearButton;

    /**
     * A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity. The
     * slide transition is applied only when the caller is an Activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserBindPhoneActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    protected boolean isTranslucentStatusBar() {
        StatusBarHelper.setTranslucent(this);
        return false;
    }

    /**
     * One 60 s timer with 1 s ticks is created with the activity and reused by every sendCode.
     * onDestroy cancels it and sets it to null.
     */
    CountDownTimer countDownTimer = new CodeCountDownTimer(this, 60000, 1000);

    @Override
    protected void initData() {
        if (!UserSession.getInstance().isLoggedIn()) {
            // Opens login and closes this screen. The return skips all view setup.
            UserLoginActivity.start(activity, null);
            onBackPressed();
            return;
        }
        UserInfoBean userInfoBean = UserSession.getInstance().getUserInfo();
        // A phone value above 0 means a phone is already bound.
        if (userInfoBean.getPhone() > 0) {
            onBackPressed();
            return;
        }
        FrescoLoader.loadImage(avatarView, userInfoBean.getAvatar());
        nameView.setText("Hi, " + userInfoBean.getName());
        phoneEdit.addTextChangedListener(this);
        bindButton.setTypeface(FontCache.getInstance().loadTypeface("iconfont"));
        copyrightView.setTypeface(FontCache.getInstance().loadTypeface("iconfont"));
        bindButton.setText(StringResourceCache.getString(R.string.icon_bangding) + " 绑定手机号");
        text.span.builder.SpanBuilder builder = new text.span.builder.SpanBuilder()
                .appendWithSpan(StringResourceCache.getString(R.string.icon_xuanze), new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorAccent)))
                .append("  登陆同意")
                .appendWithSpan("《" + getResources().getString(R.string.app_name) + "用户协议》", new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorAccent)));
        copyrightView.setText(builder);
        bindButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        copyrightView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn:
                bindPhone();
                break;
            case R.id.gen_code:
                sendCode();
                break;
            case R.id.clear:
                phoneEdit.setText("");
                break;
            case R.id.copyright:
                CommonSettingActivity.start(activity, "web", "https://static.example/app/privacy", "用户协议");
                break;
            case R.id.close:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bind_phone);
        StatusBarHelper.setLightStatusBar(this, true);
        avatarView = (SimpleDraweeView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.name);
        bindButton = (TextView) findViewById(R.id.btn);
        copyrightView = (TextView) findViewById(R.id.copyright);
        loadingView = findViewById(R.id.loading_view);
        sendCodeButton = (TextView) findViewById(R.id.gen_code);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        codeEdit = (EditText) findViewById(R.id.edit_code);
        clearButton = findViewById(R.id.clear);
        //隐藏清除按钮
        clearButton.setVisibility(View.GONE);
        // The loading overlay starts hidden. bindPhone shows it and BindPhoneCallback hides it on
        // failure.
        showLoading(false);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from touching sendCodeButton after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    private void sendCode() {
        String phone = phoneEdit.getText().toString();
        // Only the length is checked, so any 11-character input such as "12345678901" passes.
        if (phone.length() != 11) {
            AppUtils.showKeyboard(activity, phoneEdit);
            ToastUtil.show("请输入正确的11位手机号码");
            return;
        }

        sendCodeButton.setEnabled(false);
        AppUtils.showKeyboard(activity, codeEdit);
        // Cancel then start restarts the countdown from the full 60 s. The button stays disabled
        // until the timer finishes or SendCodeCallback resets it.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        countDownTimer.start();

        MainApi api = RetrofitManager.createService(MainApi.class);
        // The request runs on an io thread, and the callback runs on the main thread because it
        // changes views.
        api.genVerifyCode(phone)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SendCodeCallback(this));
    }

    private void bindPhone() {
        String phone = phoneEdit.getText().toString();
        String vcode = codeEdit.getText().toString();
        if (phone.length() != 11) {
            AppUtils.showKeyboard(activity, phoneEdit);
            ToastUtil.show("请输入正确的11位手机号码");
            return;
        }

        // The code needs at least 4 characters and has no upper length bound.
        if (vcode.length() < 4) {
            //弹出手机输入法键盘
            AppUtils.showKeyboard(activity, codeEdit);
            ToastUtil.show("请输入正确的验证码");
            return;
        }

        //隐藏输入法键盘
        AppUtils.hideKeyboard(activity);
        // Showing loading and disabling the button block repeat taps until BindPhoneCallback
        // restores them.
        showLoading(true);
        bindButton.setEnabled(false);
        MainApi api = RetrofitManager.createService(MainApi.class);
        api.bindPhone(phone, vcode)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BindPhoneCallback(this));
    }

    final void showLoading(boolean showLoading) {
        loadingView.setVisibility(showLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button shows only while the phone field has text. Tapping clear sets the text
        // to "", which fires this listener and hides the button again.
        clearButton.setVisibility(phoneEdit.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
