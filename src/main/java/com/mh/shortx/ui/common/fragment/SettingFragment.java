/*
 * Drives the settings screen: video autoplay mode, cache size and clearing, update checks, the
 * push and about pages, the user agreement, joining a chat group, and logout. initViews binds the
 * views and routes each listed click to onClick, which hands work to CacheClearTask,
 * UpdateCheckCallback and VideoModeClickListener; these call back into package-visible members.
 * From onCreate to onDestroy the fragment observes UserSession to show or hide the logout button,
 * and it saves the system config when destroyed.
 */
package com.mh.shortx.ui.common.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.mh.shortx.App;
import com.mh.shortx.login.UserSession;
import com.mh.shortx.ui.common.CommonSettingActivity;
import com.mh.xqyluf.R;

import java.util.Observable;
import java.util.Observer;

import smo.edian.libs.base.core.init.AppInitializer;
import smo.edian.libs.base.core.update.UpdateChecker;
import smo.edian.libs.base.core.update.bean.UpdateInfoBean;
import smo.edian.libs.base.core.system.app.ApkInstaller;
import smo.edian.libs.base.mvp.Event;
import smo.edian.libs.base.util.ToastUtil;
import smo.edian.libs.base.fragment.BaseFragment;

public class SettingFragment extends BaseFragment implements View.OnClickListener, Observer {

    private TextView logoutButton;

    TextView cacheSizeText;

    /**
     * Reads the size of the image pipeline's main disk cache and formats it in units of 1024. For
     * example, 1536 bytes gives cacheKb 1.5 and shows "1.5KB", and 3145728 bytes shows "3.0MB".
     * The float is printed unrounded, so text such as "1.3671875KB" can appear. If the view is not
     * bound yet, nothing happens.
     */
    final void updateCacheSize() {
        if (cacheSizeText == null) {
            return;
        }
        cacheSizeText.setVisibility(View.VISIBLE);
        long cacheSize = Fresco.getImagePipelineFactory().getMainFileCache().getSize();
        // A size of zero or less shows the fixed text "0.00B".
        if (cacheSize <= 0) {
            cacheSizeText.setText("0.00B");
        } else {
            float cacheKb = cacheSize / 1024f;
            float cacheMb = cacheKb / 1024f;
            // Below 1024 bytes the raw byte count is shown, so 500 bytes shows "500B".
            if (cacheKb < 1) {
                cacheSizeText.setText(cacheSize + "B");
            } else if (cacheKb >= 1 && cacheMb < 1) {
                cacheSizeText.setText(cacheKb + "KB");
            } else if (cacheMb >= 1) {
                cacheSizeText.setText(cacheMb + "MB");
            }
        }
    }

    /**
     * A non-null update info from UpdateChecker means a newer version exists: the label turns the
     * redBorder colour and announces the new version. Otherwise it shows "V " plus the installed
     * version name in translucent grey.
     */
    private void updateVersionInfo() {
        UpdateInfoBean bean = UpdateChecker.getUpdateInfo();
        TextView textView = (TextView) mView.findViewById(R.id.id_clear_ver);

        if (bean == null) {
            textView.setTextColor(Color.parseColor("#aa666666"));
        } else {
            textView.setTextColor(getResources().getColor(R.color.redBorder));
        }

        String text = bean != null ? "发现新版本" : ("V " + ApkInstaller.getVersionName(activity));
        textView.setText(text);
    }

    @Override
    protected void loadData() {
        // Passing the stored mode through setVideoPlayMode writes the same value back to the
        // config; only the label really changes.
        setVideoPlayMode(App.get().getSystemConfig().getVideoPlayMode());
        updateCacheSize();
        updateVersionInfo();
        // Sets visibility from the login state at load time; later changes arrive through update.
        logoutButton.setVisibility(UserSession.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_check_uppdate:
                // The callback toasts only when no update is needed or when the check fails.
                UpdateChecker.check(activity, true, 0, new UpdateCheckCallback(this));
                break;
            case R.id.id_clear_cache:
                // A new task is built on each click because a single AsyncTask instance can run
                // only once.
                new CacheClearTask(this).execute();
                break;
            case R.id.id_video_mode:
                // The item order is the mode value. The clicked index 0, 1 or 2 is stored directly
                // by VideoModeClickListener and must match the cases in setVideoPlayMode.
                String[] items = new String[]{"关闭自动播放", "仅WIFI网络自动播放", "总是自动播放"};
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setItems(items, new VideoModeClickListener(this));
                builder.show();
                break;
            case R.id.id_push://推送设置
                // Inside CommonSettingActivity the page replaces the current fragment; from any
                // other host, a new CommonSettingActivity is started with a page key.
                if (getActivity() instanceof CommonSettingActivity) {
                    ((CommonSettingActivity) getActivity()).replaceFragment(PushSettingFragment.class, new Bundle(), "推送设置", false, true);
                } else {
                    CommonSettingActivity.start((Activity) view.getContext(), "push_setting");
                }
                break;
            case R.id.id_about://关于我们
                if (getActivity() instanceof CommonSettingActivity) {
                    ((CommonSettingActivity) getActivity()).replaceFragment(AboutFragment.class, new Bundle(), "关于我们", false, true);
                } else {
                    CommonSettingActivity.start((Activity) view.getContext(), "about");
                }
                break;
            case R.id.id_copy://用户协议
                if (getActivity() instanceof CommonSettingActivity) {
                    Bundle b = new Bundle();
                    b.putString("url", "https://app.example/app/privacy");
                    ((CommonSettingActivity) getActivity()).replaceFragment(SingleWebFragment.class, b, "用户协议", false, true);
                } else {
                    CommonSettingActivity.start(activity, "web", "https://app.example/app/privacy", "用户及隐私协议");
                }
                break;
            case R.id.id_btn://退出登录
                // The button is hidden only through update, when the session sends an event of
                // type 2 or 4.
                UserSession.getInstance().logout(false);
                break;
            case R.id.id_qqqun://用手机qq账号加群
                // An empty configured group key stops here with a toast, before any intent is
                // built.
                String qqun = AppInitializer.getString("qqun", "");
                if (TextUtils.isEmpty(qqun)) {
                    ToastUtil.show("该QQ群暂时关闭，待恢复后再进行开放!");
                    return;
                }
                Intent intent = new Intent();
                // The configured key is appended to the end of a fixed encoded address. If no
                // installed app can handle it, the exception is caught below and a toast is shown.
                intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qqun));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // 未安装手Q或安装的版本不支持
                    Toast.makeText(activity, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and removing in onDestroy stops the session from holding this fragment
        // after it is destroyed.
        UserSession.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        UserSession.getInstance().deleteObserver(this);
        // Writes to storage any in-memory config changes made on this screen.
        App.get().saveSystemConfig();
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only Event payloads matter. Null and any other type are ignored.
        if (data == null) {
            return;
        }
        if (data instanceof Event) {
            Event sessionEvent;
            try {
                sessionEvent = (Event) data;
            } catch (Exception e) {
                return;
            }
            // Types 1 and 3 show the logout button and types 2 and 4 hide it; any other type
            // leaves it unchanged.
            switch (sessionEvent.getType()) {
                case 1:
                case 3:
                    logoutButton.setVisibility(View.VISIBLE);
                    break;
                case 2:
                case 4:
                    logoutButton.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initViews(ViewGroup group, Bundle arguments) {
        logoutButton = (TextView) mView.findViewById(R.id.id_btn);
        cacheSizeText = (TextView) mView.findViewById(R.id.id_clear_size);
        videoModeText = (TextView) mView.findViewById(R.id.id_video_mode_text);

        // Each id must exist in fragment_setting, because the findViewById result is used without
        // a null check, and it needs a case in onClick to have any effect.
        int[] viewCLickIdArray = new int[]{R.id.id_video_mode, R.id.id_clear_cache,
                R.id.id_check_uppdate, R.id.id_push, R.id.id_about, R.id.id_copy, R.id.id_qqqun, R.id.id_btn};

        for (int viewId : viewCLickIdArray) {
            mView.findViewById(viewId).setOnClickListener(this);
        }
    }

    private TextView videoModeText;

    /**
     * Stores the mode in the in-memory config without saving it, then labels it: 1 means Wi-Fi
     * only, 2 means always, and 0 or any other value shows autoplay off. This must run after
     * initViews has bound videoModeText.
     */
    final void setVideoPlayMode(int mode) {
        App.get().getSystemConfig().setVideoPlayMode(mode);
        switch (mode) {
            case 1:
                videoModeText.setText("仅WIFI网络自动播放");
                break;
            case 2:
                videoModeText.setText("总是自动播放");
                break;
            default:
                videoModeText.setText("关闭自动播放");
                break;
        }
    }

}
