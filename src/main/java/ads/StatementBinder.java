package ads;

import java.io.Closeable;

/**
 * Binds arguments to a compiled SQL statement. Indices are 1-based.
 */
public interface StatementBinder extends Closeable {
    void bindNull(int index);

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void bindString(int index, String value);

    void bindBlob(int index, byte[] value);

    void clearBindings();
}
