/*
 * Lets the user toggle two push channels, essay and daily. Each switch change writes its flag into
 * the shared system config and tells PushManager at once, but the config is written to storage
 * only in onDestroy. loadData sets the switches from the stored config after initViews has
 * attached this fragment as their listener.
 */
package com.mh.shortx.ui.common.fragment;

import android.os.Bundle;
import android.view.ViewGroup;

import com.mh.shortx.App;
import com.mh.shortx.push.PushManager;
import com.mh.xqyluf.R;

import smo.edian.libs.base.fragment.BaseFragment;
import smo.edian.libs.widget.view.SwitchButton;

/**
 * 推送设置相关界面
 */

public class PushSettingFragment extends BaseFragment implements SwitchButton.OnCheckedChangeListener {

    private SwitchButton essaySwitch;
    private SwitchButton dailySwitch;


    @Override
    protected void initViews(ViewGroup viewGroup, Bundle bundle) {
        essaySwitch = (SwitchButton) mView.findViewById(R.id.switch_button_essay);
        dailySwitch = (SwitchButton) mView.findViewById(R.id.switch_button_daily);

        essaySwitch.setOnCheckedChangeListener(this);
        dailySwitch.setOnCheckedChangeListener(this);
    }

    @Override
    protected void loadData() {
        essaySwitch.setChecked(App.get().getSystemConfig().isPushEssay());
        dailySwitch.setChecked(App.get().getSystemConfig().isPushDaily());
    }

    @Override
    public void onDestroy() {
        // Toggles are held only in the in-memory config until this save, which keeps every change
        // made while the fragment was shown.
        App.get().saveSystemConfig();
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
        // Each switch id maps to the channel name passed to PushManager; any other id is ignored.
        switch (switchButton.getId()) {
            case R.id.switch_button_daily:
                App.get().getSystemConfig().setPushDaily(isChecked);
                PushManager.setPushStatus("daily", isChecked);
                break;
            case R.id.switch_button_essay:
                App.get().getSystemConfig().setPushEssay(isChecked);
                PushManager.setPushStatus("essay", isChecked);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_push_setting;
    }
}
