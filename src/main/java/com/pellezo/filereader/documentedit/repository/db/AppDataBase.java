/*
 * Room database with a single shared instance, holding three tables reached through three DAOs.
 * Companion.getInstance builds it lazily through buildDatabase. buildDatabase sets destructive
 * fallback and main-thread queries, and attaches an AppDataBaseCallback that shares an ObjectRef
 * holder with it. The holder is filled only after build() returns, so the callback can reach the
 * finished database.
 */
package com.pellezo.filereader.documentedit.repository.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import dao.RecycleBinDao;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Ref;

public abstract class AppDataBase extends RoomDatabase {
    public static final Companion Companion = new Companion(null);

    public abstract FileDao fileDao();

    public abstract AddedFilesDao addedFilesDao();
    public abstract RecycleBinDao recycleBinDao();

    public static final class Companion {
        /**
         * Volatile, and written only inside the synchronized getInstance.
         */
        private static volatile AppDataBase instance;

        // Built once, on the first call (MainApp's start); later calls return the same database.
        public static synchronized AppDataBase getInstance(Context context) {
            if (instance == null) {
                // Passes no creation hook, so AppDataBaseCallback.onCreate never invokes anything
                // for this instance.
                instance = AppDataBase.Companion.buildDatabase(context, null);
            }
            return instance;
        }

        public final AppDataBase buildDatabase(
            Context context,
            Function2<? super Context, ? super AppDataBase, Unit> onCreated
        ) {
            // Created before the builder so the callback captures the same holder that element is
            // later written into.
            Ref.ObjectRef<AppDataBase> instance = new Ref.ObjectRef<>();

            // When Room finds no migration path between versions, it drops and recreates the
            // tables, so stored rows are lost.
            instance.element = Room.databaseBuilder(
                context,
                AppDataBase.class,
                "office_document.db"
            ).fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .addCallback(new AppDataBaseCallback(
                    instance,
                    onCreated,
                    context
                ))
                .build();

            return instance.element;
        }

        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Default-argument bridge: bit 2 set means no creation callback was passed
        public static AppDataBase buildDatabase$default(Companion companion, Context context, Function2 onCreated, int mask, Object marker) {
            // For example, mask 2 gives a null hook, while mask 0 forwards onCreated unchanged.
            return companion.buildDatabase(context, (mask & 2) != 0 ? null : onCreated);
        }
    }
}
