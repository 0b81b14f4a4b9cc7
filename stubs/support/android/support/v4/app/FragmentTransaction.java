/*
 * Stand-in for the support library's FragmentTransaction (see Fragment): commit() attaches the
 * added fragments at once.
 */
package android.support.v4.app;

import java.util.LinkedHashMap;
import java.util.Map;

public class FragmentTransaction {
    private final FragmentManager mManager;
    private final Map<Fragment, Integer> mAdds = new LinkedHashMap<>();

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(int containerId, Fragment fragment) {
        mAdds.put(fragment, containerId);
        return this;
    }

    /**
     * Runs at once, returning 0; the support library defers it, returning a negative number.
     */
    public int commit() {
        for (Map.Entry<Fragment, Integer> add : mAdds.entrySet()) {
            mManager.attach(add.getValue(), add.getKey());
        }
        return 0;
    }
}
