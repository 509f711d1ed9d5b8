/*
 * Declares a contract that joins SupportSQLiteProgram's argument binding with a code, a name,
 * start and end times and a refresh hook.
 */
package ads;

import android.arch.persistence.db.SupportSQLiteProgram;

/**
 * ================================================
 * 提供显示状态的接口.
 * <p>
 * ================================================
 */
public interface StatusProvider extends SupportSQLiteProgram {
    int getCode();

    String getName();

    void refresh();

    long getStartTime();

    long getEndTime();
}
