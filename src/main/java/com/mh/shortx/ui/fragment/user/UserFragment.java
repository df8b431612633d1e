/*
 * Drives the user page. It wires the menu buttons to their screens, shows the login state, toggles
 * night mode, and shows the local favourites entry only when favourites exist. Login changes
 * arrive through the Observer interface: the fragment registers with UserSession in onResume,
 * unregisters in onPause, and update refreshes the name, avatar and admin entry. onDestroy walks
 * the view tree to detach drawable callbacks and child views, then drops its view fields.
 */
package com.mh.shortx.ui.fragment.user;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mh.shortx.App;
import com.mh.shortx.share.ShareStarter;
import com.mh.shortx.login.UserSession;
import com.mh.shortx.db.FavoriteManager;
import com.mh.shortx.module.bean.user.UserInfoBean;
import com.mh.shortx.util.FrescoLoader;
import com.mh.shortx.ui.base.activity.DataSingleActivity;
import com.mh.shortx.ui.common.CommonSettingActivity;
import com.mh.shortx.ui.favor.FavorActivity;
import com.mh.shortx.ui.feedback.FeedbackActivity;
import com.mh.shortx.ui.user.login.UserLoginActivity;
import com.mh.xqyluf.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.fragment.BaseFragment;
import smo.edian.libs.base.mvp.Event;
import smo.edian.libs.base.core.log.Logger2;
import smo.edian.libs.base.util.AppUtils;
import smo.edian.libs.base.util.ToastUtil;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

/**
 * 我
 */
public class UserFragment extends BaseFragment implements View.OnClickListener, Observer {

    private ImageView nightModeView;
    private SimpleDraweeView avatarView;
    private TextView nameView;
    private View localFavorView, adminView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    /**
     * Walks the tree depth first, detaching each background drawable's callback and emptying each
     * ViewGroup after its children are handled. AdapterView is left intact because its
     * removeAllViews throws UnsupportedOperationException.
     */
    private void releaseViews(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }

        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                releaseViews(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    private void refreshUserInfo() {
        // Returns early before initViews has run, or after onDestroy has cleared these fields.
        if (nameView == null || avatarView == null) {
            return;
        }
        UserInfoBean userInfoBean = null;
        // A logged-out session is treated like a missing profile, whatever getUserInfo would
        // return.
        if (UserSession.getInstance().isLoggedIn()) {
            userInfoBean = UserSession.getInstance().getUserInfo();
        }
        if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.getAvatar())) {
            FrescoLoader.loadImage(avatarView, userInfoBean.getAvatar());
        } else {
            // Without an avatar URL, the round launcher icon is loaded through a local resource
            // URI built from its resource id.
            avatarView.setImageURI(new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                    .path(String.valueOf(R.mipmap.ic_launcher_round))
                    .build());
        }
        // Concatenating with "" turns the name into a String, so a null name shows as "null".
        // Without a profile, the login prompt text is shown instead.
        nameView.setText(userInfoBean != null ? "" + userInfoBean.getName() : "点击登陆");
        // The admin entry shows only for access above 9: 10 shows it, while 9 or no profile hides
        // it.
        adminView.setVisibility(userInfoBean!=null && userInfoBean.getAccess()>9?View.VISIBLE:View.GONE);
    }

    @Override
    protected void initViews(ViewGroup container, Bundle savedInstanceState) {
        // Pad the toolbar below the status bar
        View toolbarLayout = mView.findViewById(R.id.toolbar_layout);
        if (toolbarLayout != null) {
            int statusBarHeight = AppUtils.getStatusBarHeight(activity);
            // Padding is set only when a positive status bar height is reported. When set, the
            // left, right and bottom padding become 0.
            if (statusBarHeight > 0) {
                toolbarLayout.setPadding(0, statusBarHeight, 0, 0);
            }
        }

        adminView = mView.findViewById(R.id.admin_view);
        avatarView = mView.findViewById(R.id.avatar);
        nameView = mView.findViewById(R.id.name);

        nightModeView = mView.findViewById(R.id.night_mode);
        nightModeView.setOnClickListener(this);

        localFavorView = mView.findViewById(R.id.id_local_favor);
        localFavorView.setOnClickListener(this);

        int[] ids = {
                R.id.user_container,
                R.id.setting, R.id.id_setting,
                R.id.id_favor, R.id.id_publish, R.id.id_widget_tool, R.id.id_share, R.id.id_faq, R.id.id_faceback, R.id.id_widget_audit
        };
        // Ids that are missing from the layout are skipped, so the list also works with layouts
        // that lack some entries.
        for (int id : ids) {
            View view = mView.findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    protected void loadData() {
        applyNightMode(App.get().getSystemConfig().isNight());
        try {
            //noinspection unchecked
            ArrayList<BaseBean> dataList = FavoriteManager.getInstance(getContext().getApplicationContext()).getFavorites(0L, 1, 0L);
            localFavorView.setVisibility(dataList.size() > 0 ? View.VISIBLE : View.GONE);
            FavoriteManager.release();
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.night_mode:
                // The new mode is the inverse of the stored setting. It is applied globally and
                // written to the config, the activity is recreated to take the new theme, and then
                // the config is saved.
                boolean isNightMode = !App.get().getSystemConfig().isNight();
                AppCompatDelegate.setDefaultNightMode(isNightMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
                App.get().getSystemConfig().setNight(isNightMode);
                getActivity().recreate();
                App.get().saveSystemConfig();
                break;
            case R.id.id_local_favor:
                FavorActivity.start(activity, 2);
                break;
            case R.id.id_faq:
                CommonSettingActivity.start(activity, "web", "https://help.example/faq", "常见问题");
                break;
            case R.id.id_widget_tool:
                CommonSettingActivity.start(activity, "web", "https://help.example/widget", "桌面插件");
                break;
            case R.id.id_setting:
            case R.id.setting:
                CommonSettingActivity.start(activity, "setting");
                break;
            case R.id.id_share:
                if (activity != null && activity instanceof ShareStarter) {
                    ((ShareStarter) activity).startShare(null);
                } else {
                    ToastUtil.show("当前不支持分享！");
                }
                break;
            case R.id.user_container:
                // A tap on the header does nothing for users who are already logged in.
                if (!UserSession.getInstance().isLoggedIn())
                    UserLoginActivity.start(activity, null);
                break;
            case R.id.id_widget_audit:
                CommonSettingActivity.start(activity, "widget_audit");
                break;
            case R.id.id_favor:
                FavorActivity.start(activity);
                break;
            case R.id.id_publish:
                DataViewBean dataViewBean = App.get().getConfigManage().findView("contact");
                // If the config has no valid "contact" view, a contact list definition built in
                // code is used instead.
                if (dataViewBean == null || !dataViewBean.isValid()) {
                    dataViewBean = new DataViewBean("", "联系编辑", "core/contact/app", new int[]{54}, false, false, "暂无联系方式", "", true, 1, 1);
                }
                DataSingleActivity.start(activity, dataViewBean);
                break;
            case R.id.id_faceback:
                FeedbackActivity.start(activity);
                break;
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Failures while releasing are swallowed, so the fields below are still cleared and
            // super.onDestroy still runs.
            releaseViews(mView);
        } catch (Exception e) {
            //ignore
        }
        Logger2.log(this, "onDestroy");
        if (nameView != null) {
            nameView = null;
        }
        if (avatarView != null) {
            avatarView = null;
        }
        if (nightModeView != null) {
            nightModeView.setImageBitmap(null);
            nightModeView.setOnClickListener(null);
            nightModeView = null;
        }
        if (localFavorView != null) {
            localFavorView.setOnClickListener(null);
            localFavorView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        UserSession.getInstance().deleteObserver(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        // The profile is refreshed on every resume, because changes made while paused are not
        // observed.
        refreshUserInfo();
        UserSession.getInstance().deleteObserver(this);
        UserSession.getInstance().addObserver(this);
        super.onResume();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only Event codes 1 to 4 trigger a refresh. All other events are ignored.
        if (arg == null || !(arg instanceof Event)) {
            return;
        }
        Event data;
        try {
            data = (Event) arg;
        } catch (Exception e) {
            return;
        }
        int code = data.getType();
        if (code == 1 || code == 2 || code == 3 || code == 4) {
            if (nameView != null) {
                // Observers are notified on whichever thread calls notifyObservers. Posting to
                // nameView runs the refresh on its UI thread, and the refresh is skipped once
                // onDestroy has cleared nameView.
                nameView.post(() -> {
                    refreshUserInfo();
                });
            }
        }
    }

    private void applyNightMode(boolean isNight) {
        if (nightModeView == null) {
            return;
        }

        // In night mode the day-mode icon is shown with 10.5dp padding on each side; otherwise the
        // night-mode icon is shown with 11.5dp. The icon matches the mode a tap switches to.
        if (isNight) {
            int padding = AppUtils.dp2px(getContext().getApplicationContext(), 10.5f);
            nightModeView.setPadding(padding, padding, padding, padding);
            nightModeView.setImageResource(R.mipmap.ic_day_mode);
        } else {
            int padding = AppUtils.dp2px(getContext().getApplicationContext(), 11.5f);
            nightModeView.setPadding(padding, padding, padding, padding);
            nightModeView.setImageResource(R.mipmap.ic_night_mode);
        }
    }
}
