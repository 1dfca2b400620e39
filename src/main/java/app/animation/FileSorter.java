/*
 * Sorts a list of FileItem2 in place by time, size or name, in either direction. The ascending
 * block returns in every case, so the second switch runs only for descending order. Each
 * descending comparator is the ascending one with its arguments swapped. Time means
 * getLastOpenTime for the RECENT source, and the file's last-modified time for any other source,
 * including null. Lists of zero or one item are left untouched.
 */
package app.animation;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import app.file.FileItem2;
import app.file.FileSource;
import app.file.SortType;

public final class FileSorter {
    public static final FileSorter INSTANCE = new FileSorter();

    /**
     * fileSource may be null, but list and sortType may not. The TIME branch for non-recent
     * sources, the SIZE branch and the name branch all call toFile() inside the comparator. That
     * means last-modified time, length or name is fetched again on every comparison rather than
     * once per item.
     */
    public static final void sort(FileSource fileSource, List<FileItem2> list, SortType sortType, boolean ascending) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "items");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sortType, "sortType");
        if (ascending) {
            switch (sortType) {
                case TIME:
                    // Compared by reference against the enum constant, so a null fileSource takes
                    // the lastModified branch.
                    if (fileSource == FileSource.RECENT) {
                        if (list.size() > 1) {
                            // sortWith sorts the mutable list in place with a stable sort, so
                            // items with equal keys keep their current relative order.
                            kotlin.collections.CollectionsKt.sortWith(list, new Comparator<FileItem2>() {
                                @Override
                                public final int compare(FileItem2 first, FileItem2 second) {
                                    return kotlin.comparisons.ComparisonsKt.compareValues(first.getLastOpenTime(), second.getLastOpenTime());
                                }
                            });
                            return;
                        }
                        return;
                    } else {
                        if (list.size() > 1) {
                            kotlin.collections.CollectionsKt.sortWith(list, new Comparator<FileItem2>() {
                                @Override
                                public final int compare(FileItem2 first, FileItem2 second) {
                                    // File.lastModified returns 0 for a file that doesn't exist,
                                    // so missing files sort first here and last in descending
                                    // order.
                                    return kotlin.comparisons.ComparisonsKt.compareValues(Long.valueOf(first.toFile().lastModified()), Long.valueOf(second.toFile().lastModified()));
                                }
                            });
                            return;
                        }
                        return;
                    }
                case SIZE:
                    if (list.size() > 1) {
                        kotlin.collections.CollectionsKt.sortWith(list, new Comparator<FileItem2>() {
                            @Override
                            public final int compare(FileItem2 first, FileItem2 second) {
                                // File.length likewise returns 0 for a missing file, so such
                                // entries sort together with empty files.
                                return kotlin.comparisons.ComparisonsKt.compareValues(Long.valueOf(first.toFile().length()), Long.valueOf(second.toFile().length()));
                            }
                        });
                        return;
                    }
                    return;
                // Any SortType other than TIME and SIZE sorts by name.
                default:
                    if (list.size() > 1) {
                        kotlin.collections.CollectionsKt.sortWith(list, new Comparator<FileItem2>() {
                            @Override
                            public final int compare(FileItem2 first, FileItem2 second) {
                                // Names are lower-cased with the default locale on each
                                // comparison, so the order ignores case. For example, "a.pdf"
                                // comes before "B.pdf", although plain string order would put
                                // "B.pdf" first because 'B' is below 'a'.
                                String name = first.toFile().getName();
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(name, "it.getFile().name");
                                Locale locale = Locale.getDefault();
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                                String lowerCase = name.toLowerCase(locale);
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
                                String name2 = second.toFile().getName();
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(name2, "it.getFile().name");
                                Locale locale2 = Locale.getDefault();
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale2, "getDefault()");
                                String lowerCase2 = name2.toLowerCase(locale2);
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(lowerCase2, "this as java.lang.String).toLowerCase(locale)");
                                return kotlin.comparisons.ComparisonsKt.compareValues(lowerCase, lowerCase2);
                            }
                        });
                        return;
                    }
                    return;
            }
        }
        // Descending order uses the same keys as above, with second compared against first.
        switch (sortType) {
            case TIME:
                if (fileSource == FileSource.RECENT) {
                    if (list.size() > 1) {
                        kotlin.collections.CollectionsKt.sortWith(list, new Comparator<FileItem2>() {
                            @Override
                            public final int compare(FileItem2 first, FileItem2 second) {
                                // Swapping the arguments reverses the order, so the most recently
                                // opened item comes first.
                                return kotlin.comparisons.ComparisonsKt.compareValues(second.getLastOpenTime(), first.getLastOpenTime());
                            }
                        });
                        return;
                    }
                    return;
                } else {
                    if (list.size() > 1) {
                        kotlin.collections.CollectionsKt.sortWith(list, new Comparator<FileItem2>() {
                            @Override
                            public final int compare(FileItem2 first, FileItem2 second) {
                                // Newest modification comes first, and missing files, whose time
                                // is 0, end up last.
                                return kotlin.comparisons.ComparisonsKt.compareValues(Long.valueOf(second.toFile().lastModified()), Long.valueOf(first.toFile().lastModified()));
                            }
                        });
                        return;
                    }
                    return;
                }
            case SIZE:
                if (list.size() > 1) {
                    kotlin.collections.CollectionsKt.sortWith(list, new Comparator<FileItem2>() {
                        @Override
                        public final int compare(FileItem2 first, FileItem2 second) {
                            // Largest file first; missing and empty files, both of length 0, go to
                            // the end.
                            return kotlin.comparisons.ComparisonsKt.compareValues(Long.valueOf(second.toFile().length()), Long.valueOf(first.toFile().length()));
                        }
                    });
                    return;
                }
                return;
            default:
                if (list.size() > 1) {
                    kotlin.collections.CollectionsKt.sortWith(list, new Comparator<FileItem2>() {
                        @Override
                        public final int compare(FileItem2 first, FileItem2 second) {
                            // Names are compared second-to-first, so letters run from z to a,
                            // again ignoring case.
                            String name = second.toFile().getName();
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(name, "it.getFile().name");
                            Locale locale = Locale.getDefault();
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                            String lowerCase = name.toLowerCase(locale);
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
                            String name2 = first.toFile().getName();
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(name2, "it.getFile().name");
                            Locale locale2 = Locale.getDefault();
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale2, "getDefault()");
                            String lowerCase2 = name2.toLowerCase(locale2);
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(lowerCase2, "this as java.lang.String).toLowerCase(locale)");
                            return kotlin.comparisons.ComparisonsKt.compareValues(lowerCase, lowerCase2);
                        }
                    });
                    return;
                }
                return;
        }
    }
}
