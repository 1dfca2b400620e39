/*
 * Reads display metadata for a content URI through the ContentResolver. queryMediaInfo resolves
 * the MIME type with getMimeType and picks a projection that fits the media kind. It then reads
 * the first row of the cursor by column position and packs the values into a MediaInfo, taking the
 * extension from getExtension. A null URI, a null or empty cursor, or an exception while reading
 * the row yields null.
 */
package app.animation;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.MimeTypeMap;

public final class MediaInfoQuery {
    public static final MediaInfoQuery INSTANCE = new MediaInfoQuery();

    /**
     * Maps the resolver's MIME type to a file extension through MimeTypeMap, for example
     * image/jpeg to jpg.
     */
    public final String getExtension(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));
    }

    public final MediaInfo queryMediaInfo(Context context, Uri uri) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        if (uri == null) {
            return null;
        }
        String mimeType = getMimeType(context, uri);
        // A missing type is treated as an empty string, which matches none of the checks below and
        // so falls through to FILE.
        if (mimeType == null) {
            mimeType = "";
        }
        kotlin.Pair pair;
        // The checks are case-sensitive substring tests in this order, so the first kind found
        // anywhere in the type wins. Every projection keeps the same column order: a grouping
        // column at 0, display name at 1, size at 2, modification time at 3, and for VIDEO and
        // AUDIO a duration at 4.
        if (kotlin.text.StringsKt.contains(mimeType, "image", false)) {
            pair = kotlin.TuplesKt.to(MediaInfo.MediaType.IMAGE, new String[]{"bucket_display_name", "_display_name", "_size", "date_modified"});
        } else if (kotlin.text.StringsKt.contains(mimeType, "video", false)) {
            pair = kotlin.TuplesKt.to(MediaInfo.MediaType.VIDEO, new String[]{"bucket_display_name", "_display_name", "_size", "date_modified", "duration"});
        } else if (kotlin.text.StringsKt.contains(mimeType, "audio", false)) {
            pair = kotlin.TuplesKt.to(MediaInfo.MediaType.AUDIO, new String[]{"album", "_display_name", "_size", "date_modified", "duration"});
        } else {
            pair = kotlin.TuplesKt.to(MediaInfo.MediaType.FILE, new String[]{"parent", "_display_name", "_size", "date_modified"});
        }
        MediaInfo.MediaType mediaType = (MediaInfo.MediaType) pair.getFirst();
        String[] projection = (String[]) pair.getSecond();
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        MediaInfo mediaInfo;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    try {
                        String album = cursor.getString(0);
                        String name = cursor.getString(1);
                        long size = cursor.getLong(2);
                        // date_modified is stored in seconds, so multiplying by 1000 gives
                        // milliseconds; for example, 1000 becomes 1000000.
                        long lastModified = cursor.getLong(3) * 1000;
                        // Only the five-column projections of VIDEO and AUDIO carry a duration;
                        // IMAGE and FILE get 0.
                        long duration = projection.length - 1 >= 4 ? cursor.getLong(4) : 0L;
                        String ext = INSTANCE.getExtension(context, uri);
                        mediaInfo = new MediaInfo(album, name, size, lastModified, duration, mediaType, ext);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mediaInfo = null;
                    }
                } else {
                    mediaInfo = null;
                }
            } catch (Throwable th) {
                kotlin.io.CloseableKt.closeFinally(cursor, th);
                throw th;
            }
        } else {
            mediaInfo = null;
        }
        // On the normal path the cursor is closed here, once the row has been copied into the
        // result.
        kotlin.io.CloseableKt.closeFinally(cursor, null);
        return mediaInfo;
    }

    /**
     * A value holder whose equality covers all seven fields, so two reads of the same row compare
     * equal.
     */
    public static final class MediaInfo {

        public enum MediaType {
            IMAGE,
            VIDEO,
            AUDIO,
            FILE;


        }

        public final String album;
        /**
         * Boxed so that each of these fields may hold null; queryMediaInfo, however, always fills
         * size, lastModified and duration.
         */
        public final Long duration;
        public final String ext;
        public final Long lastModified;
        public final String name;
        public final Long size;

        public final MediaType type;

        public MediaInfo(String album, String name, Long size, Long lastModified, Long duration, MediaType mediaType, String ext) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mediaType, "type");
            this.album = album;
            this.name = name;
            this.size = size;
            this.lastModified = lastModified;
            this.duration = duration;
            this.type = mediaType;
            this.ext = ext;
        }


        public final String getExt() {
            return this.ext;
        }

        public final String getName() {
            return this.name;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof MediaInfo)) {
                return false;
            }
            MediaInfo mediaInfo = (MediaInfo) other;
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.album, mediaInfo.album)) {
                return false;
            }
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.name, mediaInfo.name)) {
                return false;
            }
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.size, mediaInfo.size)) {
                return false;
            }
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.lastModified, mediaInfo.lastModified)) {
                return false;
            }
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.duration, mediaInfo.duration)) {
                return false;
            }
            if (this.type != mediaInfo.type) {
                return false;
            }
            return kotlin.jvm.internal.Intrinsics.areEqual(this.ext, mediaInfo.ext);
        }

        @Override
        public int hashCode() {
            String albumValue = this.album;
            int hashAlbumName = (((albumValue == null ? 0 : albumValue.hashCode()) * 31) + (this.name == null ? 0 : this.name.hashCode())) * 31;
            Long sizeValue = this.size;
            int hashSize = (hashAlbumName + (sizeValue == null ? 0 : sizeValue.hashCode())) * 31;
            Long lastModifiedValue = this.lastModified;
            int hashLastModified = (hashSize + (lastModifiedValue == null ? 0 : lastModifiedValue.hashCode())) * 31;
            Long durationValue = this.duration;
            // Uses the usual 31-multiplier hash over the fields in constructor order, with 0 for a
            // null field; type is never null because the constructor checks it.
            int hashType = (((hashLastModified + (durationValue == null ? 0 : durationValue.hashCode())) * 31) + this.type.hashCode()) * 31;
            String extValue = this.ext;
            return hashType + (extValue != null ? extValue.hashCode() : 0);
        }

        @Override
        public String toString() {
            // The lastModified field is printed under the label lastModify.
            return "MediaInfo(album=" + this.album + ", name=" + this.name + ", size=" + this.size + ", lastModify=" + this.lastModified + ", duration=" + this.duration + ", type=" + this.type + ", ext=" + this.ext + ")";
        }
    }

    public final String getMimeType(Context context, Uri uri) {
        return context.getContentResolver().getType(uri);
    }
}
