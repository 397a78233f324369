/*
 * Builds a permission request through with(), permissions() and result(), then request() checks
 * each permission and asks the system only for those not yet granted. When none is missing it
 * answers at once. Otherwise it adds a headless RequestFragment that carries the missing names and
 * the Result; the fragment asks in onCreate, removes itself on the answer and calls back. An
 * activity that is not a FragmentActivity gets onDenied without being asked.
 */
package com.evterio.chunAn.utls;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for run-time permissions and reports once: onGranted when all are held, else onDenied.
 * The answer comes back to a small fragment added to the activity for the request.
 */
public class PermissionReq {

    public interface Result {
        void onGranted();

        void onDenied();
    }

    private final Activity activity;
    private String[] permissions = new String[0];
    /**
     * Must be set before request(), which calls it without a null check.
     */
    private Result result;

    private PermissionReq(Activity activity) {
        this.activity = activity;
    }

    public static PermissionReq with(Activity activity) {
        return new PermissionReq(activity);
    }

    public PermissionReq permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionReq result(Result result) {
        this.result = result;
        return this;
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // An empty permissions list also lands here and counts as granted.
            result.onGranted();
        } else if (activity instanceof FragmentActivity) {
            RequestFragment fragment = new RequestFragment();
            // Only the missing names are passed, so the system is not asked again for one already
            // held.
            fragment.permissions = missing.toArray(new String[0]);
            fragment.result = result;
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, RequestFragment.class.getName()).commitAllowingStateLoss();
        } else {
            result.onDenied();
        }
    }

    public static class RequestFragment extends Fragment {
        /**
         * Set by request() and not saved in a Bundle, so a fragment the system recreates has both
         * fields null.
         */
        String[] permissions;
        Result result;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (result == null) {
                // Recreated by the system without a caller: nothing is waiting for the answer.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // Request code 1 is not checked in the answer, since this fragment makes only this one
            // request.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] grants) {
            // An empty grants array counts as denied; otherwise every entry must be granted, so
            // {granted, denied} gives false.
            boolean granted = grants.length > 0;
            for (int grant : grants) {
                granted &= grant == PackageManager.PERMISSION_GRANTED;
            }
            // The fragment is removed before the callback runs.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted) {
                result.onGranted();
            } else {
                result.onDenied();
            }
        }
    }
}
