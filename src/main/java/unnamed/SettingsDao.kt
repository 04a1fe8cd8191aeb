/*
 * Room access to the app settings row. The flow re-reads the row each time the app_settings table
 * changes, and save inserts or replaces it. Enums are stored by name and the voice overrides map
 * as JSON.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.driver.SupportSQLiteConnection
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.github.jallevo.voclet.data.database.AppSettings
import kotlinx.coroutines.flow.Flow

interface SettingsDao {
    fun getSettings(): Flow<AppSettings?>

    suspend fun save(settings: AppSettings)
}

class SettingsDao_Impl(val database: RoomDatabase) : SettingsDao {
    private val insertAdapter = object : EntityInsertAdapter<AppSettings>() {
        // OR REPLACE makes a save overwrite the row with the same id instead of failing on the
        // conflict.
        override fun createQuery() =
            "INSERT OR REPLACE INTO `app_settings` (`id`,`themeMode`,`ttsEnabledByDefault`,`ttsLanguageOverrides`,`aiHintShown`,`aiCloudProvider`,`aiCloudBaseUrl`,`aiCloudModel`) VALUES (?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: AppSettings) {
            // Bind positions follow the query's column list, so the two must change together.
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.themeMode.name)
            statement.bindBoolean(3, entity.ttsEnabledByDefault)
            statement.bindText(4, JsonMaps.toJson(entity.ttsLanguageOverrides))
            statement.bindBoolean(5, entity.aiHintShown)
            statement.bindText(6, entity.aiCloudProvider.name)
            statement.bindText(7, entity.aiCloudBaseUrl)
            statement.bindText(8, entity.aiCloudModel)
        }
    }

    override fun getSettings(): Flow<AppSettings?> =
        createFlow(database, false, arrayOf("app_settings")) { connection ->
            // The app's database runs on the framework's SQLite, so the connection holds a SupportSQLiteDatabase.
            ActionDispatcher(this).invoke(SupportSQLiteDatabase((connection as SupportSQLiteConnection).db)) as AppSettings?
        }

    override suspend fun save(settings: AppSettings) {
        // Runs as a write, not read-only, inside a transaction.
        performSuspending(database, false, true) { connection -> insertAdapter.insert(connection, settings) }
    }
}
