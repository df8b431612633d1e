/*
 * Shows the dialog by committing its add with state loss allowed, so show can run after the host
 * saved its state.
 */
package android.support.v4.app;

/**
 * A DialogFragment that can be shown after the host saved its state: it sits in this package to
 * set DialogFragment's own flags while committing with state loss allowed.
 */
public class BaseDialogFragment extends DialogFragment {

    @Override
    public void show(FragmentManager manager, String tag) {
        // Sets the flags the replaced show would set, so the dialog dismisses as one it showed.
        mDismissed = false;
        mShownByMe = true;
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
