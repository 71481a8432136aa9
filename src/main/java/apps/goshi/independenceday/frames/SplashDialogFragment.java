/*
 * A fragment that shows no view of its own: whenever its view is requested it opens an alert
 * dialog over the host activity, so each call shows a fresh dialog.
 */
package apps.goshi.independenceday.frames;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the privacy policy in a dialog with one button that closes it.
 */
public class SplashDialogFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_policy)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        // Returning null leaves the container empty.
        return null;
    }
}
