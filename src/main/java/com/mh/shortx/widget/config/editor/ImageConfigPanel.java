/*
 * Extends the text settings panel with image controls: a seek bar for image opacity and a switch
 * that shows or hides the setting view. Each control writes straight into the shared config
 * inherited from TextConfigPanel. It also updates the preview ImageView or view visibility, so the
 * hosting activity only has to read getConfig when it finishes.
 */
package com.mh.shortx.widget.config.editor;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.mh.shortx.module.bean.widget.WidgetConfig;
import com.mh.xqyluf.R;

import smo.edian.libs.widget.view.SwitchButton;

/**
 * @description 图文小部件属性面板
 */
public class ImageConfigPanel extends TextConfigPanel implements SeekBar.OnSeekBarChangeListener, SwitchButton.OnCheckedChangeListener {

    private SeekBar alphaSeekBar;
    private ImageView imageView;
    private SwitchButton settingSwitch;
    private View settingView;

    public ImageConfigPanel(Activity activity, View.OnClickListener onClickListener) {
        super(activity, onClickListener);

        this.imageView = activity.findViewById(R.id.appwidget_image);
        this.alphaSeekBar = activity.findViewById(R.id.id_widget_icon_alpha);
        this.settingSwitch = activity.findViewById(R.id.switch_button);
        this.settingView = activity.findViewById(R.id.appwidget_setting);
    }

    @Override
    public void loadConfig(WidgetConfig config) {
        super.loadConfig(config);

        settingSwitch.setChecked(this.config.isSetting());
        settingView.setVisibility(this.config.isSetting() ? View.VISIBLE : View.GONE);
        // Attached after setChecked, so on first load the initial state does not call back into
        // onCheckedChanged.
        settingSwitch.setOnCheckedChangeListener(this);

        // The bar spans 0..200 and is offset by 55, giving alpha 55..255. A stored alpha of 255
        // shows as progress 200; progress 0 means alpha 55, so the image never goes fully
        // transparent.
        alphaSeekBar.setMax(200);
        alphaSeekBar.setProgress(this.config.getImageAlpha() - 55);
        alphaSeekBar.setOnSeekBarChangeListener(this);

        // setImageAlpha exists only from Jelly Bean on; older systems fall back to
        // ImageView.setAlpha(int).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            imageView.setImageAlpha(this.config.getImageAlpha());
        else
            imageView.setAlpha(this.config.getImageAlpha());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reverses the offset set in loadConfig, for example progress 100 gives alpha 155.
        int alpha = progress + 55;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            imageView.setImageAlpha(alpha);
        else
            imageView.setAlpha(alpha);
        config.setImageAlpha(alpha);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
        // config is null after release, so a late callback only updates the view.
        if (config != null)
            config.setSetting(isChecked);
        settingView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
