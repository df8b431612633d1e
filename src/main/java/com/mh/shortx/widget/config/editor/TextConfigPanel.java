/*
 * Binds the text widget's settings rows and preview title in the activity's layout to a
 * WidgetConfig. loadConfig normalises the config and fills each row label. handleClick opens a
 * choice dialog for a tapped row, and showChoiceDialog writes the chosen value into both the label
 * and the config. The config object is shared with subclasses and returned by getConfig. release
 * clears it.
 */
package com.mh.shortx.widget.config.editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mh.shortx.module.bean.widget.WidgetConfig;
import com.mh.xqyluf.R;

/**
 * @description 文本小部件属性面板
 */
public class TextConfigPanel {

    protected TextView titleView;
    protected TextView sourceView;
    protected TextView modeView;
    protected TextView intervalView;
    protected TextView textSizeView;
    protected TextView textStyleView;
    protected WidgetConfig config;

    public TextConfigPanel(Activity activity, View.OnClickListener onClickListener) {
        titleView = activity.findViewById(R.id.appwidget_text);
        sourceView = activity.findViewById(R.id.id_widget_source_text);
        modeView = activity.findViewById(R.id.id_widget_mode_text);
        intervalView = activity.findViewById(R.id.id_widget_interval_text);
        textSizeView = activity.findViewById(R.id.id_widget_text_size_text);
        textStyleView = activity.findViewById(R.id.id_widget_text_style_text);

        // Every settings row routes its click to the activity's listener, which hands it back to
        // handleClick.
        int [] ids = new int[]{
                R.id.id_widget_source,
                R.id.id_widget_mode,
                R.id.id_widget_interval,
                R.id.id_widget_text_size,
                R.id.id_widget_text_style,
                R.id.id_widget_text_color,
        };
        for (int id:ids) {
            activity.findViewById(id).setOnClickListener(onClickListener);
        }
    }

    /**
     * A null config becomes a new WidgetConfig. Sizes other than 12, 14, 16 or 18 are rewritten to
     * 14, so a stored 20 shows "默认" and saves as 14.
     */
    public void loadConfig(WidgetConfig _config){
        this.config = _config;

        if (this.config == null)
            this.config = new WidgetConfig();

        int textSize = this.config.getTextSize();
        String textSizeText ;
        switch (textSize) {
            case 12:
                textSizeText = "小号";
                break;
            case 16:
                textSizeText = "大号";
                break;
            case 18:
                textSizeText = "特大号";
                break;
            case 14:
            default:
                this.config.setTextSize(14);
                textSizeText = "默认";
        }

        textSizeView.setText(textSizeText);
        titleView.setTextSize(this.config.getTextSize());
        textStyleView.setText(this.config.isTextBold() ? "粗体" : "普通");
        titleView.getPaint().setFakeBoldText(this.config.isTextBold());
        // Any source other than "daily", including null, is shown as "热门推荐" without changing the
        // stored value.
        sourceView.setText("daily".equals(this.config.getSource()) ? "每日寄语" : "热门推荐");
        modeView.setText("new".equals(this.config.getMode()) ? "最新展示" : "随机展示");

        // Intervals are in seconds; only 1, 3, 6, 12 or 24 hours are kept, and anything else is
        // reset to 3600.
        int interval = this.config.getInterval();
        String intervalText;
        switch (interval) {
            case 3600:
                intervalText = "1小时";
                break;
            case 10800:
                intervalText = "3小时";
                break;
            case 21600:
                intervalText = "6小时";
                break;
            case 43200:
                intervalText = "12小时";
                break;
            case 86400:
                intervalText = "24小时";
                break;
            default:
                intervalText = "1小时";
                this.config.setInterval(3600);
        }
        intervalView.setText(intervalText);
    }

    /**
     * After this getConfig returns null, so the activity must read the config before onDestroy.
     */
    public void release(){
        config = null;
    }

    public WidgetConfig getConfig(){
        return this.config;
    }

    /**
     * Returns true for the six settings rows and false otherwise. The text color row is consumed
     * but opens no dialog.
     */
    public boolean handleClick(View v){
        switch (v.getId()) {
            case R.id.id_widget_interval:
                showChoiceDialog(v.getContext(), "interval", "1小时,3小时,6小时,12小时,24小时");
                return true;
            case R.id.id_widget_mode:
                showChoiceDialog(v.getContext(), "mode", "最新展示,随机展示");
                return true;
            case R.id.id_widget_source:
                showChoiceDialog(v.getContext(), "source", "每日寄语,热门推荐");
                return true;
            case R.id.id_widget_text_color:
                return true;
            case R.id.id_widget_text_size:
                showChoiceDialog(v.getContext(), "font_size", "小号,默认,大号,特大号");
                return true;
            case R.id.id_widget_text_style:
                showChoiceDialog(v.getContext(), "font_style", "粗体,普通");
                return true;
        }
        return false;
    }

    private void showChoiceDialog(Context context, final String type, String choices) {
        // Labels are comma-separated. The chosen index is used directly for interval, so the label
        // order in handleClick must match the seconds table: "6小时" is index 2, giving 21600.
        final String [] choiceArray = choices.split(",");
        new AlertDialog.Builder(context).setItems(choiceArray, (dialog,which) -> {
            // Guards the array lookups below against an index past the label list.
            if (which >= choiceArray.length)
                return;
            String newValue = choiceArray[which];
            // Any label other than "每日寄语" maps to "recommend".
            if ("source".equals(type)) {
                sourceView.setText(newValue);
                if (newValue.equals("每日寄语"))
                    config.setSource("daily");
                else
                    config.setSource("recommend");
            }
            else if ("mode".equals(type)) {
                modeView.setText(newValue);
                config.setMode(newValue.equals("最新展示") ? "new" : "random");
            }
            else if ("interval".equals(type)) {
                intervalView.setText(newValue);
                config.setInterval(new int[]{
                        60 * 60,
                        60 * 60 * 3,
                        60 * 60 * 6,
                        60 * 60 * 12,
                        60 * 60 * 24,
                } [which]);
            }
            else if ("font_size".equals(type)) {
                textSizeView.setText(newValue);
                // "默认" and any unknown label keep the default size 14.
                int textSize = 14;
                if ("小号".equals(newValue))
                    textSize = 12;
                else if ("大号".equals(newValue))
                    textSize = 16;
                else if ("特大号".equals(newValue))
                    textSize = 18;
                titleView.setTextSize(textSize);
                config.setTextSize(textSize);
            }
            else if ("font_style".equals(type)) {
                textStyleView.setText(newValue);
                boolean isBold = ("粗体".equals(newValue));
                titleView.getPaint().setFakeBoldText(isBold);
                // Changing the Paint directly does not request a redraw, so the title is
                // invalidated to show the new weight.
                titleView.invalidate();
                config.setTextBold(isBold);
            }
        }).show();
    }
}
