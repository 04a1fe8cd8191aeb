/*
 * Implements the database's accessors by giving each data-access object its own lazily built
 * holder, which creates the object from a provider tagged with a byte. It also tells the database
 * framework which tables to watch for changes (word_lists, word_pairs, practice_results and
 * app_settings) and which object opens the schema. It declares no auto-migrations, shadow tables,
 * views or type converters.
 */
package com.github.jallevo.voclet.data.database;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.DaoLazy;
import unnamed.DaoProvider;
import unnamed.EmptyList;
import unnamed.KClass;
import unnamed.PracticeDao;
import unnamed.Reflection;
import unnamed.SettingsDao;
import unnamed.VocletOpenDelegate;
import unnamed.WordListDao;
import unnamed.WordPairDao;

public final class VocletDatabase_Impl extends VocletDatabase {
    public final DaoLazy wordListDaoHolder;
    public final DaoLazy wordPairDaoHolder;
    public final DaoLazy practiceResultDaoHolder;
    public final DaoLazy appSettingsDaoHolder;

    public VocletDatabase_Impl() {
        // The byte selects which DAO implementation the provider creates.
        DaoProvider wordListProvider = new DaoProvider(this, (byte) 0);
        wordListDaoHolder = new DaoLazy(wordListProvider);
        DaoProvider wordPairProvider = new DaoProvider(this, (byte) 1);
        wordPairDaoHolder = new DaoLazy(wordPairProvider);
        DaoProvider practiceResultProvider = new DaoProvider(this, (byte) 2);
        practiceResultDaoHolder = new DaoLazy(practiceResultProvider);
        DaoProvider appSettingsProvider = new DaoProvider(this, (byte) 3);
        appSettingsDaoHolder = new DaoLazy(appSettingsProvider);
    }

    @Override
    public final List createAutoMigrations(LinkedHashMap autoMigrationSpecs) {
        // An empty list means no automatic migrations exist, so version changes rely on the
        // explicit migrations declared in VocletDatabase.
        return new ArrayList<>();
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        LinkedHashMap shadowTablesMap = new LinkedHashMap<>();
        LinkedHashMap viewTables = new LinkedHashMap<>();
        // The shadow table and view maps are empty, so change tracking covers only the four named
        // base tables. A new table must be added here for its changes to reach observers.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "word_lists", "word_pairs",
                "practice_results", "app_settings");
    }

    @Override
    public final RoomOpenDelegate createOpenDelegate() {
        return new VocletOpenDelegate(this);
    }

    @Override
    public final Set getRequiredAutoMigrationSpecClasses() {
        return new LinkedHashSet<>();
    }

    @Override
    public final LinkedHashMap getRequiredTypeConverterClasses() {
        // Each of the four DAO classes maps to the same shared empty list, meaning none of them
        // needs a type converter.
        LinkedHashMap typeConvertersMap = new LinkedHashMap<>();
        KClass wordListDaoClass = Reflection.getOrCreateKotlinClass(WordListDao.class);
        EmptyList noConverters = EmptyList.INSTANCE;
        typeConvertersMap.put(wordListDaoClass, noConverters);
        KClass wordPairDaoClass = Reflection.getOrCreateKotlinClass(WordPairDao.class);
        typeConvertersMap.put(wordPairDaoClass, noConverters);
        KClass practiceDaoClass = Reflection.getOrCreateKotlinClass(PracticeDao.class);
        typeConvertersMap.put(practiceDaoClass, noConverters);
        KClass settingsDaoClass = Reflection.getOrCreateKotlinClass(SettingsDao.class);
        typeConvertersMap.put(settingsDaoClass, noConverters);
        return typeConvertersMap;
    }

    @Override
    public final SettingsDao appSettingsDao() {
        // getValue creates the data-access object on first call through its provider, and the cast
        // relies on that provider's tag.
        return (SettingsDao) appSettingsDaoHolder.getValue();
    }

    @Override
    public final PracticeDao practiceResultDao() {
        return (PracticeDao) practiceResultDaoHolder.getValue();
    }

    @Override
    public final WordListDao wordListDao() {
        return (WordListDao) wordListDaoHolder.getValue();
    }

    @Override
    public final WordPairDao wordPairDao() {
        return (WordPairDao) wordPairDaoHolder.getValue();
    }
}
