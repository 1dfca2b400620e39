/*
 * Adds execution to the binding wrapper. D runs an UPDATE or DELETE and returns the number of
 * affected rows; k1 runs an INSERT and returns the new row id, or -1 on failure.
 */
package app.database;

import android.database.sqlite.SQLiteStatement;

import c3.k_2;

import in.Intrinsics;

public final class StatementWrapper extends ProgramWrapper implements k_2 {
    public final SQLiteStatement statement;

    public StatementWrapper(SQLiteStatement delegate) {
        super(delegate);
        Intrinsics.g(delegate, "delegate");
        this.statement = delegate;
    }

    @Override
    public int D() {
        return statement.executeUpdateDelete();
    }

    @Override
    public long k1() {
        return statement.executeInsert();
    }
}
