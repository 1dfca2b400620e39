/*
 * Implements a Glide ResourceDecoder that accepts every File source and wraps it unchanged in a
 * FileResource, ignoring the requested width, height and options.
 */
package z5;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;

public class a_2 implements ResourceDecoder<File, File> {

    @Override
    public boolean handles(@NonNull File source, @NonNull Options options) {
        return true;
    }

    @Override
    public Resource<File> decode(@NonNull File source, int width, int height, @NonNull Options options) {
        return new com.bumptech.glide.load.resource.file.FileResource(source);
    }
}
