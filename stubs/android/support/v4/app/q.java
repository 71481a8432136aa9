// Stand-in for the support library's FragmentTransaction (shrunk name q).
package android.support.v4.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class q {
    private final l manager;
    private final List<g> fragments = new ArrayList<>();
    private final List<Integer> containerIds = new ArrayList<>();
    private boolean addToBackStack;

    q(l manager) {
        this.manager = manager;
    }

    public q a(int containerId, g fragment, String tag) {
        fragments.add(fragment);
        containerIds.add(containerId);
        return this;
    }

    public q a(g fragment, String tag) {
        return a(0, fragment, tag);
    }

    public q a(String name) {
        addToBackStack = true;
        return this;
    }

    public void d() {
        for (int i = 0; i < fragments.size(); i++) {
            g fragment = fragments.get(i);
            fragment.activity = manager.activity;
            ViewGroup container = containerIds.get(i) == 0 ? null
                    : (ViewGroup) manager.activity.findViewById(containerIds.get(i));
            View view = fragment.onCreateView(LayoutInflater.from(manager.activity), container, null);
            fragment.view = view;
            if (view != null) {
                if (container != null) {
                    container.addView(view);
                }
                fragment.onViewCreated(view, null);
            }
            fragment.onResume();
            manager.added.add(fragment);
        }
        if (addToBackStack) {
            manager.backStack.add(fragments);
        }
    }
}
