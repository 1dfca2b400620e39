/*
 * Holds a request to remove a file's password: source path, output path, the password that opens
 * it and the document format. It is immutable, rejects nulls, and compares and hashes by all four
 * fields. Its shape matches ProtectFileData, yet the two types are never equal to each other.
 */
package app.pdf;

import document.DocumentFormat;
import kotlin.jvm.internal.Intrinsics;

public final class UnProtectFileData implements ExportRequest {
    public final DocumentFormat formatFileType;
    public final String filePath;
    public final String password;
    public final String toFilePath;

    /**
     * Each of the four arguments throws on null; empty strings are accepted.
     */
    public UnProtectFileData(String str, String str2, String str3, DocumentFormat documentFormat) {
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
        if (!(obj instanceof UnProtectFileData)) {
            return false;
        }
        UnProtectFileData unProtectFileData = (UnProtectFileData) obj;
        if (!Intrinsics.areEqual(this.filePath, unProtectFileData.filePath)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.toFilePath, unProtectFileData.toFilePath)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.password, unProtectFileData.password)) {
            return false;
        }
        return this.formatFileType == unProtectFileData.formatFileType;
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
        // No null branches are needed, since every field is non-null.
        return (((((this.filePath.hashCode() * 31) + this.toFilePath.hashCode()) * 31) + this.password.hashCode()) * 31) + this.formatFileType.hashCode();
    }

    @Override
    public String toString() {
        String str = this.filePath;
        String str2 = this.toFilePath;
        String str3 = this.password;
        DocumentFormat documentFormat = this.formatFileType;
        return "UnProtectFileData(filePath=" + str + ", toFilePath=" + str2 + ", password=" + str3 + ", formatFileType=" + documentFormat + ")";
    }
}
