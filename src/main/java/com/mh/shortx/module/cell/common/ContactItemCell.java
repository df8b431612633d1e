/*
 * Renders a contact row with a title and a description, and turns a tap into an action chosen by
 * the contact's type string. The cell instance is the click listener for every row it creates, and
 * it finds the tapped contact through the bean that getModelView stores as the row's tag, so a
 * recycled row always acts on its current bean. Types "qq" and "qqun" start external apps through
 * custom URI schemes, "wx" and "mpwx" copy a code to the clipboard, open another app and may
 * download a QR image, and "web" opens a URL; any other type does nothing.
 */
package com.mh.shortx.module.cell.common;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mh.shortx.App;
import com.mh.shortx.module.bean.common.ContactBean;
import com.mh.xqyluf.R;

import java.io.File;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.core.system.app.ApkInstaller;
import smo.edian.libs.base.cell.cache.CellAdapter;
import smo.edian.libs.base.model.download.callback.DownloadCallback;
import smo.edian.libs.base.util.AppUtils;
import smo.edian.libs.base.util.ToastUtil;
import smo.edian.libs.widget.photos.helper.PhotoDownloader;

public class ContactItemCell extends BaseGodRecyclerItemCell<ContactBean, ContactItemCell.ViewHolder> implements View.OnClickListener {

    /**
     * Empty or null text shows nothing; otherwise a long toast appears on the application context,
     * so it needs no view or activity.
     */
    public static void showToast(String txt) {
        if (TextUtils.isEmpty(txt)) return;
        Toast.makeText(App.get().getApplicationContext(), txt, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag(R.id.data);
        // A row that was never bound, or whose tag is some other object, is ignored.
        if (tag == null || !(tag instanceof ContactBean)) return;
        final ContactBean contactBean = (ContactBean) tag;
        if ("qq".equals(contactBean.getType())) {
            String uin = contactBean.getData("uin");
            if (TextUtils.isEmpty(uin)) {
                ToastUtil.show("无效的联系方式!");
                return;
            }
            // The Intent is built inside the try, so a parse or start failure shows the same
            // message that a missing handler does.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + uin + "&version=1"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
            } catch (Exception e) {
                ToastUtil.show("未安装手Q或安装的版本不支持!");
            }
        } else if ("qqun".equals(contactBean.getType())) {
            String uin = contactBean.getData("code");
            if (TextUtils.isEmpty(uin)) {
                ToastUtil.show("无效的联系方式!");
                return;
            }
            Intent intent = new Intent();
            // The "code" value is appended to an already percent-encoded query string as it is,
            // without encoding it further.
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + uin));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                view.getContext().startActivity(intent);
            } catch (Exception e) {
                ToastUtil.show("未安装手Q或安装的版本不支持!");
            }
        } else if ("wx".equals(contactBean.getType()) || "mpwx".equals(contactBean.getType())) {
            String uin = contactBean.getData("code");
            if (TextUtils.isEmpty(uin)) {
                ToastUtil.show("无效的联系方式!");
                return;
            } else {
                // Copied before the launch attempt, so the code is on the clipboard even if the
                // app fails to start.
                AppUtils.copyText(view.getContext(), uin);
            }
            String qrcode = contactBean.getData("url");
            //跳转至微信Activity
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                // Only ActivityNotFoundException is caught here, unlike the other branches, which
                // catch any Exception.
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                //若找不到,则提醒用户
                ToastUtil.show("检查到您手机没有安装微信，请安装后使用该功能");
            }
            if (TextUtils.isEmpty(qrcode)) {
                showToast("微信号已复制到粘贴板，请打开微信搜索添加!");
            } else {
                // The download runs in the background; the toast below is shown straight away,
                // before the download finishes or fails.
                PhotoDownloader.download(view.getContext(), qrcode, new DownloadCallback() {
                    @Override
                    public void onError(String msg) {
                        ToastUtil.show("微信二维码下载失败:" + msg);
                    }

                    @Override
                    public boolean onFinish(File file) {
                        if (file != null) {
                            ToastUtil.show("微信二维码下载至:" + file.getAbsolutePath());
                        }
                        // Returns false once the path has been shown; nothing else is done with
                        // the file.
                        return false;
                    }

                    @Override
                    public void onProgress(float progress, long total) {

                    }

                    @Override
                    public void onStart() {

                    }
                });
                showToast("微信号已复制到粘贴板，请打开微信搜索添加,或使用微信扫一扫，扫描下载的二维码!");
            }

        } else if ("web".equals(contactBean.getType())) {
            String uin = contactBean.getData("url");
            if (TextUtils.isEmpty(uin)) {
                ToastUtil.show("无效的联系方式!");
                return;
            }
            // The URL is passed through as stored, with no scheme check.
            ApkInstaller.openUrl(view.getContext(), uin);
        }
    }

    @Override
    protected void getModelView(Object fragment, ViewHolder viewHolder, ContactBean data, int position, View rootView) {
        // Stores the bean on the row so that onClick, the shared listener, can find which contact
        // was tapped.
        viewHolder.itemView.setTag(R.id.data, data);
        viewHolder.title.setText(data.getTitle());
        viewHolder.desc.setText(data.getDesc());
    }

    @Override
    public CellAdapter.BaseViewHolder onCreateViewHolder(Object host, LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.cell_contact_view, viewGroup, false);
        // One listener, the cell itself, is attached when the row is created; later binds only
        // change the tag.
        itemView.setOnClickListener(this);
        return new ViewHolder(itemView);
    }

    public static class ViewHolder extends CellAdapter.BaseViewHolder {
        TextView title;
        TextView desc;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            desc = itemView.findViewById(R.id.desc);
        }

        @Override
        public boolean isSpanFull() {
            return true;
        }
    }
}
