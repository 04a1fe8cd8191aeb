/*
 * Room open delegate for the app's SQLite database at schema version 8. createAllTables builds the
 * four entity tables, their foreign-key indexes and room_master_table, and dropAllTables removes
 * the four entity tables. onOpen turns on foreign key enforcement, then hands the connection to
 * the owning database. onValidateSchema checks the on-disk tables against the expected layout one
 * table at a time.
 */
package unnamed;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;
import kotlin.collections.CollectionsKt;
import com.github.jallevo.voclet.data.database.VocletDatabase_Impl;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class VocletOpenDelegate extends RoomOpenDelegate {
    /**
     * Receives handleOpen after each open.
     */
    public final VocletDatabase_Impl database;

    public VocletOpenDelegate(VocletDatabase_Impl vocletDatabase_Impl) {
        // The first hash string must equal the one createAllTables writes into room_master_table.
        super(8, "71ac3352efd590824f546b6d1c90e48d", "7a4b9d4d5ed7619f1ed7df78fe87c8ec");
        this.database = vocletDatabase_Impl;
    }

    @Override
    public final void createAllTables(SQLiteConnection connection) {
        // name is NOT NULL while both language columns allow null; onValidateSchema must mirror
        // these flags.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `word_lists` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `language_1` TEXT, `language_2` TEXT)");
        // Deleting a word list cascades to its pairs, and through practice_results' own cascade to
        // their results, but only while foreign keys are enabled on the connection.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `word_pairs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `word_list_id` INTEGER NOT NULL, `word1` TEXT NOT NULL, `word2` TEXT NOT NULL, `starred` INTEGER NOT NULL, `correct_in_a_row` INTEGER NOT NULL, FOREIGN KEY(`word_list_id`) REFERENCES `word_lists`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // SQLite drops a table's indexes with the table, so dropAllTables needs to list only
        // tables.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_word_pairs_word_list_id` ON `word_pairs` (`word_list_id`)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `practice_results` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `word_pair_id` INTEGER NOT NULL, `correct` INTEGER NOT NULL, `practiceType` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, FOREIGN KEY(`word_pair_id`) REFERENCES `word_pairs`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_practice_results_word_pair_id` ON `practice_results` (`word_pair_id`)");
        // Unlike the other tables, app_settings' id has no AUTOINCREMENT.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `app_settings` (`id` INTEGER NOT NULL, `themeMode` TEXT NOT NULL, `ttsEnabledByDefault` INTEGER NOT NULL, `ttsLanguageOverrides` TEXT NOT NULL, `aiHintShown` INTEGER NOT NULL, `aiCloudProvider` TEXT NOT NULL, `aiCloudBaseUrl` TEXT NOT NULL, `aiCloudModel` TEXT NOT NULL, PRIMARY KEY(`id`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row with id 42, so running this again overwrites the
        // stored hash instead of failing.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '71ac3352efd590824f546b6d1c90e48d')");
    }

    @Override
    public final void dropAllTables(SQLiteConnection connection) {
        // room_master_table is left in place; createAllTables rewrites its row.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `word_lists`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `word_pairs`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `practice_results`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `app_settings`");
    }

    @Override
    public final void onCreate(SQLiteConnection connection) {
    }

    @Override
    public final void onOpen(SQLiteConnection connection) {
        // SQLite starts each connection with foreign key enforcement off, so this must run on
        // every open for the ON DELETE CASCADE clauses to act.
        SQLite.execSQL(connection, "PRAGMA foreign_keys = ON");
        this.database.handleOpen(connection);
    }

    @Override
    public final void onPostMigrate(SQLiteConnection connection) {
    }

    @Override
    public final void onPreMigrate(SQLiteConnection connection) {
        // Runs before migrations so any Room FTS sync triggers are removed while tables change.
        DBUtil.dropFtsSyncTriggers(connection);
    }

    @Override
    public final ValidationResult onValidateSchema(SQLiteConnection connection) {
        // Tables are checked in the order word_lists, word_pairs, practice_results, app_settings;
        // the first mismatch returns false, and later tables are not read.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // Column arguments: name, declared type, not-null flag, primary key position (1 for id, 0
        // otherwise), default value and creation source; e.g. language_1 is nullable in
        // createAllTables, so its flag is false.
        linkedHashMap.put("id", new Column("id", "INTEGER", true, 1, null, 1));
        linkedHashMap.put("name", new Column("name", "TEXT", true, 0, null, 1));
        linkedHashMap.put("language_1", new Column("language_1", "TEXT", false, 0, null, 1));
        linkedHashMap.put("language_2", new Column("language_2", "TEXT", false, 0, null, 1));
        // word_lists has no foreign keys or indexes, hence the two empty sets.
        TableInfo tableInfo = new TableInfo("word_lists", linkedHashMap, new LinkedHashSet(), new LinkedHashSet());
        TableInfo foundTableInfo = TableInfo.read(connection, "word_lists");
        if (tableInfo.equals(foundTableInfo)) {
            LinkedHashMap linkedHashMap2 = new LinkedHashMap();
            linkedHashMap2.put("id", new Column("id", "INTEGER", true, 1, null, 1));
            linkedHashMap2.put("word_list_id", new Column("word_list_id", "INTEGER", true, 0, null, 1));
            linkedHashMap2.put("word1", new Column("word1", "TEXT", true, 0, null, 1));
            linkedHashMap2.put("word2", new Column("word2", "TEXT", true, 0, null, 1));
            linkedHashMap2.put("starred", new Column("starred", "INTEGER", true, 0, null, 1));
            linkedHashMap2.put("correct_in_a_row", new Column("correct_in_a_row", "INTEGER", true, 0, null, 1));
            LinkedHashSet linkedHashSet = new LinkedHashSet();
            // ForeignKey arguments: referenced table, on-delete, on-update, child columns, parent
            // columns, matching ON DELETE CASCADE ON UPDATE NO ACTION in the DDL.
            linkedHashSet.add(new ForeignKey("word_lists", "CASCADE", "NO ACTION", CollectionsKt.listOf("word_list_id"), CollectionsKt.listOf("id")));
            LinkedHashSet linkedHashSet2 = new LinkedHashSet();
            // Non-unique ascending index on word_list_id, matching the index created in
            // createAllTables.
            linkedHashSet2.add(new Index("index_word_pairs_word_list_id", false, CollectionsKt.listOf("word_list_id"), CollectionsKt.listOf("ASC")));
            TableInfo tableInfo2 = new TableInfo("word_pairs", linkedHashMap2, linkedHashSet, linkedHashSet2);
            TableInfo foundTableInfo2 = TableInfo.read(connection, "word_pairs");
            if (tableInfo2.equals(foundTableInfo2)) {
                LinkedHashMap linkedHashMap3 = new LinkedHashMap();
                linkedHashMap3.put("id", new Column("id", "INTEGER", true, 1, null, 1));
                linkedHashMap3.put("word_pair_id", new Column("word_pair_id", "INTEGER", true, 0, null, 1));
                linkedHashMap3.put("correct", new Column("correct", "INTEGER", true, 0, null, 1));
                linkedHashMap3.put("practiceType", new Column("practiceType", "TEXT", true, 0, null, 1));
                linkedHashMap3.put("timestamp", new Column("timestamp", "INTEGER", true, 0, null, 1));
                LinkedHashSet linkedHashSet3 = new LinkedHashSet();
                linkedHashSet3.add(new ForeignKey("word_pairs", "CASCADE", "NO ACTION", CollectionsKt.listOf("word_pair_id"), CollectionsKt.listOf("id")));
                LinkedHashSet linkedHashSet4 = new LinkedHashSet();
                linkedHashSet4.add(new Index("index_practice_results_word_pair_id", false, CollectionsKt.listOf("word_pair_id"), CollectionsKt.listOf("ASC")));
                TableInfo tableInfo3 = new TableInfo("practice_results", linkedHashMap3, linkedHashSet3, linkedHashSet4);
                TableInfo foundTableInfo3 = TableInfo.read(connection, "practice_results");
                if (tableInfo3.equals(foundTableInfo3)) {
                    LinkedHashMap linkedHashMap4 = new LinkedHashMap();
                    linkedHashMap4.put("id", new Column("id", "INTEGER", true, 1, null, 1));
                    linkedHashMap4.put("themeMode", new Column("themeMode", "TEXT", true, 0, null, 1));
                    linkedHashMap4.put("ttsEnabledByDefault", new Column("ttsEnabledByDefault", "INTEGER", true, 0, null, 1));
                    linkedHashMap4.put("ttsLanguageOverrides", new Column("ttsLanguageOverrides", "TEXT", true, 0, null, 1));
                    linkedHashMap4.put("aiHintShown", new Column("aiHintShown", "INTEGER", true, 0, null, 1));
                    linkedHashMap4.put("aiCloudProvider", new Column("aiCloudProvider", "TEXT", true, 0, null, 1));
                    linkedHashMap4.put("aiCloudBaseUrl", new Column("aiCloudBaseUrl", "TEXT", true, 0, null, 1));
                    linkedHashMap4.put("aiCloudModel", new Column("aiCloudModel", "TEXT", true, 0, null, 1));
                    // All eight app_settings columns are NOT NULL, with no foreign keys or
                    // indexes.
                    TableInfo tableInfo4 = new TableInfo("app_settings", linkedHashMap4, new LinkedHashSet(), new LinkedHashSet());
                    TableInfo foundTableInfo4 = TableInfo.read(connection, "app_settings");
                    if (tableInfo4.equals(foundTableInfo4)) {
                        // Reached only when all four tables match.
                        return new ValidationResult(true, null);
                    }
                    // Each failure message names the table and its entity class, then prints the
                    // expected and found TableInfo.
                    return new ValidationResult(false, "app_settings(com.github.jallevo.voclet.data.database.AppSettings).\n Expected:\n" + tableInfo4 + "\n Found:\n" + foundTableInfo4);
                }
                return new ValidationResult(false, "practice_results(com.github.jallevo.voclet.data.database.PracticeResult).\n Expected:\n" + tableInfo3 + "\n Found:\n" + foundTableInfo3);
            }
            return new ValidationResult(false, "word_pairs(com.github.jallevo.voclet.data.database.WordPair).\n Expected:\n" + tableInfo2 + "\n Found:\n" + foundTableInfo2);
        }
        return new ValidationResult(false, "word_lists(com.github.jallevo.voclet.data.database.WordList).\n Expected:\n" + tableInfo + "\n Found:\n" + foundTableInfo);
    }
}
