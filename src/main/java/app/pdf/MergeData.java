/*
 * Describes merging several files into one PDF as a step pipeline. buildPipeline gives each input
 * file its own import step, feeds all of them into a single merge step that outputs the PDF
 * extension, and exports the merged result.
 */
package app.pdf;

import document.DocumentFormat;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import job.CompressOptions;
import kotlin.jvm.internal.Intrinsics;
import step.ExportStep;
import step.ImportStep;
import step.MergeStep;

/**
 * Data object for merge PDF
 */
public final class MergeData implements ExportRequest {

    public final List<File> files;
    public final File toFile;

    /**
     * The unchecked cast only narrows the generic type; the list object is kept as passed in.
     */
    public MergeData(List<? extends File> files, File toFile) {
        this.files = (List<File>) files;
        this.toFile = toFile;
    }

    public final List<File> getFiles() {
        return files;
    }

    public final File getToFile() {
        return toFile;
    }

    public CompressOptions buildPipeline() {
        // A LinkedHashMap keeps the steps in insertion order: the imports first, then merge, then
        // export.
        Map stepsMap = new LinkedHashMap();
        int size = files.size();
        List<String> keys = new ArrayList<>(size);
        // Keys follow the file positions. Three files give import-android-0, import-android-1 and
        // import-android-2.
        for (int i = 0; i < size; i++) {
            keys.add("import-android-" + i);
        }
        for (String key : keys) {
            stepsMap.put(key, new ImportStep());
        }

        MergeStep mergeStep = new MergeStep();
        // The merge step depends on every import key, in file order. An empty file list leaves the
        // merge with no dependencies.
        stepsMap.put("merge-android", mergeStep.dependsOn((String[]) keys.toArray(new String[0])).setFormat(DocumentFormat.PDF.getExtension()));
        stepsMap.put("export-android", new ExportStep().dependsOn("merge-android"));
        return new CompressOptions(stepsMap);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MergeData)) {
            return false;
        }
        MergeData that = (MergeData) obj;
        if (!Intrinsics.areEqual(this.files, that.files)) {
            return false;
        }
        return Intrinsics.areEqual(this.toFile, that.toFile);
    }

    @Override
    public int hashCode() {
        return (this.files.hashCode() * 31) + this.toFile.hashCode();
    }

    @Override
    public String toString() {
        return "MergeData(files=" + this.files + ", toFile=" + this.toFile + ")";
    }

}
