/*
 * Shows a non-cancelable alert with an icon and a message, and runs the caller's listener once its
 * positive button is tapped. show() packs the icon and message into the fragment arguments, so
 * onCreateDialog can rebuild them later. The listener is held only in a field, so a fragment the
 * system recreates has none, and its button then just dismisses.
 */
package smo.edian.libs.base.model.permissions;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.BaseDialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Tells why the app needs its permissions before the system asks; its button goes on to ask.
 */
public class PremissionsTipDialogFragment extends BaseDialogFragment {

    private View.OnClickListener onConfirm;

    public static void show(FragmentActivity activity, View.OnClickListener onConfirm, int iconRes, String message) {
        PremissionsTipDialogFragment dialog = new PremissionsTipDialogFragment();
        Bundle args = new Bundle();
        args.putInt("icon", iconRes);
        args.putString("message", message);
        dialog.setArguments(args);
        dialog.onConfirm = onConfirm;
        // Non-cancelable blocks back-press and outside-tap dismissal, so the button is the only
        // way out.
        dialog.setCancelable(false);
        dialog.show(activity.getSupportFragmentManager(), "permissions_tip");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setIcon(args.getInt("icon"))
                .setMessage(args.getString("message"))
                .setPositiveButton("确定", null)
                .create();
        // The click handler is attached in the show listener, once the button exists, instead of
        // through setPositiveButton. It dismisses first, then hands the button view to onConfirm.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // dismissAllowingStateLoss does not throw when the host's state has already been
            // saved.
            dismissAllowingStateLoss();
            if (onConfirm != null) onConfirm.onClick(v);
        }));
        return dialog;
    }
}
