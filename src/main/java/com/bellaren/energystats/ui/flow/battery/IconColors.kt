/*
 * Provides helpers for icon styling: one reads whether the current app theme is dark, recomposing
 * whenever the theme stream emits, and one picks an icon background for that mode.
 */
package com.bellaren.energystats.ui.flow.battery

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.Color
import com.bellaren.energystats.ui.theme.AppTheme
import com.bellaren.energystats.ui.theme.isDark
import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun isDarkMode(themeStream: MutableStateFlow<AppTheme>): Boolean =
    themeStream.collectAsState().value.colorThemeMode.isDark()

/**
 * Light on a dark background, dark on a light one.
 */
fun iconBackgroundColor(isDarkMode: Boolean): Color =
    if (isDarkMode) Color(0xFFE0E0E0) else Color(0xFF303030)
