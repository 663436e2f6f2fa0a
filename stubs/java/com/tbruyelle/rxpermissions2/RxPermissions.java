// Stand-in for RxPermissions: request(permissions...) emits true at once when every permission is
// already granted; otherwise it asks the platform (the runtime permission dialog) and emits
// whether all were granted when the answer arrives. The answer comes back through a headless
// support Fragment (PermissionsFragment) added to the activity, or to the fragment's children
// when built from a Fragment. Nothing is asked until the Observable is subscribed.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;

public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final FragmentActivity activity;
    private final Fragment fragment;
    private PermissionsFragment permissionsFragment;

    /** The activity must be a support FragmentActivity. */
    public RxPermissions(Activity activity) {
        this.activity = (FragmentActivity) activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            Context context = activity != null ? activity : fragment.getActivity();
            boolean all = true;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return Observable.just(true);
            }
            return permissionsFragment().ask(permissions);
        });
    }

    private PermissionsFragment permissionsFragment() {
        if (permissionsFragment == null) {
            FragmentManager manager = activity != null
                    ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager();
            permissionsFragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
            if (permissionsFragment == null) {
                permissionsFragment = new PermissionsFragment();
                manager.beginTransaction().add(permissionsFragment, TAG).commitAllowingStateLoss();
            }
        }
        return permissionsFragment;
    }
}
