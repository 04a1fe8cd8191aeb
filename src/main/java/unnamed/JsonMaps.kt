/*
 * Converts between a string map and JSON object text. parseMap throws JSONException when the text
 * is not a JSON object, and toJson writes each key through toString.
 */
package unnamed

import org.json.JSONObject

/** The settings' per-language text-to-speech overrides, stored as a JSON object of strings. */
object JsonMaps {
    @JvmStatic
    fun parseMap(json: String): Map<String, String> {
        val obj = JSONObject(json)
        return obj.keys().asSequence().associateWith { obj.getString(it) }
    }

    @JvmStatic
    fun toJson(map: Map<*, *>): String = JSONObject(map.entries.associate { (k, v) -> k.toString() to v }).toString()
}
