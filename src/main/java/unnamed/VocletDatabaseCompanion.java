/*
 * Hands out the single database. It checks VocletDatabase.INSTANCE first without locking, then
 * again under this object's lock, so only one thread builds it.
 */
package unnamed;

import android.content.Context;

import androidx.room.Room;

import com.github.jallevo.voclet.data.database.VocletDatabase;

/** Builds the one database of the app, with its migrations, and keeps it in VocletDatabase.INSTANCE. */
public final class VocletDatabaseCompanion {
    public static final String DATABASE_NAME = "voclet.db";

    public final VocletDatabase getInstance(Context context) {
        VocletDatabase instance = VocletDatabase.INSTANCE;
        if (instance != null) {
            return instance;
        }
        synchronized (this) {
            if (VocletDatabase.INSTANCE == null) {
                // The application context keeps the database from holding on to an activity. The
                // numbered migrations cover versions 1 through 7, and WorkDatabaseMigration is
                // added after them.
                VocletDatabase.INSTANCE = Room.databaseBuilder(context.getApplicationContext(), VocletDatabase.class,
                                DATABASE_NAME)
                        .addMigrations(VocletDatabase.MIGRATION_1_2, VocletDatabase.MIGRATION_2_3,
                                VocletDatabase.MIGRATION_3_4, VocletDatabase.MIGRATION_4_5,
                                VocletDatabase.MIGRATION_5_6, VocletDatabase.MIGRATION_6_7,
                                new WorkDatabaseMigration(new ApiKeyStore(context.getApplicationContext())))
                        .build();
            }
            return VocletDatabase.INSTANCE;
        }
    }
}
