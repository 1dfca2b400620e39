/*
 * Combines another Key with part of the current uiMode, so cached images are told apart by both.
 * forContext pairs the app-version signature with the masked mode, and equals, hashCode and the
 * disk digest each use both parts.
 */
package app.signature;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class UiModeSignature implements Key {
    public final Key key;
    public final int uiMode;

    public UiModeSignature(int uiMode2, Key key2) {
        this.uiMode = uiMode2;
        this.key = key2;
    }

    @NonNull
    public static Key forContext(@NonNull Context context) {
        // The & 48 keeps only those bits of uiMode, so changes in the other bits give an equal
        // signature.
        return new UiModeSignature(context.getResources().getConfiguration().uiMode & 48, AppVersionSignatures.getSignature(context));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        this.key.updateDiskCacheKey(messageDigest);
        // The mode is written after the inner key as four big-endian bytes, so uiMode 32 appends
        // 00 00 00 20.
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.uiMode).array());
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof UiModeSignature)) {
            return false;
        }
        UiModeSignature uiModeSignature = (UiModeSignature) obj;
        if (this.uiMode == uiModeSignature.uiMode && this.key.equals(uiModeSignature.key)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(this.key, this.uiMode);
    }
}
