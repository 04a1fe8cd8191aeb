/*
 * Checks that the first launch creates the database with the expected version, tables, indices and
 * Room identity hash. Also checks that an existing database with a differing table makes the
 * launch fail with a schema validation message. tearDown closes and clears the singleton so each
 * test opens the database anew.
 */
package com.github.jallevo.voclet

import android.database.sqlite.SQLiteDatabase
import com.github.jallevo.voclet.data.database.VocletDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @After
    fun tearDown() = closeAppDatabase()

    /**
     * Names of one kind of schema object from sqlite_master, leaving out SQLite's internal ones
     * whose names start with sqlite_.
     */
    private fun names(db: androidx.sqlite.db.SupportSQLiteDatabase, type: String) =
        db.query("SELECT name FROM sqlite_master WHERE type = '$type' AND name NOT LIKE 'sqlite_%'").use { c ->
            buildSet { while (c.moveToNext()) add(c.getString(0)) }
        }

    @Test
    fun startOpensTheDatabaseWithItsSchema() {
        val activity = launchApp().get() as MainActivity
        val db = activity.database.openHelper.writableDatabase
        assertEquals(8, db.version)
        // The Android SQLite framework adds android_metadata to every database, so it is removed
        // before comparing.
        assertEquals(
            setOf("word_lists", "word_pairs", "practice_results", "app_settings", "room_master_table"),
            names(db, "table") - "android_metadata"
        )
        assertEquals(setOf("index_word_pairs_word_list_id", "index_practice_results_word_pair_id"), names(db, "index"))
        // Room keeps the schema identity in room_master_table, in the row with id 42.
        db.query("SELECT identity_hash FROM room_master_table WHERE id = 42").use { c ->
            assertTrue(c.moveToFirst())
            assertEquals("71ac3352efd590824f546b6d1c90e48d", c.getString(0))
        }
        // Without a stored identity, the next open validates the schema against the entities.
        db.execSQL("DROP TABLE room_master_table")
        // Clearing the singleton forces the relaunch to open the file again rather than reuse the
        // open connection.
        closeAppDatabase()
        val reopened = launchApp().get() as MainActivity
        assertEquals(8, reopened.database.openHelper.writableDatabase.version)
    }

    @Test
    fun aTableThatDiffersFailsValidation() {
        val context = RuntimeEnvironment.getApplication()
        // The file goes where the app looks for voclet.db, before any launch, so the app finds an
        // existing database instead of creating one.
        val file = context.getDatabasePath("voclet.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE word_lists (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT NOT NULL)")
            // At version 8 no migration runs, so the launch goes straight to checking the
            // hand-made word_lists table against the WordList entity.
            db.version = 8
        }
        val error = runCatching { launchApp() }.exceptionOrNull()
        // The validation message may sit on a wrapped cause, so the messages of the whole cause
        // chain are joined before searching.
        val message = generateSequence(error) { it.cause }.mapNotNull { it.message }.joinToString("\n")
        assertTrue(message, message.contains("word_lists(com.github.jallevo.voclet.data.database.WordList).\n Expected:\n"))
        assertTrue(message, message.contains("Found:\nTableInfo {\n    name = 'word_lists'"))
    }
}
