/*
 * Immutable, parcelable description of one tool launch: the tool, a source path, a destination
 * path, an optional document format, a result-mode flag and a page number. Instances pass between
 * components as a Parcelable, so writeToParcel and ConfigCreator must keep the same field order
 * and encodings. The mask constructor supplies defaults for the optional fields, and ConfigFactory
 * uses it to build result-mode configs from just a tool and a path. equals and hashCode cover all
 * six fields.
 */
package devtools;

import android.os.Parcel;
import android.os.Parcelable;

import document.DocumentFormat;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DevelopmentToolsConfig implements Parcelable {
    /**
     * Shared instance behind the static create method.
     */
    public static final ConfigFactory factory = new ConfigFactory(null);
    /**
     * Android uses this to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<DevelopmentToolsConfig> CREATOR = new ConfigCreator();
    public final ToolType tool;
    public final String targetFilePath;
    public final String toFilePath;
    /**
     * The only nullable reference field, which is why hashCode and the parcel format treat it
     * separately.
     */
    public final DocumentFormat format;
    public final boolean isResult;
    /**
     * Set to -1 when defaulted through the mask constructor.
     */
    public final int page;

    public DevelopmentToolsConfig(ToolType tool, String targetFilePath, String toFilePath, DocumentFormat format, boolean isResult, int page) {
        Intrinsics.checkNotNullParameter(tool, "tools");
        Intrinsics.checkNotNullParameter(targetFilePath, "targetFilePath");
        Intrinsics.checkNotNullParameter(toFilePath, "toFilePath");
        this.tool = tool;
        this.targetFilePath = targetFilePath;
        this.toFilePath = toFilePath;
        this.format = format;
        this.isResult = isResult;
        this.page = page;
    }

    // Bits in defaultsMask select the default value for the matching argument.
    public DevelopmentToolsConfig(ToolType tool, String targetFilePath, String toFilePath, DocumentFormat format, boolean isResult, int page, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
        // No bit is checked for tool, so it always passes through unchanged; for example, mask 6
        // (2 + 4) replaces both paths with empty strings and keeps the other arguments.
        this(tool, (defaultsMask & 2) != 0 ? "" : targetFilePath, (defaultsMask & 4) != 0 ? "" : toFilePath, (defaultsMask & 8) != 0 ? null : format, (defaultsMask & 16) != 0 ? false : isResult, (defaultsMask & 32) != 0 ? -1 : page);
    }

    /**
     * Static shortcut to factory.create, which returns a result-mode config.
     */
    public static final DevelopmentToolsConfig create(ToolType tool, String targetFilePath) {
        return factory.create(tool, targetFilePath);
    }

    public final ToolType getTool() {
        return this.tool;
    }

    public final String getTargetFilePath() {
        return this.targetFilePath;
    }

    public final String getToFilePath() {
        return this.toFilePath;
    }

    public final DocumentFormat getFormat() {
        return this.format;
    }

    public final boolean isResult() {
        return this.isResult;
    }

    public final int getPage() {
        return this.page;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DevelopmentToolsConfig)) {
            return false;
        }
        DevelopmentToolsConfig development = (DevelopmentToolsConfig) other;
        // Enum fields are compared by identity and strings by value.
        if (this.tool != development.tool) {
            return false;
        }
        if (!Intrinsics.areEqual(this.targetFilePath, development.targetFilePath)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.toFilePath, development.toFilePath)) {
            return false;
        }
        if (this.format != development.format) {
            return false;
        }
        return this.isResult == development.isResult && this.page == development.page;
    }

    public int hashCode() {
        // Uses the usual 31-multiplier chain over the same fields that equals compares.
        int result = ((((this.tool.hashCode() * 31) + this.targetFilePath.hashCode()) * 31) + this.toFilePath.hashCode()) * 31;
        DocumentFormat documentFormat = this.format;
        // A null format contributes 0 here, and later isResult contributes 1 or 0.
        int result2 = result + (documentFormat == null ? 0 : documentFormat.hashCode());
        return (((result2 * 31) + (this.isResult ? 1 : 0)) * 31) + this.page;
    }

    public String toString() {
        return "ConfigDevelopmentTools(tools=" + this.tool + ", targetFilePath=" + this.targetFilePath + ", toFilePath=" + this.toFilePath + ", format=" + this.format + ", isResult=" + this.isResult + ", page=" + this.page + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // Enums are written by name() and read back with valueOf, so both sides must share the
        // same constant names.
        out.writeString(this.tool.name());
        out.writeString(this.targetFilePath);
        out.writeString(this.toFilePath);
        // An int marker (0 = absent, 1 = present) comes before the format name because format may
        // be null.
        if (this.format == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeString(this.format.name());
        }
        // The boolean is stored as the int 1 or 0.
        out.writeInt(this.isResult ? 1 : 0);
        out.writeInt(this.page);
    }

    public static final class ConfigFactory {
        public ConfigFactory() {
        }

        public ConfigFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * isResult is passed as true and kept because bit 16 is clear; the null and 0 placeholders
         * are replaced by the mask's defaults.
         */
        public final DevelopmentToolsConfig create(ToolType tool, String targetFilePath) {
            Intrinsics.checkNotNullParameter(tool, "tools");
            Intrinsics.checkNotNullParameter(targetFilePath, "targetFilePath");
            // Mask 44 keeps the defaults for toFilePath, format and page.
            return new DevelopmentToolsConfig(tool, targetFilePath, null, null, true, 0, 44, null);
        }
    }

    public static final class ConfigCreator implements Parcelable.Creator<DevelopmentToolsConfig> {
        @Override
        public final DevelopmentToolsConfig createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reads must match the write order: tool, target path, destination path, format marker
            // and name, flag, page.
            String toolName = parcel.readString();
            ToolType tool = ToolType.valueOf(toolName);
            String targetFilePath = parcel.readString();
            String toFilePath = parcel.readString();
            // Java evaluates arguments left to right, so the format marker (and the name when the
            // marker is nonzero) is read before the flag and the page.
            return new DevelopmentToolsConfig(tool, targetFilePath, toFilePath, parcel.readInt() == 0 ? null : DocumentFormat.valueOf(parcel.readString()), parcel.readInt() != 0, parcel.readInt());
        }

        @Override
        public final DevelopmentToolsConfig[] newArray(int size) {
            return new DevelopmentToolsConfig[size];
        }
    }

}
