/*
 * Declares the abstract database with four data-access objects: settings, practice results, word
 * lists and word pairs. It also holds a shared instance slot and six migrations that step the
 * schema through each consecutive version from 1 to 7. VocletDatabase_Impl supplies the concrete
 * accessors.
 */
package com.github.jallevo.voclet.data.database;

import unnamed.Migration;
import unnamed.PracticeDao;
import unnamed.RoomDatabase;
import unnamed.SettingsDao;
import unnamed.VocletDatabaseCompanion;
import unnamed.WordListDao;
import unnamed.WordPairDao;

public abstract class VocletDatabase extends RoomDatabase {
    /**
     * Because the field is volatile, an instance written by one thread is seen by other threads
     * that read the field afterwards.
     */
    public static volatile VocletDatabase INSTANCE;
    public static final VocletDatabaseCompanion Companion = new VocletDatabaseCompanion();
    // The trailing byte selects which migration body runs.
    public static final Migration MIGRATION_1_2 = new Migration(1, 2, (byte) 10);
    public static final Migration MIGRATION_2_3 = new Migration(2, 3, (byte) 11);
    public static final Migration MIGRATION_3_4 = new Migration(3, 4, (byte) 12);
    public static final Migration MIGRATION_4_5 = new Migration(4, 5, (byte) 13);
    public static final Migration MIGRATION_5_6 = new Migration(5, 6, (byte) 14);
    public static final Migration MIGRATION_6_7 = new Migration(6, 7, (byte) 15);

    public abstract SettingsDao appSettingsDao();

    public abstract PracticeDao practiceResultDao();

    public abstract WordListDao wordListDao();

    public abstract WordPairDao wordPairDao();
}
