/*
 * Supplies the app's Material 3 theme and the small theme values that views read when they draw by
 * hand. isDark turns a ColorThemeMode into dark or light, and EnergyStatsTheme uses it to pick the
 * colour scheme. AppTheme carries the same mode plus a stroke width in pixels for custom drawing.
 */
package com.bellaren.energystats.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.bellaren.energystats.ui.settings.ColorThemeMode

val powerFlowPositive = Color(0xFF4CAF50)
val powerFlowNegative = Color(0xFFE53935)

/**
 * The display settings that views drawing by hand read: the colour mode and the line width in px.
 */
data class AppTheme(
    val colorThemeMode: ColorThemeMode = ColorThemeMode.Auto,
    val strokeWidthPx: Float = 3f
) {
    // Returns strokeWidthPx unchanged; the value is already in pixels, not dp.
    fun strokeWidth(): Float = strokeWidthPx

    companion object {
        /**
         * Unlike the constructor, which defaults to Auto, demo defaults to Light, so its colours
         * do not follow the device setting.
         */
        fun demo(colorThemeMode: ColorThemeMode = ColorThemeMode.Light, strokeWidthPx: Float = 3f) =
            AppTheme(colorThemeMode, strokeWidthPx)
    }
}

/**
 * Must be called from composition because Auto reads the system dark setting. Only Light and Dark
 * give a fixed answer.
 */
@Composable
fun ColorThemeMode.isDark(): Boolean = when (this) {
    ColorThemeMode.Light -> false
    ColorThemeMode.Dark -> true
    ColorThemeMode.Auto -> isSystemInDarkTheme()
}

@Composable
fun EnergyStatsTheme(colorThemeMode: ColorThemeMode = ColorThemeMode.Auto, content: @Composable () -> Unit) {
    // Only onSecondary is overridden. Every other colour comes from Material's default dark or
    // light scheme.
    MaterialTheme(
        // onSecondary is used for text on the page background, so it follows onBackground.
        colorScheme = if (colorThemeMode.isDark()) darkColorScheme(onSecondary = Color.White) else lightColorScheme(onSecondary = Color.Black),
        content = content
    )
}

/**
 * Passes every argument straight to the Material 3 Button, so it behaves exactly like that button.
 */
@Composable
fun ESButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit
) = Button(onClick = onClick, modifier = modifier, enabled = enabled, contentPadding = contentPadding, content = content)
