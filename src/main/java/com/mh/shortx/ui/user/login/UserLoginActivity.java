/*
 * Shows a login screen offering WeChat and QQ sign-in, runs the chosen flow and reports the
 * outcome through the LoginCallback methods onLogin and onError. The static start method stores a
 * caller's callback and opens the screen only when UserSession reports no logged-in user. A QQ
 * attempt creates a Tencent instance. Its result comes back through onActivityResult into
 * UserLoginQqListener, which calls the server and then this activity's onLogin or onError. WeChat
 * login is handed to UserSession with this activity as the callback. While a flow runs, both
 * buttons are disabled and the loading view is shown.
 */
package com.mh.shortx.ui.user.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.mh.shortx.App;
import com.mh.shortx.resource.FontCache;
import com.mh.shortx.resource.StringResourceCache;
import com.mh.shortx.login.LoginCallback;
import com.mh.shortx.login.UserSession;
import com.mh.shortx.common.util.StatusBarHelper;
import com.mh.shortx.module.bean.user.UserLoginInfo;
import com.mh.shortx.ui.common.CommonSettingActivity;
import com.mh.shortx.ui.user.bind.UserBindPhoneActivity;
import com.mh.xqyluf.R;
import com.umeng.qq.tencent.IUiListener;
import com.umeng.qq.tencent.Tencent;

import text.span.builder.SpanBuilder;
import smo.edian.libs.base.activity.BaseActivity;
import smo.edian.libs.base.core.log.Logger2;
import smo.edian.libs.base.util.ToastUtil;

public class UserLoginActivity extends BaseActivity implements View.OnClickListener, LoginCallback {
    private TextView wxLoginButton, qqLoginButton;
    private TextView copyrightView;
    private View loadingView;
    /**
     * Static, so one caller callback is shared by every instance: each start call replaces it,
     * onDestroy clears it, and onLogin forwards to whatever is stored at that moment.
     */
    private static LoginCallback loginCallback;

    /**
     * Created with the activity and passed to both tencent.login and Tencent.onActivityResultData,
     * so the SDK's result reaches the same listener that started the attempt.
     */
    private IUiListener qqListener=new UserLoginQqListener(this);
    /**
     * Package-visible so UserLoginQqListener can release and clear it. It is set by loginWithQq,
     * then released and nulled by onError, onLogin, onDestroy or the listener's onCancel.
     */
    Tencent tencent;
    /**
     * Creates a new Tencent instance for each attempt. If SSO login is unsupported it goes
     * straight to onError, which releases that instance and restores the buttons.
     */
    private void loginWithQq() {
        tencent = Tencent.createInstance(App.QQ_APP_ID, this);
        // 检查是否支持SSO登录
        boolean isSupportSSOLogin=tencent.isSupportSSOLogin(this);
        if (isSupportSSOLogin) {
            tencent.login(this, "all", qqListener);
        } else {
            onError("未安装QQ客户端，或当前版本不支持!");
        }
    }

    /**
     * Returns at once when a user is already logged in, so in that case the callback is neither
     * stored nor ever invoked.
     */
    public static void start(Context context, LoginCallback callback) {
        if (UserSession.getInstance().isLoggedIn()) {
            return;
        }
        loginCallback = callback;

        Intent intent = new Intent(context, UserLoginActivity.class);
        boolean background = false;
        // A non-Activity context such as an Application needs FLAG_ACTIVITY_NEW_TASK to start an
        // activity. It also cannot override the transition, so the slide animation is applied only
        // for an Activity caller.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            background = true;
        }
        context.startActivity(intent);
        if (!background) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    protected boolean isTranslucentStatusBar() {

        // Applies translucency through StatusBarHelper directly and reports false to BaseActivity.
        StatusBarHelper.setTranslucent(this);
        return false;
    }

    @Override
    protected void initData() {

        // Uses the views assigned in onCreate. The icon font is what renders the icon strings
        // placed before each button label and at the start of the agreement line.
        this.copyrightView.setTypeface(FontCache.getInstance().loadTypeface("iconfont"));

        wxLoginButton.setTypeface(FontCache.getInstance().loadTypeface("iconfont"));
        qqLoginButton.setTypeface(FontCache.getInstance().loadTypeface("iconfont"));

        this.wxLoginButton.setText(StringResourceCache.getString(R.string.icon_weixin) + " 微信一键登陆");
        this.qqLoginButton.setText(StringResourceCache.getString(R.string.icon_qq) + "   QQ一键登陆");

        // The agreement line is built as icon, plain text, then the bracketed agreement title; the
        // icon and the title are coloured colorAccent, and the whole line opens the agreement when
        // tapped.
        SpanBuilder ssb = new SpanBuilder();
        ssb.appendWithSpan(StringResourceCache.getString(R.string.icon_xuanze), new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorAccent)));
        ssb.append("  登陆同意");
        ssb.appendWithSpan("《" + getResources().getString(R.string.app_name) + "用户及隐私协议》", new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorAccent)));
        this.copyrightView.setText(ssb);

        this.qqLoginButton.setOnClickListener(this);
        this.wxLoginButton.setOnClickListener(this);
        this.copyrightView.setOnClickListener(this);

        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ登录的请求码
        if (requestCode == 11101) {
            // Passes the result to the SDK with the same qqListener, which then receives
            // onComplete, onError or onCancel.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        Logger2.log(this, "v:" + v);
        // Both login branches disable the buttons and show the loading view before starting, so a
        // second flow cannot begin while one is pending. Only onError restores them; onLogin
        // closes the screen instead.
        switch (v.getId()) {
            case R.id.wx_login://微信登录
                this.wxLoginButton.setEnabled(false);
                this.qqLoginButton.setEnabled(false);
                setLoading(true);
                UserSession.getInstance().loginWeChat(this, this);
                break;
            case R.id.qq_login: //QQ第三方登录
                this.wxLoginButton.setEnabled(false);
                this.qqLoginButton.setEnabled(false);
                setLoading(true);
                loginWithQq();
                break;

            case R.id.close:
                onBackPressed();
                break;
            case R.id.copyright:
                // Opens the user and privacy agreement page through CommonSettingActivity in its
                // "web" mode.
                CommonSettingActivity.start(activity, "web", "https://policy.example/privacy", "用户及隐私协议");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_login);

        StatusBarHelper.setLightStatusBar(this, true);
        // These lookups must happen before any click or callback, since every other method
        // dereferences these fields.
        this.wxLoginButton = (TextView) findViewById(R.id.wx_login);
        this.qqLoginButton = (TextView) findViewById(R.id.qq_login);
        this.copyrightView = (TextView) findViewById(R.id.copyright);
        this.loadingView = findViewById(R.id.loading_view);

        // Starts in the idle state, with both buttons enabled and the loading view hidden.
        setLoading(false);
    }

    @Override
    protected void onDestroy() {
        // Drops the listener, the SDK instance and the static callback, so they hold no reference
        // to this screen after it is destroyed.
        qqListener=null;
        if (tencent != null) {
            tencent.release();
            tencent = null;
        }
        loginCallback = null;
        super.onDestroy();
    }

    @Override
    public void onError(String error) {
        // Ends any QQ attempt and returns the screen to idle. Concatenating with "" shows a null
        // error as the text "null" rather than passing null to ToastUtil.
        if (tencent != null) {
            tencent.release();
            tencent = null;
        }
        this.wxLoginButton.setEnabled(true);
        this.qqLoginButton.setEnabled(true);
        setLoading(false);
        ToastUtil.show("" + error);
    }

    @Override
    public void onLogin(UserLoginInfo loginInfo) {
        // Notifies the stored caller first. If the returned phone value is below 1 (for example
        // 0), it then opens the bind-phone screen, and finally closes this one through
        // onBackPressed.
        if (tencent != null) {
            tencent.release();
            tencent = null;
        }
        if (loginCallback != null) {
            loginCallback.onLogin(loginInfo);
        }
        if (loginInfo.getInfo().getPhone() < 1) {
            UserBindPhoneActivity.start(activity);
        }
        qqListener=null;
        onBackPressed();
    }

    /**
     * The single place that ties button enablement to the loading indicator: loading true disables
     * both buttons and shows the view, false does the reverse.
     */
    private void setLoading(boolean loading) {
        this.wxLoginButton.setEnabled(!loading);
        this.qqLoginButton.setEnabled(!loading);
        this.loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

}
