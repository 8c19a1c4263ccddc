/*
 * Small pieces of the schedule screens. They are a process-wide holder that carries edit state
 * between screens, a day-long bar, a one-row phase summary and a time input. The bar and the row
 * both colour a phase with Color.scheduleColor of its mode, so the two always agree. TimeField
 * checks its text with parseTime on each composition and leaves the message and its display to
 * ValidatedField.
 */
package com.bellaren.energystats.ui.settings.inverter.schedule

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.bellaren.energystats.ui.settings.ValidatedField
import java.time.LocalTime
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Hands the schedule and the phase to edit on to the "EditPhase" destination, which takes no
 * arguments.
 */
class EditScheduleStore {
    /**
     * Null until some screen writes a schedule, so readers must handle null.
     */
    val scheduleStream = MutableStateFlow<Schedule?>(null)
    /**
     * Id of the phase being edited. setPhaseId only overwrites it and checks nothing.
     */
    val phaseIdStream = MutableStateFlow<String?>(null)

    fun setPhaseId(id: String) {
        phaseIdStream.value = id
    }

    companion object {
        /**
         * One instance for the whole process, so whatever the last edit left here stays until it
         * is overwritten.
         */
        val shared = EditScheduleStore()
    }
}

/**
 * The 24 hours of the day from left to right, each phase's span in its mode's colour.
 */
@Composable
fun TimePeriodBarView(phases: List<SchedulePhase>, modifier: Modifier = Modifier) {
    Canvas(modifier.fillMaxWidth().height(20.dp).background(Color.White).border(1.dp, Color.Gray)) {
        // Maps a time to its share of the 86,400 seconds in a day. For example, 06:00 is 21,600 s,
        // a quarter, so it lands at 100px on a 400px bar.
        fun x(time: LocalTime) = size.width * time.toSecondOfDay() / 86_400f
        for (phase in phases) {
            // Phases are painted in list order, so where two overlap the later one covers the
            // earlier.
            drawRect(Color.scheduleColor(phase.mode), Offset(x(phase.start), 0f), Size(x(phase.end) - x(phase.start), size.height))
        }
    }
}

@Composable
fun SchedulePhaseListItemView(phase: SchedulePhase, modifier: Modifier = Modifier) {
    Row(modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(16.dp).background(Color.scheduleColor(phase.mode)))
        // LocalTime prints without seconds when they are zero, which gives text such as 00:30 -
        // 04:30.
        Text("${phase.start} - ${phase.end}", Modifier.padding(horizontal = 8.dp))
        Text(phase.mode.name)
    }
}

/**
 * The field is valid only when parseTime returns non-null for the current text, so an entry such
 * as 25:99 shows the HH:mm hint.
 */
@Composable
fun TimeField(label: String, text: String, onChange: (String) -> Unit) =
    ValidatedField(label, text, parseTime(text) != null, "Enter a time as HH:mm", onChange)
