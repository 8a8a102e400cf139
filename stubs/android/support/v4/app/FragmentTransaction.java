// Stand-in for the support library's FragmentTransaction, which no reachable registry serves: a commit
// adds its fragments to the manager and brings them up to the host's state at once.
package android.support.v4.app;

import java.util.ArrayList;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final ArrayList<Fragment> added = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        fragment.containerId = containerViewId;
        added.add(fragment);
        return this;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        fragment.tag = tag;
        added.add(fragment);
        return this;
    }

    public int commit() {
        for (Fragment fragment : added) {
            fragment.activity = manager.activity;
            fragment.parent = manager.parent;
            manager.fragments.add(fragment);
            fragment.moveTo(manager.state);
        }
        return 0;
    }

    public int commitAllowingStateLoss() {
        return commit();
    }
}
