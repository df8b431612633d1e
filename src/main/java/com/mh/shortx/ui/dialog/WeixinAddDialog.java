/*
 * Dialog that shows a message and, from its button, copies a WeChat ID to the clipboard and then
 * opens the WeChat launcher activity. Open it with showWithContent, which shows the dialog and
 * stores the ID and text. The text reaches the view either there or in onCreate, whichever runs
 * while the view exists.
 */
package com.mh.shortx.ui.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mh.xqyluf.R;

import smo.edian.libs.base.util.AppUtils;
import smo.edian.libs.base.util.ToastUtil;

public class WeixinAddDialog extends Dialog implements View.OnClickListener {


    private String weixinNumber;
    private String contentText;
    private TextView contentView;

    public WeixinAddDialog(Context context) {
        super(context, R.style.dialog_tran);
    }

    public void showWithContent(String weixinNumber, String content) {
        // show runs before the fields are set. On the first show, onCreate runs inside this call
        // while contentText is still unset, so the check below applies the text. On later shows
        // the view already exists.
        super.show();
        this.weixinNumber = weixinNumber;
        this.contentText = content;
        if (contentView != null && !TextUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn) {
            if (!TextUtils.isEmpty(weixinNumber)) {
                // The ID is copied before the launch, so it stays on the clipboard even when
                // WeChat is missing.
                AppUtils.copyText(getContext(), weixinNumber);
                ToastUtil.show("微信号已复制!");
            }
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                // An explicit component in the WeChat package; if that app is not installed,
                // startActivity throws ActivityNotFoundException, which is caught and shown as a
                // toast.
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // NEW_TASK lets the launch work when the dialog's context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtil.show("检查到您手机没有安装微信，请安装后使用该功能");
            }
        }
        // Both the button and the close view end here, whether or not the launch succeeded.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_weixin_add);

        findViewById(R.id.btn).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        contentView = findViewById(R.id.content);
        if (!TextUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        }
    }
}
