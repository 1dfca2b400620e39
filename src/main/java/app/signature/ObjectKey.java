/*
 * Wraps any non-null object as a Glide Key. Equality and hash come from the wrapped object's own
 * equals and hashCode, while the disk-cache digest is fed the bytes of its toString() in Key's
 * CHARSET.
 */
package app.signature;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class ObjectKey implements Key {
    public final Object object;

    public ObjectKey(@NonNull Object obj) {
        // Null is rejected here, so every other method can dereference object without a check.
        this.object = Preconditions.checkNotNull(obj);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ObjectKey) {
            return this.object.equals(((ObjectKey) obj).object);
        }
        return false;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(this.object.toString().getBytes(CHARSET));
    }

    @Override
    public int hashCode() {
        return this.object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{object=" + this.object + '}';
    }
}
