/*
 * Runs one of three schema migrations picked by kind. Kind 0, for caller-given versions, marks
 * that work must be rescheduled, in the database when the start version is 10 or more and in
 * shared preferences otherwise. Kind 1, from 9 to 10, creates the Preference table and moves four
 * values from two shared preference files into it, clearing the files. Kind 2, from 7 to 8, passes
 * a stored aiCloudApiKey value to a sink and rebuilds app_settings without that column. Every
 * throwable leaves migrate through rethrow.
 */
package unnamed;

import kotlin.io.CloseableKt;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import androidx.sqlite.db.SimpleSQLiteQuery;

public final class WorkDatabaseMigration extends Migration {

        public final byte kind;
        public final Object target;

        /**
         * Kind 0 takes its versions from the caller.
         */
        public WorkDatabaseMigration(Context context, int startVersion, int endVersion) {
                super(startVersion, endVersion);
                this.kind = 0;
                this.target = context;
        }

        /**
         * The settings migration is fixed to versions 7 to 8.
         */
        public WorkDatabaseMigration(AppSettingsSink settingsSink) {
                super(7, 8);
                this.kind = 2;
                this.target = settingsSink;
        }

        /**
         * The preference move is fixed to versions 9 to 10.
         */
        public WorkDatabaseMigration(Context context) {
                super(9, 10);
                this.kind = 1;
                this.target = context;
        }

        @Override
        public final void migrate(SupportSQLiteDatabase db) {
                try {
                        byte kind = this.kind;
                        Object target = this.target;
                        switch (kind) {
                                case 0:
                                        // The Preference table is created by the 9 to 10
                                        // migration, so from version 10 the flag can be written to
                                        // the database; earlier versions fall back to the
                                        // preferences file.
                                        if (this.startVersion >= 10) {
                                                db.insert(new Object[]{"reschedule_needed", 1});
                                        } else {
                                                ((Context) target).getSharedPreferences("androidx.work.util.preferences", 0).edit()
                                                        .putBoolean("reschedule_needed", true).apply();
                                        }
                                        return;
                                case 1: {
                                        // IF NOT EXISTS keeps a rerun from failing on an existing
                                        // table.
                                        db.execSQL("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))");
                                        Context context = (Context) target;
                                        SharedPreferences preferences = context.getSharedPreferences("androidx.work.util.preferences", 0);
                                        // Copying happens only when at least one of the two keys
                                        // is present; an absent one gets its default.
                                        if (preferences.contains("reschedule_needed")
                                                || preferences.contains("last_cancel_all_time_ms")) {
                                                long rescheduleNeeded = 0L;
                                                long lastCancelAllTime = preferences.getLong("last_cancel_all_time_ms", 0L);
                                                // The boolean becomes 1 or 0: true gives 1, false or
                                                // absent gives 0; a missing cancel time gives 0.
                                                if (preferences.getBoolean("reschedule_needed", false)) {
                                                        rescheduleNeeded = 1L;
                                                }
                                                // Both inserts and the preferences clear run in one
                                                // transaction; endTransaction in finally commits
                                                // only if setTransactionSuccessful was reached.
                                                db.beginTransaction();
                                                try {
                                                        db.insert(new Object[]{"last_cancel_all_time_ms", lastCancelAllTime});
                                                        db.insert(new Object[]{"reschedule_needed", rescheduleNeeded});
                                                        preferences.edit().clear().apply();
                                                        db.setTransactionSuccessful();
                                                } finally {
                                                        db.endTransaction();
                                                }
                                        }
                                        SharedPreferences idPreferences = context.getSharedPreferences("androidx.work.util.id", 0);
                                        if (idPreferences.contains("next_job_scheduler_id")
                                                || idPreferences.contains("next_alarm_manager_id")) {
                                                // Missing ids default to 0.
                                                int nextJobSchedulerId = idPreferences.getInt("next_job_scheduler_id", 0);
                                                int nextAlarmManagerId = idPreferences.getInt("next_alarm_manager_id", 0);
                                                // Same pattern as above: two inserts and a clear,
                                                // committed only on success.
                                                db.beginTransaction();
                                                try {
                                                        db.insert(new Object[]{"next_job_scheduler_id", nextJobSchedulerId});
                                                        db.insert(new Object[]{"next_alarm_manager_id", nextAlarmManagerId});
                                                        idPreferences.edit().clear().apply();
                                                        db.setTransactionSuccessful();
                                                } finally {
                                                        db.endTransaction();
                                                }
                                        }
                                        return;
                                }
                                default: {
                                        // Reads the single settings row with id 1; the value must
                                        // be taken before the column is dropped below.
                                        Cursor cursor = db.query(new SimpleSQLiteQuery("SELECT aiCloudApiKey FROM app_settings WHERE id = 1"));
                                        AppSettingsSink sink = (AppSettingsSink) target;
                                        try {
                                                if (cursor.moveToFirst()) {
                                                        String string = cursor.getString(0);
                                                        // A null column value becomes empty, and only a
                                                        // non-empty value reaches the sink.
                                                        if (string == null) {
                                                                string = "";
                                                        }
                                                        if (string.length() > 0) {
                                                                sink.accept(string);
                                                        }
                                                }
                                        } catch (Throwable e) {
                                                // On any error the cursor is closed with the
                                                // throwable attached by closeFinally and the error
                                                // is rethrown; on success it is closed after the
                                                // try.
                                                try {
                                                        throw e;
                                                } finally {
                                                        CloseableKt.closeFinally(cursor, e);
                                                }
                                        }
                                        cursor.close();
                                        // Recreate app_settings without the aiCloudApiKey column.
                                        db.execSQL("CREATE TABLE app_settings_new (\n    id INTEGER PRIMARY KEY NOT NULL,\n    themeMode TEXT NOT NULL,\n    ttsEnabledByDefault INTEGER NOT NULL,\n    ttsLanguageOverrides TEXT NOT NULL,\n    aiHintShown INTEGER NOT NULL,\n    aiCloudProvider TEXT NOT NULL,\n    aiCloudBaseUrl TEXT NOT NULL,\n    aiCloudModel TEXT NOT NULL\n)");
                                        // Copies every row across using the eight remaining
                                        // columns.
                                        db.execSQL("INSERT INTO app_settings_new (\n    id, themeMode, ttsEnabledByDefault, ttsLanguageOverrides,\n    aiHintShown, aiCloudProvider, aiCloudBaseUrl, aiCloudModel\n)\nSELECT id, themeMode, ttsEnabledByDefault, ttsLanguageOverrides,\n    aiHintShown, aiCloudProvider, aiCloudBaseUrl, aiCloudModel\nFROM app_settings");
                                        // Dropping the old table and renaming the copy must follow
                                        // the copy, or the data is lost.
                                        db.execSQL("DROP TABLE app_settings");
                                        db.execSQL("ALTER TABLE app_settings_new RENAME TO app_settings");
                                        return;
                                }
                        }
                } catch (Throwable undeclared) {
                        // Throws the caught throwable unchecked, without wrapping it.
                        throw rethrow(undeclared);
                }
        }

        // Throws any throwable without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
        }
}
