// Stand-in for the support library's Fragment (shrunk name g): a view built by onCreateView,
// placed by a fragment manager (l) of its activity.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class g {
    Activity activity;
    View view;
    private Bundle arguments;
    private l childFragmentManager;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public Bundle getArguments() {
        return arguments;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public Activity getActivity() {
        return activity;
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    public boolean isVisible() {
        return view != null && view.isShown();
    }

    public l getChildFragmentManager() {
        if (childFragmentManager == null) {
            childFragmentManager = new l(activity);
        }
        return childFragmentManager;
    }
}
