package com.bellaren.energystats.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.bellaren.energystats.preview.FakeConfigManager

/**
 * Passes this row's RowScope receiver on to RestoreDefaultsLabel, so the delegated
 * content lays out inside the same row rather than needing its own.
 */
internal val solarBandingSettingsRowContent: @Composable RowScope.() -> Unit = {
    RestoreDefaultsLabel(this)
}

// Preview of the solar banding settings backed by a fake config
internal val solarBandingSettingsViewPreview: @Composable () -> Unit = {
    val context = LocalContext.current
    SolarBandingSettingsView(NavHostController(context), FakeConfigManager(), Modifier)
}
