/*
 * Draws a small electricity pylon icon on a Compose canvas, taking every coordinate as a fraction
 * of the canvas size so it scales with the modifier. The colour follows the theme stream's
 * dark-mode state and the stroke width follows the collected theme, so a newly emitted theme
 * redraws it.
 */
package com.bellaren.energystats.ui.flow.grid

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bellaren.energystats.ui.flow.battery.iconBackgroundColor
import com.bellaren.energystats.ui.flow.battery.isDarkMode
import com.bellaren.energystats.ui.theme.AppTheme
import com.bellaren.energystats.ui.theme.EnergyStatsTheme
import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun PylonView(
    themeStream: MutableStateFlow<AppTheme>,
    modifier: Modifier = Modifier
) {
    val lineColour = iconBackgroundColor(isDarkMode(themeStream))
    val theme by themeStream.collectAsState()
    val strokeWidth = theme.strokeWidth()

    Canvas(
        modifier = modifier.padding(top = 2.dp)
    ) {
        // One tenth of the width and height act as grid units; on a 36px-wide canvas left is 3.6,
        // so the legs run from x 9 and 27 at the bottom to x 14.4 and 21.6 at the top.
        val left = size.width * 0.1f
        val top = size.height * 0.1f
        val bottomLeft = Offset(left * 2.5f, size.height)
        // Raising the leg tops by half a stroke puts the top bar's centre there, so the bar covers
        // the leg ends.
        val topExtendedLeft = Offset(left * 4f, 0f - strokeWidth / 2f)
        val bottomRight = Offset(left * 7.5f, size.height)
        val topExtendedRight = Offset(left * 6f, 0f - strokeWidth / 2f)

        // Legs and top bar
        drawLine(lineColour, bottomLeft, topExtendedLeft, strokeWidth)
        // Both ends move 3px outward and 1px down, so the bar stays level and overhangs each leg.
        drawLine(lineColour, topExtendedLeft - Offset(3f, -1f), topExtendedRight + Offset(3f, 1f), strokeWidth)
        drawLine(lineColour, topExtendedRight, bottomRight, strokeWidth)

        // Cross arms
        drawLine(lineColour, Offset(left * 1.5f, top * 2.5f), Offset(left * 8.5f, top * 2.5f), strokeWidth, cap = StrokeCap.Round)
        drawLine(lineColour, Offset(3f, top * 5f), Offset(size.width - 3f, top * 5f), strokeWidth, cap = StrokeCap.Round)

        // Diagonal bracing
        drawLine(lineColour, bottomLeft, Offset(left * 6.9f, top * 5f), strokeWidth)
        drawLine(lineColour, bottomRight, Offset(left * 3.1f, top * 5f), strokeWidth)
    }
}

@Preview
@Composable
fun PylonViewPreview() {
    // The box is 54dp wide but the pylon only 40.5dp, so top-start alignment leaves a strip free
    // on the right.
    val pylonHeight = 45.dp

    EnergyStatsTheme {
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .height(pylonHeight)
                .width(pylonHeight * 1.2f)
        ) {
            PylonView(
                themeStream = MutableStateFlow(AppTheme.demo()),
                modifier = Modifier
                    .height(pylonHeight)
                    .width(pylonHeight * 0.9f),
            )
        }
    }
}
