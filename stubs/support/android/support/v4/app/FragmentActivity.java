/*
 * Stand-in for the support library's FragmentActivity (see Fragment): it holds a FragmentManager
 * and detaches its fragments when it is destroyed.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private final FragmentManager mFragments = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onDestroy() {
        // Fragments get only onDetach here; the support library also calls their onDestroy.
        mFragments.detachAll();
        super.onDestroy();
    }
}
