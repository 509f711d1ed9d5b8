/*
 * Forwards every bind, clear and close call unchanged to the wrapped program, so callers written
 * against SupportSQLiteProgram can drive a framework SQLiteProgram.
 */
package ads;

import android.arch.persistence.db.SupportSQLiteProgram;
import android.database.sqlite.SQLiteProgram;

/**
 * Adapts an SQLiteProgram to SupportSQLiteProgram. Bind indices are 1-based, as SQLiteProgram requires.
 */
class SqliteBinder implements SupportSQLiteProgram {
    /**
     * close() closes this program, so the wrapper must not be used after close.
     */
    private final SQLiteProgram program;

    SqliteBinder(SQLiteProgram program) {
        this.program = program;
    }

    @Override
    public void bindNull(int index) {
        program.bindNull(index);
    }

    @Override
    public void bindLong(int index, long value) {
        program.bindLong(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        program.bindDouble(index, value);
    }

    @Override
    public void bindString(int index, String value) {
        // SQLiteProgram.bindString rejects null with an IllegalArgumentException, so SQL NULL must
        // go through bindNull.
        program.bindString(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        program.bindBlob(index, value);
    }

    @Override
    public void clearBindings() {
        program.clearBindings();
    }

    @Override
    public void close() {
        program.close();
    }
}
