/*
 * Keeps the one cloud API key in private SharedPreferences; save and accept both write it, and
 * apiKey reads it back, giving an empty string when nothing is stored.
 */
package unnamed

import android.content.Context

/** The app's store of the cloud API key, kept in the app's private preferences rather than in the database. */
class ApiKeyStore(context: Context) : AppSettingsSink {
    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun save(apiKey: String) = accept(apiKey)

    /** The stored key, empty when there is none. */
    fun apiKey(): String = preferences.getString(KEY_API_KEY, null).orEmpty()

    override fun accept(apiKey: String) {
        // commit writes synchronously and blocks until the value is stored.
        preferences.edit().putString(KEY_API_KEY, apiKey).commit()
    }

    companion object {
        const val PREFERENCES = "voclet_cloud_ai"
        const val KEY_API_KEY = "api_key"
    }
}
