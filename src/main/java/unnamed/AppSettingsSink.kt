/*
 * A single-method callback that receives an API key to keep.
 */
package unnamed

/** Takes over a cloud API key, as the 7 to 8 migration moves it out of the settings table. */
fun interface AppSettingsSink {
    fun accept(apiKey: String)
}
