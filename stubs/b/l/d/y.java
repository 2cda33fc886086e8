// Stand-in for AndroidX's FragmentTransaction (shrunk name b.l.d.y): commit adds the fragment's view to its container at once.
package b.l.d;

import android.view.ViewGroup;

public class y {
    private final r manager;
    private int containerId;
    private m fragment;

    y(r manager) {
        this.manager = manager;
    }

    /** replace (into an empty container) */
    public y b(int containerId, m fragment, String tag) {
        this.containerId = containerId;
        this.fragment = fragment;
        return this;
    }

    /** commit */
    public void a() {
        fragment.activity = manager.activity;
        ViewGroup container = manager.activity.findViewById(containerId);
        container.addView(fragment.onCreateView(container));
    }
}
