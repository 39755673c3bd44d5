// Stand-in for the runtime-permission library, which no registry here serves: it asks through a
// headless fragment and emits one un0 with the outcome.
package com.umeng.umzid.pro;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Requests runtime permissions for an activity.
 */
public class vn0 {

    private final FragmentActivity activity;

    public vn0(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Emits granted at once when every permission is held; otherwise asks the user first.
     */
    public Observable<un0> b(String... permissions) {
        return Observable.create(emitter -> {
            if (allGranted(permissions)) {
                emitter.onNext(new un0(true));
                emitter.onComplete();
                return;
            }
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = permissions;
            fragment.emitter = emitter;
            activity.getSupportFragmentManager().beginTransaction().add(fragment, "permissions").commitNow();
        });
    }

    private boolean allGranted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Makes the request and hands the user's answer to the emitter.
     */
    public static class RequestFragment extends Fragment {

        String[] permissions;
        ObservableEmitter<un0> emitter;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            boolean granted = grantResults.length == permissions.length;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            requireFragmentManager().beginTransaction().remove(this).commit();
            emitter.onNext(new un0(granted));
            emitter.onComplete();
        }
    }
}
