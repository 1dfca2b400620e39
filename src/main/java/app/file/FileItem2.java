/*
 * Holds one document's path, current page, page count, last-open and creation times, type name and
 * bookmark flag in final fields, so any change means building a new instance through copy. The
 * nested factory fills in the creation time and a lower-case type name and leaves the rest at
 * their defaults. equals and hashCode cover all seven fields, so two items with the same path but
 * a different page are not equal. The mask-taking constructor and copy$default supply values for
 * fields a caller leaves out.
 */
package app.file;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.files.FileUtils;

import java.io.File;
import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable snapshot of a document with its navigation state and basic file properties.
 */
public final class FileItem2 {

	public static final FileItemFactory factory = new FileItemFactory(null);

	public final int page;
	public final int pageCount;
	@NonNull
	public final String filePath;
	public final boolean bookmark;
	@NonNull
	public final String fileType;
	public final long lastOpenTime;
	public final long createdTime;

	public FileItem2(
			@NonNull String filePath,
			int page,
			int pageCount,
			long lastOpenTime,
			long createdTime,
			@NonNull String fileType,
			boolean bookmark
	) {
		Intrinsics.checkNotNullParameter(filePath, "filePath");
		Intrinsics.checkNotNullParameter(fileType, "fileType");

		this.filePath = filePath;
		this.page = page;
		this.pageCount = pageCount;
		this.lastOpenTime = lastOpenTime;
		this.createdTime = createdTime;
		this.fileType = fileType;
		this.bookmark = bookmark;
	}

	/**
	 * Each set bit in mask replaces one argument with its default: 2 page, 4 pageCount, 8
	 * lastOpenTime, 16 createdTime, 32 fileType (empty string), 64 bookmark (false). filePath has
	 * no bit here and is always taken as given; the marker is ignored.
	 */
	public FileItem2(String filePath, int page, int pageCount, long lastOpenTime, long createdTime, String fileType, boolean bookmark, int mask, DefaultConstructorMarker marker) {
		this(filePath, (mask & 2) != 0 ? 0 : page, (mask & 4) != 0 ? 0 : pageCount, (mask & 8) != 0 ? 0L : lastOpenTime, (mask & 16) != 0 ? 0L : createdTime, (mask & 32) != 0 ? "" : fileType, (mask & 64) != 0 ? false : bookmark);
	}

	/**
	 * Here a set bit means keep the field from fileItem instead of the argument, with bit 1
	 * covering filePath; for example mask 125 (every bit but 2) returns a copy that differs only
	 * in page.
	 */
	public static FileItem2 copy$default(FileItem2 fileItem, String filePath, int page, int pageCount, long lastOpenTime, long createdTime, String fileType, boolean bookmark, int mask, Object unused) {
		return fileItem.copy((mask & 1) != 0 ? fileItem.filePath : filePath, (mask & 2) != 0 ? fileItem.page : page, (mask & 4) != 0 ? fileItem.pageCount : pageCount, (mask & 8) != 0 ? fileItem.lastOpenTime : lastOpenTime, (mask & 16) != 0 ? fileItem.createdTime : createdTime, (mask & 32) != 0 ? fileItem.fileType : fileType, (mask & 64) != 0 ? fileItem.bookmark : bookmark);
	}

	@NonNull
	public final FileItem2 copy(
			@NonNull String filePath,
			int page,
			int pageCount,
			long lastOpenTime,
			long createdTime,
			@NonNull String fileType,
			boolean bookmark
	) {
		Intrinsics.checkNotNullParameter(filePath, "filePath");
		Intrinsics.checkNotNullParameter(fileType, "fileType");
		return new FileItem2(filePath, page, pageCount, lastOpenTime, createdTime, fileType, bookmark);
	}

	public final long getCreatedTime() {
		return this.createdTime;
	}

	@NonNull
	public final File toFile() {
		// Builds a new File from the stored path on every call; nothing checks that the path
		// exists.
		return new File(this.filePath);
	}

	@NonNull
	public final String getFilePath() {
		return this.filePath;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		// Fields are compared one at a time and the first difference returns false; a null or
		// non-FileItem2 argument fails the instanceof test.
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof FileItem2)) {
			return false;
		}
		FileItem2 fileItem = (FileItem2) obj;
		if (!Intrinsics.areEqual(this.filePath, fileItem.filePath)) {
			return false;
		}
		if (this.page != fileItem.page) {
			return false;
		}
		if (this.pageCount != fileItem.pageCount) {
			return false;
		}
		if (this.lastOpenTime != fileItem.lastOpenTime) {
			return false;
		}
		if (this.createdTime != fileItem.createdTime) {
			return false;
		}
		if (!Intrinsics.areEqual(this.fileType, fileItem.fileType)) {
			return false;
		}
		return this.bookmark == fileItem.bookmark;
	}

	@NonNull
	public final String getFileType() {
		return this.fileType;
	}

	public final long getLastOpenTime() {
		return this.lastOpenTime;
	}

	public final int getPage() {
		return this.page;
	}

	@Override
	public int hashCode() {
		// Folds the fields in with the multiplier 31, so equal items, which match on every field,
		// always get equal hashes.
		int hashCode = (((((((((((this.filePath.hashCode() * 31) + this.page) * 31) + this.pageCount) * 31) + Long.hashCode(this.lastOpenTime)) * 31) + Long.hashCode(this.createdTime)) * 31) + this.fileType.hashCode()) * 31);
		boolean bookmark = this.bookmark;
		// The bookmark flag contributes 1 when true and 0 when false.
		int bookmarkHash = bookmark ? 1 : 0;
		if (bookmarkHash != 0) {
			bookmarkHash = 1;
		}
		return hashCode + bookmarkHash;
	}

	public final int getPageCount() {
		return this.pageCount;
	}

	public final boolean isBookmark() {
		return this.bookmark;
	}

	@NonNull
	@Override
	public String toString() {
		// The text is labelled FileItem, not FileItem2, and lists every field.
		return "FileItem(filePath=" + this.filePath + ", page=" + this.page + ", pageCount=" + this.pageCount + ", lastOpenTime=" + this.lastOpenTime + ", createdTime=" + this.createdTime + ", fileType=" + this.fileType + ", isBookmark=" + this.bookmark + ")";
	}

	/**
	 * Factory to simplify the creation of {@link FileItem2} instances with some of the fields being
	 * initialized before the instance is actually created, such as the created time (which is the time when the file item is created, not the time when the corresponding document is last opened).
	 */
	public static final class FileItemFactory {
		/**
		 * Create a new {@link FileItem2} instance with the lower-case file type resolved from the given file path.
		 *
		 * @param context the context to use
		 * @param filePath the file path
		 * @return a new {@link FileItem2} instance
		 */
		@NonNull
		public final FileItem2 create(@NonNull Context context, @NonNull String filePath) {
			Intrinsics.checkNotNullParameter(context, "context");
			Intrinsics.checkNotNullParameter(filePath, "filePath");
			// Read once, before type resolution, so createdTime records when this item is built.
			long currentTimeMillis = System.currentTimeMillis();
            String ft = FileUtils.resolveFileTypeFromPath(context, filePath).name().toLowerCase(Locale.ROOT);
			Intrinsics.checkNotNullExpressionValue(ft, "this as java.lang.String).toLowerCase(Locale.ROOT)");
			// Mask 78 is 2+4+8+64, so page, pageCount, lastOpenTime and bookmark take their
			// defaults (0, 0, 0, false) while createdTime and fileType keep the values computed
			// above.
			return new FileItem2(filePath, 0, 0, 0L, currentTimeMillis, ft, false, 78, null);
		}

		public FileItemFactory() {
		}

		/**
		 * Ignores the marker and delegates to the no-argument constructor; the static factory
		 * field is built through this one with null.
		 */
		public FileItemFactory(DefaultConstructorMarker marker) {
			this();
		}
	}
}
