package com.github.jallevo.voclet

import android.app.Activity
import android.os.Bundle
import com.github.jallevo.voclet.data.database.VocletDatabase

/** The app's start: creates the app's objects and sets them going. */
class MainActivity : Activity() {
    lateinit var database: VocletDatabase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        database = VocletDatabase.Companion.getInstance(this)
        // Opening creates the schema, or migrates and validates a stored one.
        database.openHelper.writableDatabase
    }
}
