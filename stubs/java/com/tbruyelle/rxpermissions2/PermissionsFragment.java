// Part of the RxPermissions stand-in: a headless support Fragment that asks the platform for
// permissions and hands each answer to the request waiting for it. Requests made before the
// fragment is attached are asked as soon as it is created.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class PermissionsFragment extends Fragment {
    private final SparseArray<PublishSubject<Boolean>> waiting = new SparseArray<>();
    private final List<Object[]> notAsked = new ArrayList<>();
    private int nextCode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (Object[] pending : notAsked) {
            requestPermissions((String[]) pending[0], (Integer) pending[1]);
        }
        notAsked.clear();
    }

    Observable<Boolean> ask(String[] permissions) {
        PublishSubject<Boolean> answer = PublishSubject.create();
        int code = nextCode++;
        waiting.put(code, answer);
        if (isAdded()) {
            requestPermissions(permissions, code);
        } else {
            notAsked.add(new Object[]{permissions, code});
        }
        return answer;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PublishSubject<Boolean> answer = waiting.get(requestCode);
        if (answer == null) {
            return;
        }
        waiting.remove(requestCode);
        boolean all = grantResults.length > 0;
        for (int result : grantResults) {
            all &= result == PackageManager.PERMISSION_GRANTED;
        }
        answer.onNext(all);
        answer.onComplete();
    }
}
