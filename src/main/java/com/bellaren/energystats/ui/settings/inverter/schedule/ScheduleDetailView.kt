/*
 * Shows one schedule: its name, a bar of its time periods, and below that either a no-periods
 * message or a list of its phases. Tapping a phase copies the schedule and that phase's id into
 * the shared EditScheduleStore and then moves to the EditPhase route. Nothing here changes the
 * schedule itself.
 */
package com.bellaren.energystats.ui.settings.inverter.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.bellaren.energystats.R
import com.bellaren.energystats.ui.settings.ColorThemeMode
import com.bellaren.energystats.ui.settings.SettingsColumn
import com.bellaren.energystats.ui.settings.SettingsPadding
import com.bellaren.energystats.ui.theme.EnergyStatsTheme

@Composable
fun ScheduleDetailView(
    navController: NavHostController,
    schedule: Schedule
) {
    SettingsColumn(padding = PaddingValues()) {
        if (schedule.name.isNotEmpty()) {
            Column(
                modifier = Modifier.padding(PaddingValues(top = 10.dp, bottom = 8.dp)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = schedule.name,
                    color = MaterialTheme.colorScheme.onSecondary,
                    fontWeight = FontWeight.Bold
                )
            }
        } else {
            // With no name, a spacer with the same padding keeps the period bar at the same height
            // as when a title is shown.
            Spacer(modifier = Modifier.padding(PaddingValues(top = 10.dp, bottom = 8.dp)))
        }

        TimePeriodBarView(
            phases = schedule.phases,
            modifier = Modifier.padding(bottom = 8.dp)
        )
    }

    // This check and the one below are exclusive, so exactly one of the message or the phase list
    // appears beneath the bar, including when the schedule has no phases.
    if (schedule.phases.isEmpty()) {
        Text(
            text = stringResource(R.string.no_schedule_time_periods),
            modifier = Modifier.padding(horizontal = SettingsPadding.PANEL_OUTER_HORIZONTAL),
            color = MaterialTheme.colorScheme.onSecondary
        )
    }

    if (schedule.phases.isNotEmpty()) {
        SettingsColumn(modifier = Modifier.fillMaxWidth(), padding = PaddingValues()) {
            for (phase in schedule.phases) {
                // The click stores the whole schedule before the phase id and only then navigates,
                // so the store holds both by the time the EditPhase route opens.
                OutlinedButton(
                    onClick = {
                        EditScheduleStore.shared.scheduleStream.value = schedule
                        EditScheduleStore.shared.setPhaseId(phase.id)
                        navController.navigate("EditPhase")
                    },
                    shape = RectangleShape,
                    contentPadding = PaddingValues(0.dp),
                ) {
                    SchedulePhaseListItemView(phase, Modifier)
                    // The weighted spacer takes the free width in the button's row, which pushes
                    // the chevron to the right edge.
                    Spacer(modifier = Modifier.weight(.1f))
                    Icon(Icons.Default.ChevronRight, contentDescription = "Edit")
                }

                // Data-class equality compares every field including the id, so the divider is
                // left out after the last phase and after any earlier phase equal to it.
                if (phase != schedule.phases.last()) {
                    HorizontalDivider()
                }
            }
        }
    }
}

@Preview(showBackground = true, group = "General")
@Composable
fun ScheduleDetailViewPreview() {
    EnergyStatsTheme(colorThemeMode = ColorThemeMode.Light) {
    }
}
