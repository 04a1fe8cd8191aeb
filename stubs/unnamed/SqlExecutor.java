// Stand-in for several library statics under one recovered name: androidx.sqlite's execSQL and Kotlin's
// Result.throwOnFailure. Each hands on to the real one.
package unnamed;

import androidx.sqlite.SQLite;

public final class SqlExecutor {
    private SqlExecutor() {
    }

    public static void execSQL(DatabaseConnection connection, String sql) {
        SQLite.execSQL(connection.getConnection(), sql);
    }

    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
