/*
 * Adapts an Android SQLiteProgram to i_2: each method forwards to the matching bind call, and
 * close releases the program. As in SQLite, parameter indexes start at 1.
 */
package app.database;

import android.database.sqlite.SQLiteProgram;

import c3.i_2;

import in.Intrinsics;

public class ProgramWrapper implements i_2 {

    /**
     * The wrapped program. StatementWrapper keeps the same object under its own type as well.
     */
    public final SQLiteProgram program;

    public ProgramWrapper(SQLiteProgram delegate) {
        Intrinsics.g(delegate, "delegate");
        this.program = delegate;
    }

    @Override
    public void I0(int index) {
        program.bindNull(index);
    }

    @Override
    public void S(int index, double value) {
        program.bindDouble(index, value);
    }

    @Override
    public void close() {
        program.close();
    }

    @Override
    public void f0(int index, long value) {
        program.bindLong(index, value);
    }

    @Override
    public void p0(int index, byte[] value) {
        Intrinsics.g(value, "value");
        program.bindBlob(index, value);
    }

    @Override
    public void y(int index, String value) {
        Intrinsics.g(value, "value");
        program.bindString(index, value);
    }
}
