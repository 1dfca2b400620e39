/*
 * A single shared Key that adds nothing to the disk-cache digest, so it leaves a combined cache
 * key unchanged.
 */
package app.signature;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class EmptySignature implements Key {
    public static final EmptySignature INSTANCE = new EmptySignature();

    @NonNull
    public static EmptySignature getInstance() {
        return INSTANCE;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
