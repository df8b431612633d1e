/*
 * Shows a frameless consent dialog that reports agree or disagree once through
 * PermissionResultListener and then closes itself. showPermissionsDialog creates the fragment,
 * attaches the listener and shows it. onViewCreated wires both buttons and builds a styled
 * agreement line; tapping that line opens the privacy page in CommonSettingActivity without
 * closing the dialog. The listener is cleared on dismissal and on destroy, so a closed dialog does
 * not call back.
 */
package com.mh.shortx.ui.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.BaseDialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mh.shortx.resource.FontCache;
import com.mh.shortx.resource.StringResourceCache;
import com.mh.shortx.ui.common.CommonSettingActivity;
import com.mh.xqyluf.R;

import text.span.builder.SpanBuilder;

public class PermissionsFragmentDaialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Held only in a field, not in the arguments, so an instance the framework recreates starts
     * with a null listener, and its buttons then just dismiss.
     */
    private PermissionResultListener listener;

    public void setListener(PermissionResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Clearing the listener first means a second click that arrives while the dialog is being
        // dismissed finds it null and reports nothing more.
        listener=null;
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // The agreement line opens the document and leaves the dialog up; every other view
        // registered here counts as a decision and closes it.
        if (R.id.id_radio==v.getId()){
            CommonSettingActivity.start(getActivity(),"web","https://docs.example/app/privacy", "用户及隐私协议");
        }else{
            if (listener!=null){
                // Only the disagree button yields false; the agree button, or any other view
                // routed here, yields true.
                boolean agree=true;
                if (v.getId()==R.id.id_btn_disagree){
                    agree=false;
                }
                listener.onPermissionResult(agree);
            }
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.DialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_permissions, container);
    }

    @Override
    public void onDestroy() {
        listener=null;
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Outside taps are ignored, and the key listener below consumes every key, so the two
        // buttons are the only way to close the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        // 屏蔽返回键，必须选择同意或不同意
        getDialog().setOnKeyListener((dialog, keyCode, event) -> true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        int[] btnId=new int[]{R.id.id_btn_agree,R.id.id_btn_disagree};
        for (int id : btnId) {
            view.findViewById(id).setOnClickListener(this);
        }
        TextView radioView = view.findViewById(R.id.id_radio);
        // The iconfont typeface lets the icon_xuanze string render as a glyph in front of the
        // text.
        radioView.setTypeface(FontCache.getInstance().loadTypeface("iconfont"));

        // The text is built as: the icon in the accent colour, then plain text, then the bracketed
        // agreement title built from app_name, also in the accent colour.
        SpanBuilder spannableStringBuilder = new SpanBuilder();
        spannableStringBuilder.appendWithSpan(StringResourceCache.getString(R.string.icon_xuanze),
                new ForegroundColorSpan(ContextCompat.getColor(getContext().getApplicationContext(),R.color.colorAccent)));
        spannableStringBuilder.append("  查看并同意");
        spannableStringBuilder.appendWithSpan("《"+getResources().getString(R.string.app_name)+"用户及隐私协议》",
                new ForegroundColorSpan(
                        ContextCompat.getColor(getContext().getApplicationContext(),R.color.colorAccent)));
        radioView.setText(spannableStringBuilder);
        radioView.setOnClickListener(this);
    }

    public static void showPermissionsDialog(FragmentActivity activity,
                                      PermissionResultListener listener){

        // A null activity shows nothing, and the listener is never called.
        if (activity == null) return;
        PermissionsFragmentDaialog dialog=new PermissionsFragmentDaialog();
        dialog.setListener(listener);
        dialog.show(activity.getSupportFragmentManager(),
                PermissionsFragmentDaialog.class.getSimpleName());

    }

    public interface PermissionResultListener{
        void onPermissionResult(boolean agree);
    }
}
