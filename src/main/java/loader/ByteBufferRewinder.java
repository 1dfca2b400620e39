/*
 * Lets Glide reread a ByteBuffer from the start by resetting its position, with a factory that
 * wraps each buffer it is given.
 */
package loader;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;

import com.bumptech.glide.load.data.DataRewinder;

public class ByteBufferRewinder implements DataRewinder<ByteBuffer> {
    public final ByteBuffer buffer;

    public ByteBufferRewinder(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @NonNull
    @Override
    public ByteBuffer rewindAndGet() {
        // Only the position moves and the limit stays, so a buffer that was read to its end is
        // whole again; for example, position 512 of limit 512 goes back to 0.
        buffer.position(0);
        return buffer;
    }

    @Override
    public void cleanup() {
        // no-op
    }

    public static class ByteBufferRewinderFactory implements DataRewinder.Factory<ByteBuffer> {

        @NonNull
        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @NonNull
        @Override
        public DataRewinder<ByteBuffer> build(ByteBuffer data) {
            return new ByteBufferRewinder(data);
        }
    }
}
