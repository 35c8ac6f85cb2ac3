/*
 * A route URI is matched against a shared map that registered tables fill. The lookup ignores the
 * URI's query and fragment. Each Router instance gathers extras and an optional request code, then
 * either starts the matching activity or creates the matching fragment.
 */
package com.norvarel.framework.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.norvarel.framework.router.template.RouteTable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens screens by route URI: {@code Router.build(uri).with(key, value).requestCode(n).go(ctx)}.
 * The query parameters of the URI and the {@code with} values become the intent extras (or the
 * fragment arguments). A route that no table holds opens nothing.
 */
public class Router {

    private static final String TAG = "Router";
    /**
     * Guarded by its own lock, both when tables write to it and when lookups read it.
     */
    private static final Map<String, Class<?>> ROUTES = new HashMap<>();

    private final Uri uri;
    private final Bundle extras = new Bundle();
    /**
     * Negative means a plain start. A value of 0 or more asks for a result.
     */
    private int requestCode = -1;

    public static void addRouteTable(RouteTable table) {
        synchronized (ROUTES) {
            table.handle(ROUTES);
        }
    }

    public static Router build(String uri) {
        return new Router(Uri.parse(uri == null ? "" : uri));
    }

    public static Router build(Uri uri) {
        return new Router(uri);
    }

    private Router(Uri uri) {
        this.uri = uri;
        // Opaque URIs have no query to read, and asking them for parameter names would throw.
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                // Query values go in first, so a later with() under the same key replaces them.
                extras.putString(name, uri.getQueryParameter(name));
            }
        }
    }

    public Router with(String key, Object value) {
        // The branch order matters: a Bundle is also Parcelable, and many values are both
        // Parcelable and Serializable. A null value is stored as a null string. A Double or Short
        // falls through to Serializable.
        if (value == null || value instanceof String) {
            extras.putString(key, (String) value);
        } else if (value instanceof Integer) {
            extras.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            extras.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            extras.putLong(key, (Long) value);
        } else if (value instanceof Bundle) {
            extras.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            extras.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            extras.putSerializable(key, (Serializable) value);
        } else {
            extras.putString(key, String.valueOf(value));
        }
        return this;
    }

    public Router requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** The class the route opens, or null when no table holds it. */
    public Class<?> getTarget() {
        String key = uri.buildUpon().clearQuery().fragment(null).build().toString();
        synchronized (ROUTES) {
            return ROUTES.get(key);
        }
    }

    private Intent intent(Context context) {
        Class<?> target = getTarget();
        // A route that maps to a fragment class is refused here as well.
        if (target == null || !Activity.class.isAssignableFrom(target)) {
            Log.w(TAG, "no activity for route " + uri);
            return null;
        }
        Intent intent = new Intent(context, target);
        // The full URI, query included, rides along as the intent's data.
        intent.setData(uri);
        intent.putExtras(extras);
        return intent;
    }

    public boolean go(Context context) {
        if (context == null) {
            return false;
        }
        Intent intent = intent(context);
        if (intent == null) {
            return false;
        }
        if (context instanceof Activity) {
            // A request code only takes effect when starting from an Activity. It is dropped for
            // other contexts.
            if (requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            // Android needs this flag to start an activity from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return true;
    }

    public boolean go(Fragment fragment) {
        if (fragment == null || fragment.getContext() == null) {
            return false;
        }
        Intent intent = intent(fragment.getContext());
        if (intent == null) {
            return false;
        }
        if (requestCode >= 0) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivity(intent);
        }
        return true;
    }

    /** A new instance of the route's fragment with the extras as its arguments, or null. */
    public Object getFragment(Context context) {
        Class<?> target = getTarget();
        if (target == null || !Fragment.class.isAssignableFrom(target)) {
            Log.w(TAG, "no fragment for route " + uri);
            return null;
        }
        try {
            Fragment fragment = (Fragment) target.newInstance();
            // The fragment gets a copy, so later with() calls on this Router do not change its
            // arguments.
            fragment.setArguments(new Bundle(extras));
            return fragment;
        } catch (Exception e) {
            // newInstance needs a public no-argument constructor. Any failure is logged and gives
            // null.
            Log.e(TAG, "cannot create " + target, e);
            return null;
        }
    }
}
