package com.pellezo.filereader.documentedit.repository.db;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import app.file.AddedFilesStats;

/**
 * Rows are keyed by type, the primary key of added_recently, so each type has at most one stats
 * row.
 */
public interface AddedFilesDao {
    Object insertAll(AddedFilesStats[] stats, Continuation<? super Unit> continuation);

    Object getAll(Continuation<? super List<AddedFilesStats>> continuation);

    Flow<List<AddedFilesStats>> observeAll();

    Flow<AddedFilesStats> observeByType(String type);

    Object getByType(String type, Continuation<? super AddedFilesStats> continuation);

    Object deleteAll(Continuation<? super Unit> continuation);

    Object deleteByType(String type, Continuation<? super Unit> continuation);

    Object incrementNotifyCount(String type, Continuation<? super Unit> continuation);

    Object resetNotifyCount(
        String type,
        long time,
        Continuation<? super Unit> continuation
    );

    Object resetAllNotifyCount(
        long time,
        Continuation<? super Unit> continuation
    );

    // Default-argument bridges: a missing time falls back to the current time
    final class DefaultImpls {
        public static Object resetAllNotifyCount$default(AddedFilesDao dao, long time, Continuation continuation, int mask, Object marker) {
            // A non-null marker means a super call with default arguments, which this bridge
            // rejects.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: resetAllNotifyCount");
            }
            // Bit 1 marks time as omitted. Mask 1 uses System.currentTimeMillis(), and mask 0 uses
            // the passed time.
            return dao.resetAllNotifyCount((mask & 1) != 0 ? System.currentTimeMillis() : time, continuation);
        }

        public static Object resetNotifyCount$default(AddedFilesDao dao, String type, long time, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: resetNotifyCount");
            }
            // Bit 1 is type and bit 2 is time. Mask 2 or 3 uses the current time, while the given
            // type is always used.
            return dao.resetNotifyCount(type, (mask & 2) != 0 ? System.currentTimeMillis() : time, continuation);
        }
    }
}
