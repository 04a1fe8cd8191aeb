// Stand-in for several library statics under one recovered name: androidx.sqlite's execSQL, Room's createFlow
// and Kotlin's Result.throwOnFailure. Each hands on to the real one.
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class SqlExecutor {
    private SqlExecutor() {
    }

    public static void execSQL(DatabaseConnection connection, String sql) {
        SQLite.execSQL(connection.getConnection(), sql);
    }

    @SuppressWarnings("unchecked")
    public static FlowSource createFlow(RoomDatabase db, boolean inTransaction, String[] tableNames,
            Function1<? super SQLiteConnection, ?> block) {
        return new FlowOf((kotlinx.coroutines.flow.Flow<Object>) FlowUtil.createFlow(db, inTransaction, tableNames, block));
    }

    /** An unidentified composable of a merged content lambda (ActionFunction kind 4): a label, a style and content. */
    public static void renderContent(String label, Object style, ComposableBlock content, Composer composer, int changed) {
        throw new UnsupportedOperationException("renderContent");
    }

    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    public static void checkResult(Object result) {
        throwOnFailure(result);
    }
}
