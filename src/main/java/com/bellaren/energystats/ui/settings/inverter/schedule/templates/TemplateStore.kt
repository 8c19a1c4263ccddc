/*
 * Keeps schedule templates in SharedPreferences as one JSON array under the key templates. Every
 * load reads, and every save rewrites, that whole array.
 */
package com.bellaren.energystats.ui.settings.inverter.schedule.templates

import android.content.SharedPreferences
import com.bellaren.energystats.services.objects
import com.bellaren.energystats.ui.settings.inverter.schedule.Schedule
import org.json.JSONArray

/**
 * Named schedules kept on the device; each template is a Schedule under its name.
 */
interface TemplateStoring {
    fun load(): List<Schedule>
    fun save(template: Schedule)
}

class TemplateStore(private val prefs: SharedPreferences) : TemplateStoring {
    /**
     * A missing key reads as an empty array, so an empty store loads an empty list.
     */
    override fun load(): List<Schedule> =
        JSONArray(prefs.getString("templates", null) ?: "[]").objects().map { Schedule.fromJson(it) }

    override fun save(template: Schedule) {
        // Appends to what load returns and writes it all back, so saving a second template with
        // the same name adds a second entry. apply updates memory at once and disk later.
        prefs.edit().putString("templates", JSONArray((load() + template).map { it.toJson() }).toString()).apply()
    }
}
