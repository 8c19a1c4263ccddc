/*
 * Models an inverter schedule as a named list of time periods, each with a work mode, and converts
 * it to and from JSON. toJson writes each phase's start, end and mode as strings, and fromJson
 * rebuilds the phases from them with fresh ids, so ids do not survive a round trip.
 */
package com.bellaren.energystats.ui.settings.inverter.schedule

import androidx.compose.ui.graphics.Color
import com.bellaren.energystats.services.objects
import com.bellaren.energystats.ui.theme.powerFlowNegative
import com.bellaren.energystats.ui.theme.powerFlowPositive
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

enum class WorkMode { SelfUse, Feedin, ForceCharge, ForceDischarge }

/**
 * One period of the day in which the inverter works in [mode]. The id only tells phases apart in
 * this app; the cloud does not keep it.
 */
data class SchedulePhase(
    val id: String = UUID.randomUUID().toString(),
    val start: LocalTime,
    val end: LocalTime,
    val mode: WorkMode
)

data class Schedule(val name: String, val phases: List<SchedulePhase>) {
    /**
     * LocalTime.toString drops zero seconds, so 06:30 is written as "06:30"; the phase id is not
     * written at all.
     */
    fun toJson(): JSONObject = JSONObject().put("name", name).put("phases", JSONArray(phases.map {
        JSONObject().put("start", it.start.toString()).put("end", it.end.toString()).put("mode", it.mode.name)
    }))

    companion object {
        // A missing name gives an empty string and a missing phases array gives an empty list, but
        // a bad time or an unknown mode name throws.
        fun fromJson(json: JSONObject) = Schedule(json.optString("name"), (json.optJSONArray("phases") ?: JSONArray()).objects().map {
            SchedulePhase(
                start = LocalTime.parse(it.getString("start")),
                end = LocalTime.parse(it.getString("end")),
                mode = WorkMode.valueOf(it.getString("mode"))
            )
        })
    }
}

/**
 * Reads a time typed as HH:mm; anything else gives null.
 */
fun parseTime(text: String): LocalTime? = try {
    // HH needs two digits, so "7:30" gives null while "07:30" parses.
    LocalTime.parse(text, DateTimeFormatter.ofPattern("HH:mm"))
} catch (e: DateTimeParseException) {
    null
}

fun Color.Companion.scheduleColor(mode: WorkMode): Color {
    return when (mode) {
        // Feed-in and forced discharge share the positive colour, so the bar shows them alike.
        WorkMode.Feedin -> powerFlowPositive
        WorkMode.ForceCharge -> powerFlowNegative
        WorkMode.ForceDischarge -> powerFlowPositive
        WorkMode.SelfUse -> Color.LightGray
        else -> Color.Black
    }
}

internal val Boolean.intValue: Int
    get() = if (this) 1 else 0
