/*
 * Room callback that passes a newly created database to an optional hook. onCreate reads the
 * database from the holder that AppDataBase.Companion.buildDatabase fills, and calls onCreated
 * with the stored context. The other two overrides only defer to the base class.
 */
package com.pellezo.filereader.documentedit.repository.db;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

public final class AppDataBaseCallback extends RoomDatabase.Callback {
    /**
     * Shared with buildDatabase; element stays null until build() has returned.
     */
    public final Ref.ObjectRef<AppDataBase> ref;
    public final Function2<? super Context, ? super AppDataBase, Unit> onCreated;
    public final Context context;

    public AppDataBaseCallback(
        Ref.ObjectRef<AppDataBase> ref,
        Function2<? super Context, ? super AppDataBase, Unit> onCreated,
        Context context
    ) {
        this.ref = ref;
        this.onCreated = onCreated;
        this.context = context;
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        AppDataBase database = ref.element;
        // Skips the call when the holder is still empty or when no hook was passed, as in
        // getInstance.
        if (database != null && onCreated != null) {
            onCreated.invoke(context, database);
        }
    }

    @Override
    public void onDestructiveMigration(SupportSQLiteDatabase db) {
        super.onDestructiveMigration(db);
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        super.onOpen(db);
    }
}
