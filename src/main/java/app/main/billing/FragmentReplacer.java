/*
 * A Runnable that replaces the fragment in the main container and then sets the action bar title
 * from the activity; it does nothing once the activity is finishing.
 */
package app.main.billing;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.activity.MainActivity;

public class FragmentReplacer implements Runnable {
    public final MainActivity activity;
    public final Fragment fragment;

    public FragmentReplacer(MainActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Checked first so that no transaction is started on an activity that is finishing.
        if (activity.isFinishing())
            return;
        try {
            FragmentManager manager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // replace removes whatever fragments are in container_body, and the tag "frMain" lets
            // the new one be found by tag later.
            transaction.replace(R.id.container_body, fragment, "frMain");
            transaction.commit();
            activity.getSupportActionBar().setTitle(activity.title);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
