/*
 * Binds a FragmentActivity and one container id so that callers swap fragments with one call.
 */
package com.baselib.core.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

/**
 * Puts a fragment into one container of an activity.
 */
public class FragmentAttacher {
    private final FragmentActivity activity;
    private final int containerId;

    public FragmentAttacher(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    public void attach(Fragment fragment, boolean addToBackStack) {
        // replace removes whatever fragment is in containerId before adding the new one; with
        // addToBackStack, pressing back reverses the transaction and restores the previous
        // fragment.
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // commit schedules the transaction rather than running it at once.
        transaction.commit();
    }
}
