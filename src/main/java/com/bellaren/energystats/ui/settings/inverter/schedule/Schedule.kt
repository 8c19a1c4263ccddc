package com.bellaren.energystats.ui.settings.inverter.schedule

import androidx.compose.ui.graphics.Color
import com.bellaren.energystats.ui.theme.powerFlowNegative
import com.bellaren.energystats.ui.theme.powerFlowPositive

/**
 * Feed-in and discharge share a colour. Any mode not listed is drawn black.
 */
fun Color.Companion.scheduleColor(mode: WorkMode): Color {
    return when (mode) {
        WorkMode.Feedin -> powerFlowPositive
        WorkMode.ForceCharge -> powerFlowNegative
        WorkMode.ForceDischarge -> powerFlowPositive
        WorkMode.SelfUse -> Color.LightGray
        else -> Color.Black
    }
}

/**
 * Gives true as 1 and false as 0.
 */
internal val Boolean.intValue: Int
    get() = if (this) 1 else 0
