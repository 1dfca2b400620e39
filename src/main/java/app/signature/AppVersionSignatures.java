/*
 * Builds Glide cache keys that follow the app's version code, so cached resources tied to them are
 * treated as new once the version changes. getSignature first looks up a per-package key in a
 * shared concurrent map. On a miss, createSignature reads the package info and wraps its version
 * string in an ObjectKey.
 */
package app.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import com.bumptech.glide.load.Key;

public final class AppVersionSignatures {
    /**
     * Shared by all callers for the life of the process, with one key per package name, so later
     * calls skip the package lookup.
     */
    public static final ConcurrentMap<String, Key> cache = new ConcurrentHashMap();

    @Nullable
    public static PackageInfo getPackageInfo2(@NonNull Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
            return null;
        }
    }

    @NonNull
    public static String versionKey(@Nullable PackageInfo packageInfo) {
        // Version code 42 gives "42". When the package info could not be read, a random UUID is
        // used instead, so that key equals no earlier one.
        return packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
    }

    @NonNull
    public static Key getSignature(@NonNull Context context) {
        String packageName = context.getPackageName();
        Key key = cache.get(packageName);
        if (key == null) {
            Key createSignature = createSignature(context);
            // Two threads may both miss and build a key. putIfAbsent keeps whichever was stored
            // first, and each caller returns that stored key.
            Key putIfAbsent = cache.putIfAbsent(packageName, createSignature);
            return putIfAbsent == null ? createSignature : putIfAbsent;
        }
        return key;
    }

    @NonNull
    public static Key createSignature(@NonNull Context context) {
        ObjectKey objectKey = new ObjectKey(versionKey(getPackageInfo2(context)));
        return objectKey;
    }
}
