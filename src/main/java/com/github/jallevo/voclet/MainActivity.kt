package com.github.jallevo.voclet

import android.app.Activity
import android.os.Bundle
import com.github.jallevo.voclet.data.database.VocletDatabase
import unnamed.MessageDispatcher
import unnamed.WordRepository

/** The app's start: creates the app's objects and sets them going. */
class MainActivity : Activity() {
    lateinit var database: VocletDatabase
    lateinit var wordRepository: WordRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        database = VocletDatabase.Companion.getInstance(this)
        // Opening creates the schema, or migrates and validates a stored one.
        database.openHelper.writableDatabase
        wordRepository = WordRepository(
            database, database.wordListDao(), database.wordPairDao(), database.practiceResultDao(),
            database.appSettingsDao(), MessageDispatcher(this)
        )
    }
}
