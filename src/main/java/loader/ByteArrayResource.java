/*
 * Glide Resource over a byte array; get returns the same array it was given, and the size reported
 * is the array's length.
 */
package loader;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

public class ByteArrayResource implements Resource<byte[]> {

    public final byte[] bytes;

    public ByteArrayResource(byte[] bytes) {
        // Rejects null here, so get and getSize never see a null array.
        this.bytes = Preconditions.checkNotNull(bytes);
    }

    /**
     * Nothing is pooled, so releasing needs no work.
     */
    @Override
    public void recycle() {
        // no-op
    }

    @NonNull
    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @NonNull
    @Override
    public byte[] get() {
        return bytes;
    }

    @Override
    public int getSize() {
        return bytes.length;
    }
}
