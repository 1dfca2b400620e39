package com.pellezo.filereader.documentedit.repository;

import java.io.File;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Sort files from newest to oldest (higher modified time first).
 */
public final class ModifiedTimeComparator<T> implements Comparator<Object> {
    /**
     * Arguments are swapped to order newest first. Anything that is not a File throws
     * ClassCastException.
     */
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((File) second).lastModified(), ((File) first).lastModified());
    }
}
