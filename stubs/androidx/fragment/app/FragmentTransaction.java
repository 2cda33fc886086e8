// Stand-in for AndroidX's FragmentTransaction: commit adds the fragment's view to its container at once.
package androidx.fragment.app;

import android.view.ViewGroup;

public class FragmentTransaction {
    private final FragmentManager manager;
    private int containerId;
    private Fragment fragment;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    /** Into an empty container. */
    public FragmentTransaction replace(int containerId, Fragment fragment) {
        this.containerId = containerId;
        this.fragment = fragment;
        return this;
    }

    public void commit() {
        fragment.activity = manager.activity;
        ViewGroup container = manager.activity.findViewById(containerId);
        // Runs at once and only adds, unlike AndroidX's scheduled commit.
        container.addView(fragment.onCreateView(container));
    }
}
