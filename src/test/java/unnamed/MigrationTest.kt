/*
 * Checks the database upgrade from schema version 7, whose app_settings row held the cloud API
 * key, to the current schema. The upgrade moves that key into ApiKeyStore's shared preferences.
 * version7With builds the old state: it launches the app once, closes the database and replaces
 * app_settings with the old layout holding one row. It then sets the file's version to 7, so the
 * next launchApp runs the migration.
 */
package unnamed

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.github.jallevo.voclet.MainActivity
import com.github.jallevo.voclet.closeAppDatabase
import com.github.jallevo.voclet.launchApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MigrationTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every read fetches the preferences again after the migration has written them.
     */
    private val store get() = context.getSharedPreferences(ApiKeyStore.PREFERENCES, Context.MODE_PRIVATE)

    @After
    fun tearDown() = closeAppDatabase()

    /** Turns the app's database back into version 7, whose settings row still holds the API key. */
    private fun version7With(apiKey: String?) {
        // Launching first creates the current database file, which is then rewound; the app's
        // database is closed before the raw connection edits it.
        launchApp()
        closeAppDatabase()
        SQLiteDatabase.openDatabase(context.getDatabasePath("voclet.db").path, null, 0).use { db ->
            db.execSQL("DROP TABLE app_settings")
            db.execSQL(
                "CREATE TABLE app_settings (id INTEGER PRIMARY KEY NOT NULL, themeMode TEXT NOT NULL, " +
                    "ttsEnabledByDefault INTEGER NOT NULL, ttsLanguageOverrides TEXT NOT NULL, aiHintShown INTEGER NOT NULL, " +
                    "aiCloudProvider TEXT NOT NULL, aiCloudBaseUrl TEXT NOT NULL, aiCloudModel TEXT NOT NULL, aiCloudApiKey TEXT)"
            )
            // The key is bound as the only parameter, so passing null stores SQL NULL in the
            // nullable aiCloudApiKey column.
            db.execSQL(
                "INSERT INTO app_settings VALUES (1, 'DARK', 0, '{\"de\":\"de-AT\"}', 1, 'GEMINI', 'http://127.0.0.1:8080', 'm1', ?)",
                arrayOf(apiKey)
            )
            // Setting the user version to 7 is what makes the next open run the upgrade from 7.
            db.version = 7
        }
    }

    @Test
    fun upgradingFrom7MovesTheApiKeyOutAndKeepsTheSettings() = runBlocking {
        version7With("secret-key")
        val activity = launchApp().get() as MainActivity
        // Every other old column keeps its value: DARK, the 0 and 1 flags read back as booleans,
        // and the overrides JSON becomes a map.
        val settings = activity.database.appSettingsDao().getSettings().first()!!
        assertEquals("secret-key", store.getString(ApiKeyStore.KEY_API_KEY, null))
        assertEquals(ThemeMode.DARK, settings.themeMode)
        assertFalse(settings.ttsEnabledByDefault)
        assertEquals(mapOf("de" to "de-AT"), settings.ttsLanguageOverrides)
        assertEquals(listOf(true, "http://127.0.0.1:8080", "m1"), listOf(settings.aiHintShown, settings.aiCloudBaseUrl, settings.aiCloudModel))
        // getColumnIndex gives -1 for a column the query does not return, so the key column is
        // gone from the new table.
        activity.database.openHelper.readableDatabase.query("SELECT * FROM app_settings").use { c ->
            assertEquals(-1, c.getColumnIndex("aiCloudApiKey"))
        }
    }

    @Test
    fun anEmptyOrMissingKeyIsNotHandedOver() {
        // An empty string and SQL NULL both leave the preference unset rather than storing an
        // empty key.
        version7With("")
        launchApp()
        assertFalse(store.contains(ApiKeyStore.KEY_API_KEY))
        // The database is closed before version 7 is rebuilt a second time.
        closeAppDatabase()
        version7With(null)
        launchApp()
        assertFalse(store.contains(ApiKeyStore.KEY_API_KEY))
    }
}
