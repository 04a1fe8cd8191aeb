/*
 * Lets subclasses override migrate with the app's own SupportSQLiteDatabase type; the final Room
 * entry point wraps the framework database in it on every call. kind tags which step a migration
 * is, and the two-argument constructor sets it to -1.
 */
package unnamed;

/**
 * A schema migration. Kinds 10 to 15 are the app's steps from version 1 to 7 (VocletDatabase's
 * MIGRATION_ constants); subclasses bring their own steps.
 */
public class Migration extends androidx.room.migration.Migration {
    public final byte kind;

    public Migration(int startVersion, int endVersion) {
        this(startVersion, endVersion, (byte) -1);
    }

    public Migration(int startVersion, int endVersion, byte kind) {
        super(startVersion, endVersion);
        this.kind = kind;
    }

    @Override
    public final void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        migrate(new SupportSQLiteDatabase(db));
    }

    public void migrate(SupportSQLiteDatabase db) {
        // The bodies of kinds 10 to 15 are not part of the recovered files.
    }
}
