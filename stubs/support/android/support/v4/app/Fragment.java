/*
 * Stand-in for the part of the Android support library (support-v4) that the SDK calls; the only
 * version that a registry serves here lacks the field that VoucherListFragment reflects on.
 */
package android.support.v4.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    FragmentActivity mActivity;
    // The manager of nested fragments; VoucherListFragment clears it on detach.
    FragmentManager mChildFragmentManager;

    public final FragmentActivity getActivity() {
        return mActivity;
    }

    /**
     * Returns null like the support library, so the stub shows no view unless overridden.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * Clears mActivity itself; the support library's manager clears it after onDetach.
     */
    public void onDetach() {
        mActivity = null;
    }
}
