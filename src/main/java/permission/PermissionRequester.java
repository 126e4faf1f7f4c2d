/*
 * Requests runtime permissions through a headless fragment, found by tag, and turns the system's
 * answer into a one-value Observable. request checks each permission first. Only if one is missing
 * does it attach the fragment, give it a fresh subject and ask. The fragment's result callback
 * then pushes the combined grant flag into that subject.
 */
package permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

/**
 * Asks for runtime permissions: {@link #request} emits true once all are granted, false when any
 * is refused. Permissions already held give true at once; otherwise a headless fragment asks.
 */
public class PermissionRequester {
    private static final String TAG = "PermissionRequester";
    private final FragmentActivity activity;

    public PermissionRequester(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String p : permissions) {
            // One missing permission sends the whole request to the dialog; an empty permissions
            // array leaves granted true and emits true at once.
            granted &= ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) return Observable.just(true);
        FragmentManager fm = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow attaches the fragment synchronously, so requestPermissions below runs on
            // an added fragment; a fragment left by an earlier request is reused.
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        PublishSubject<Boolean> result = PublishSubject.create();
        // Each request replaces the subject, so an earlier request still waiting no longer
        // receives a result.
        fragment.result = result;
        fragment.requestPermissions(permissions, 42);
        return result.take(1);
    }

    public static class RequestFragment extends Fragment {
        PublishSubject<Boolean> result;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty result array, which the system gives when the request is cancelled, counts
            // as refused rather than granted.
            boolean all = grantResults.length > 0;
            for (int r : grantResults) all &= r == PackageManager.PERMISSION_GRANTED;
            if (result != null) result.onNext(all);
        }
    }
}
