package unnamed

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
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
        override fun createQuery() =
            "INSERT OR REPLACE INTO `app_settings` (`id`,`themeMode`,`ttsEnabledByDefault`,`ttsLanguageOverrides`,`aiHintShown`,`aiCloudProvider`,`aiCloudBaseUrl`,`aiCloudModel`) VALUES (?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: AppSettings) {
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
            // Only the row with id 1 is read; without it the result is null rather than defaults.
            connection.prepare("SELECT * FROM app_settings WHERE id = 1 LIMIT 1").use { statement ->
                if (!statement.step()) {
                    null
                } else {
                    AppSettings(
                        statement.getLong(statement.columnIndex("id")),
                        ThemeMode.valueOf(statement.getText(statement.columnIndex("themeMode"))),
                        statement.getBoolean(statement.columnIndex("ttsEnabledByDefault")),
                        JsonMaps.parseMap(statement.getText(statement.columnIndex("ttsLanguageOverrides"))),
                        statement.getBoolean(statement.columnIndex("aiHintShown")),
                        AiProvider.valueOf(statement.getText(statement.columnIndex("aiCloudProvider"))),
                        statement.getText(statement.columnIndex("aiCloudBaseUrl")),
                        statement.getText(statement.columnIndex("aiCloudModel"))
                    )
                }
            }
        }

    override suspend fun save(settings: AppSettings) {
        performSuspending(database, false, true) { connection -> insertAdapter.insert(connection, settings) }
    }
}
