/*
 * Shows the app's version name and, when a QR code image address is configured, loads that image.
 * initViews binds both views from the inflated layout and loadData fills them, so the views must
 * be bound before loadData runs.
 */
package com.mh.shortx.ui.common.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mh.xqyluf.R;

import smo.edian.libs.base.core.init.AppInitializer;
import smo.edian.libs.base.fragment.BaseFragment;

/**
 * 关于我们
 */

public class AboutFragment extends BaseFragment {

    private SimpleDraweeView qrCodeImage;

    private TextView versionText;//版本号

    @Override
    protected void initViews(ViewGroup viewGroup, Bundle bundle) {
        qrCodeImage = (SimpleDraweeView) mView.findViewById(R.id.icon);

        versionText = (TextView) mView.findViewById(R.id.ver);
    }

    @Override
    protected void loadData() {
        // If the package lookup fails, getVersionName returns its fallback text, so the label
        // reads "Version " plus that text.
        versionText.setText("Version " + getVersionName());

        //显示二维码
        String qrUrl = AppInitializer.getString("qr_code", "");
        // An empty or missing qr_code setting leaves the image view as laid out rather than
        // loading an empty URI.
        if (!TextUtils.isEmpty(qrUrl)) {
            qrCodeImage.setImageURI(Uri.parse(qrUrl));
        }

    }

    public String getVersionName() {
        PackageManager packageManager = activity.getPackageManager();
        PackageInfo packageInfo;
        // Kept as the result when the package manager reports this package name as unknown.
        String version = "获取失败";
        try {
            packageInfo = packageManager.getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }
}
