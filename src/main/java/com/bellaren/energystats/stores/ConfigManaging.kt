/*
 * Defines the app's settings contract and its SharedPreferences implementation. ConfigManager
 * stores every value as a string under its own key and parses it back on each read. When a key is
 * missing or its text does not parse, the read falls back to a fixed default. Nothing is cached,
 * so each get goes to the preferences. Writes use apply, which updates the in-memory preferences
 * at once and saves to disk in the background.
 */
package com.bellaren.energystats.stores

import android.content.SharedPreferences
import com.bellaren.energystats.services.objects
import org.json.JSONArray
import org.json.JSONObject

data class SolarRangeDefinitions(val threshold1: Double, val threshold2: Double, val threshold3: Double) {
    companion object {
        val defaults = SolarRangeDefinitions(1.0, 2.0, 3.0)
    }
}

data class PVString(val name: String, val enabled: Boolean)

interface ConfigManaging {
    /** The address of the inverter's cloud. */
    var serverUrl: String
    var showFinancialSummary: Boolean
    var feedInUnitPrice: Double
    var gridImportUnitPrice: Double
    var batteryCapacity: Double
    var minSOC: Double
    var solarRangeDefinitions: SolarRangeDefinitions
    var pvStrings: List<PVString>

    companion object {
        // Four strings named PV1 to PV4, all enabled.
        val defaultPVStrings = (1..4).map { PVString("PV$it", true) }
    }
}

class ConfigManager(private val prefs: SharedPreferences) : ConfigManaging {
    private fun read(key: String): String? = prefs.getString(key, null)
    private fun write(key: String, value: Any) = prefs.edit().putString(key, value.toString()).apply()
    /**
     * Missing or unparsable text gives the default; for example, a stored "abc" for minSOC reads
     * as 10.0.
     */
    private fun readDouble(key: String, default: Double) = read(key)?.toDoubleOrNull() ?: default

    override var serverUrl: String
        get() = read("serverUrl") ?: "http://localhost:8080"
        set(value) = write("serverUrl", value)
    /**
     * String.toBoolean is true only for "true" in any letter case, so an absent key reads as
     * false.
     */
    override var showFinancialSummary: Boolean
        get() = read("showFinancialSummary").toBoolean()
        set(value) = write("showFinancialSummary", value)
    override var feedInUnitPrice: Double
        get() = readDouble("feedInUnitPrice", 0.05)
        set(value) = write("feedInUnitPrice", value)
    override var gridImportUnitPrice: Double
        get() = readDouble("gridImportUnitPrice", 0.15)
        set(value) = write("gridImportUnitPrice", value)
    override var batteryCapacity: Double
        get() = readDouble("batteryCapacity", 10000.0)
        set(value) = write("batteryCapacity", value)
    override var minSOC: Double
        get() = readDouble("minSOC", 10.0)
        set(value) = write("minSOC", value)
    override var solarRangeDefinitions: SolarRangeDefinitions
        get() = SolarRangeDefinitions.defaults.let {
            // Each threshold falls back on its own, so a store holding only threshold2 = 5.0 reads
            // as 1.0, 5.0, 3.0.
            SolarRangeDefinitions(readDouble("threshold1", it.threshold1), readDouble("threshold2", it.threshold2), readDouble("threshold3", it.threshold3))
        }
        set(value) {
            write("threshold1", value.threshold1)
            write("threshold2", value.threshold2)
            write("threshold3", value.threshold3)
        }
    /**
     * Stored as a JSON array of name/enabled objects through toString. With no saved value, the
     * four defaults are returned.
     */
    override var pvStrings: List<PVString>
        get() = read("pvStrings")?.let { text ->
            JSONArray(text).objects().map { PVString(it.getString("name"), it.getBoolean("enabled")) }
        } ?: ConfigManaging.defaultPVStrings
        set(value) = write("pvStrings", JSONArray(value.map { JSONObject().put("name", it.name).put("enabled", it.enabled) }))
}
