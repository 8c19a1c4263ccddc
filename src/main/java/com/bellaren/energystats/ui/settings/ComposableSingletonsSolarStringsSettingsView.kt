package com.bellaren.energystats.ui.settings

import androidx.compose.runtime.Composable
import com.bellaren.energystats.preview.FakeConfigManager

/**
 * Built on a fake config so it needs no real settings; the preview below reuses it as its rows.
 */
internal val solarStringsSettingsViewContent: @Composable () -> Unit = {
    SolarStringsSettingsView(FakeConfigManager())
}

// Preview of the solar strings settings wrapped in a settings column
internal val solarStringsSettingsViewPreview: @Composable () -> Unit = {
    SettingsColumn(
        rows = solarStringsSettingsViewContent
    )
}
