/*
 * Holds a request to password-protect a file: source path, output path, password and document
 * format. It is immutable, rejects null arguments, and compares and hashes by all four fields, so
 * equal requests collapse together in sets and maps.
 */
package app.pdf;

import document.DocumentFormat;
import kotlin.jvm.internal.Intrinsics;

public final class ProtectFileData implements ExportRequest {
    public final DocumentFormat formatFileType;
    public final String filePath;
    public final String password;
    public final String toFilePath;

    /**
     * Arguments arrive as filePath, toFilePath, password, format. Each null throws, but empty
     * strings pass unchecked.
     */
    public ProtectFileData(String str, String str2, String str3, DocumentFormat documentFormat) {
        Intrinsics.checkNotNullParameter(str, "filePath");
        Intrinsics.checkNotNullParameter(str2, "toFilePath");
        Intrinsics.checkNotNullParameter(str3, "password");
        Intrinsics.checkNotNullParameter(documentFormat, "formatFileType");
        this.filePath = str;
        this.toFilePath = str2;
        this.password = str3;
        this.formatFileType = documentFormat;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProtectFileData)) {
            return false;
        }
        ProtectFileData protectFileData = (ProtectFileData) obj;
        if (!Intrinsics.areEqual(this.filePath, protectFileData.filePath)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.toFilePath, protectFileData.toFilePath)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.password, protectFileData.password)) {
            return false;
        }
        return this.formatFileType == protectFileData.formatFileType;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final String getPassword() {
        return this.password;
    }

    public final String getToFilePath() {
        return this.toFilePath;
    }

    @Override
    public int hashCode() {
        // Every field is non-null, so no null branch is needed; the field order matches equals.
        return (((((this.filePath.hashCode() * 31) + this.toFilePath.hashCode()) * 31) + this.password.hashCode()) * 31) + this.formatFileType.hashCode();
    }

    @Override
    public String toString() {
        String str = this.filePath;
        String str2 = this.toFilePath;
        String str3 = this.password;
        DocumentFormat documentFormat = this.formatFileType;
        return "ProtectFileData(filePath=" + str + ", toFilePath=" + str2 + ", password=" + str3 + ", formatFileType=" + documentFormat + ")";
    }
}
