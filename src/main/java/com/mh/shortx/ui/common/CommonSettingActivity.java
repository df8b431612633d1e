/*
 * Single screen that swaps in one of several settings fragments, chosen by the "ac" intent extra,
 * and keeps its own back stack of FragmentEntry records. start builds the intent with optional
 * "data" and "title" extras. initIntent maps the action to a fragment class, title and arguments,
 * and replaceFragment creates that fragment, shows it in the frame and pushes an entry.
 * onBackPressed first tries back(), which pops the top entry and rebuilds the one below it; only
 * when one entry or none is left does the activity itself go back. onCreate must set up backStack
 * and titleView before the first initIntent call.
 */
package com.mh.shortx.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.TextView;

import com.mh.shortx.login.UserSession;
import com.mh.shortx.common.util.StatusBarHelper;
import com.mh.shortx.ui.common.fragment.AboutFragment;
import com.mh.shortx.ui.common.fragment.PushSettingFragment;
import com.mh.shortx.ui.common.fragment.SettingFragment;
import com.mh.shortx.ui.common.fragment.SingleWebFragment;
import com.mh.shortx.ui.common.fragment.WidgetAuditFragment;
import com.mh.xqyluf.R;

import java.util.ArrayList;

import smo.edian.libs.base.activity.BaseActivity;

/**
 * 公共Activity，可用于Fragment的切换
 */
public class CommonSettingActivity extends BaseActivity {
    private TextView titleView;
    /**
     * Holds records rather than fragment instances, with the last entry being the screen now
     * shown; transactions never use the FragmentManager back stack.
     */
    private ArrayList<FragmentEntry> backStack;
    /**
     * The last handled action, used to ignore a repeated intent for the screen already open.
     */
    private String currentAction = null;

    public static void start(Context activity, String ac) {
        start(activity, ac, null, null);
    }

    public static void start(Context activity, String ac, String data) {
        start(activity, ac, data, null);
    }

    /**
     * With entries [A, B], this removes B and then calls replaceFragment for A, which removes A's
     * old entry as a duplicate and adds it again, leaving [A]. Returns true only when it popped
     * something; with one entry it changes nothing and returns false.
     */
    public boolean back() {
        int stackCount = backStack.size();
        if (stackCount > 1) {
            backStack.remove(stackCount - 1);

            FragmentEntry fragmentEntry = backStack.get(stackCount - 2);

            if (fragmentEntry == null) {
                return back();
            }
            // isBack and useAnim give the slide-in-from-left animation, matching finish().
            replaceFragment(fragmentEntry.fragmentClass, fragmentEntry.arguments, fragmentEntry.title, true, true);
        }

        return stackCount > 1;
    }

    public static void start(Context activity, String ac, String data, String title) {
        Intent intent = new Intent(activity, CommonSettingActivity.class);
        intent.putExtra("ac", ac);
        if (!TextUtils.isEmpty(data)) {
            intent.putExtra("data", data);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
        if (activity instanceof Activity) {
            ((Activity) activity).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return false;
    }

    @Override
    protected void initData() {
        // The header's left button acts like system back, so it pops the internal stack first.
        findViewById(R.id.left).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void initIntent(Intent intent) {
        String ac = intent.getStringExtra("ac");
        // No action is an unknown one, which closes a fresh screen below.
        if (ac != null && TextUtils.equals(ac, currentAction)) {
            return;
        }

        currentAction = ac;
        // "push_setting" opens only for a logged-in user; otherwise it falls through to the
        // unknown-action branch.
        boolean isLogin = UserSession.getInstance().isLoggedIn();
        Bundle bundle = new Bundle();

        if ("setting".equals(ac)) {
            replaceFragment(SettingFragment.class, bundle, "系统设置");
        } else if ("web".equals(ac)) {
            // For "web", the "data" extra carries the URL given to SingleWebFragment.
            bundle.putString("url", intent.getStringExtra("data"));
            String title = intent.getStringExtra("title");
            title = TextUtils.isEmpty(title) ? activity.getResources().getString(R.string.app_name) : title;
            replaceFragment(SingleWebFragment.class, bundle, title);
        } else if ("push_setting".equals(ac) && isLogin) {
            replaceFragment(PushSettingFragment.class, bundle, "推送设置");
        } else if ("about".equals(ac)) {
            replaceFragment(AboutFragment.class, bundle, "关于我们");
        } else if ("widget_audit".equals(ac)) {
            replaceFragment(WidgetAuditFragment.class, bundle, "插件内容添加");
        } else {
            // With an empty stack, back() returns false and the activity closes; otherwise the top
            // screen is popped.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (!back()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_setting);
        StatusBarHelper.setLightStatusBar(this, true);
        // Created before initIntent because replaceFragment walks this list.
        backStack = new ArrayList<FragmentEntry>();
        titleView = findViewById(R.id.title);
        initIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent sent to the running activity goes through the same action mapping, subject
        // to the repeat check.
        initIntent(intent);
    }

    /**
     * A forward navigation without custom animation.
     */
    public void replaceFragment(Class fragmentClass, Bundle bundle, String title) {
        replaceFragment(fragmentClass, bundle, title, false, false);
    }

    public void replaceFragment(Class fragmentClass, Bundle bundle, String title, boolean isBack, boolean useAnim) {
        if (fragmentClass == null) {
            return;
        }
        //去除重复的Fragment
        for (FragmentEntry fragmentEntry : backStack) {
            if (fragmentEntry == null || fragmentEntry.fragmentClass == null) {
                continue;
            }

            if (fragmentClass.getName().equals(fragmentEntry.fragmentClass.getName())) {
                backStack.remove(fragmentEntry);
                break;
            }
        }
        Fragment fragment = null;
        try {
            // newInstance needs an accessible no-argument constructor; if it fails, the error is
            // printed and the method returns without showing anything.
            fragment = (Fragment) fragmentClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (fragment == null) {
            return;
        }
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (useAnim) {
            if (isBack) {
                transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
            } else {
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }

        // replace without addToBackStack, so system back is left to onBackPressed and the
        // backStack list.
        transaction.replace(R.id.frame, fragment);
        transaction.commit();
        titleView.setText(title);
        // The same bundle and title are kept so back() can rebuild this screen later.
        backStack.add(new FragmentEntry(fragmentClass, bundle, title));
    }

    /**
     * Holds what back() needs to rebuild a screen: the fragment class, its arguments and the
     * header title.
     */
    class FragmentEntry {
        public Class fragmentClass;
        public String title;
        public Bundle arguments;


        public FragmentEntry(Class fragmentClass, Bundle arguments, String title) {
            this.fragmentClass = fragmentClass;
            this.arguments = arguments;
            this.title = title;
        }
    }
}
