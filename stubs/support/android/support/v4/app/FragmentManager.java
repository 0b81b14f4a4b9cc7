/*
 * Stand-in for the support library's FragmentManager (see Fragment): a transaction attaches each
 * fragment to its activity and adds the fragment's view to the container.
 */
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity mActivity;
    private final List<Fragment> mAdded = new ArrayList<>();

    FragmentManager(FragmentActivity activity) {
        mActivity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    void attach(int containerId, Fragment fragment) {
        fragment.mActivity = mActivity;
        mAdded.add(fragment);
        ViewGroup container = (ViewGroup) mActivity.findViewById(containerId);
        // Only onCreateView runs; the support library also calls onAttach and onCreate.
        View view = fragment.onCreateView(mActivity.getLayoutInflater(), container, null);
        if (view != null) {
            container.addView(view);
        }
    }

    void detachAll() {
        for (Fragment fragment : mAdded) {
            fragment.onDetach();
        }
        mAdded.clear();
    }
}
