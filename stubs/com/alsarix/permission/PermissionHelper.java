package com.alsarix.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import permissions.PermissionListener;
import permissions.PermissionOptions;

/**
 * Stand-in for the maker's permission library: asks for the missing permissions through a
 * window-less fragment and tells the listener the outcome.
 */
public class PermissionHelper {
    private final Activity activity;

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    public void request(PermissionOptions options, PermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : options.getPermissions()) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.listener = listener;
        fragment.permissions = missing.toArray(new String[0]);
        activity.getFragmentManager().beginTransaction().add(fragment, "permission_request").commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        PermissionListener listener;
        String[] permissions;

        @Override
        public void onStart() {
            super.onStart();
            if (permissions != null) {
                requestPermissions(permissions, 1);
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(names[i]);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener != null) {
                if (denied.isEmpty()) {
                    listener.onGranted();
                } else {
                    listener.onDenied(denied);
                }
            }
        }
    }
}
