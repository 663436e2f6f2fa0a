/*
 * Collects an intent's target class, extras, flags, transition options and request code through
 * chained setters, each storing its value and returning the same Router; launch then builds one
 * Intent from them and starts it from the held activity. Calls to to, options or requestCode
 * replace earlier ones, while extras and flags accumulate. finish and back are static helpers that
 * act only on the activity passed in.
 */
package com.vb.appmvp.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Builds and starts an intent from an activity: Router.newIntent(activity).to(X.class)...launch().
 */
public class Router {

    private final Activity from;
    private Class<?> to;
    private final Bundle extras = new Bundle();
    private int flags;
    private ActivityOptionsCompat options;
    /**
     * -1 is the default meaning no result is wanted; launch tests requestCode >= 0, so a code of 0
     * already starts for a result.
     */
    private int requestCode = -1;

    private Router(Activity from) {
        this.from = from;
    }

    public static Router newIntent(Activity context) {
        return new Router(context);
    }

    public Router to(Class<?> to) {
        this.to = to;
        return this;
    }

    public Router putString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Router putInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Router putDouble(String key, double value) {
        extras.putDouble(key, value);
        return this;
    }

    public Router putBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Router putSerializable(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public Router putParcelable(String key, Parcelable value) {
        extras.putParcelable(key, value);
        return this;
    }

    public Router putParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
        extras.putParcelableArrayList(key, value);
        return this;
    }

    public Router addFlags(int flags) {
        // Flags are OR-ed together: addFlags(A) then addFlags(B) leaves A|B, and nothing here
        // clears a flag once set.
        this.flags |= flags;
        return this;
    }

    public Router options(ActivityOptionsCompat options) {
        this.options = options;
        return this;
    }

    /**
     * With a code of 0 or more, the target is started for a result.
     */
    public Router requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void launch() {
        // Checked only here, at launch, so a missing to() call or a null activity from newIntent
        // fails now rather than while chaining.
        if (from == null || to == null) {
            throw new IllegalStateException("Router needs an activity and a target class");
        }
        Intent intent = new Intent(from, to);
        intent.putExtras(extras);
        if (flags != 0) {
            intent.addFlags(flags);
        }
        // Without options, null is passed and the activity starts with no options bundle.
        Bundle bundle = options == null ? null : options.toBundle();
        if (requestCode >= 0) {
            ActivityCompat.startActivityForResult(from, intent, requestCode, bundle);
        } else {
            ActivityCompat.startActivity(from, intent, bundle);
        }
    }

    public static void finish(Activity activity) {
        activity.finish();
    }

    public static void back(Activity activity) {
        activity.onBackPressed();
    }
}
