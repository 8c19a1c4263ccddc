/*
 * Edits the three solar band thresholds as text and stores them in the config only on Save. The
 * fields hold strings so that half-typed input survives, and Save converts them all. Restore
 * defaults refills the fields without touching the stored values.
 */
package com.bellaren.energystats.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.bellaren.energystats.stores.ConfigManaging
import com.bellaren.energystats.stores.SolarRangeDefinitions
import com.bellaren.energystats.ui.theme.ESButton

/**
 * Returns the thresholds in order as text; the defaults give "1.0", "2.0", "3.0".
 */
private fun SolarRangeDefinitions.texts() = listOf(threshold1, threshold2, threshold3).map { it.toString() }

/**
 * The solar band thresholds in kW; Save stores them when all three are numbers.
 */
@Composable
fun SolarBandingSettingsView(navController: NavHostController, config: ConfigManaging, modifier: Modifier = Modifier) {
    // Read from config once, when the screen first composes.
    var texts by remember { mutableStateOf(config.solarRangeDefinitions.texts()) }

    // mapNotNull drops what fails to parse, so the size check passes only when all three parse.
    // For example, "1.5", "x", "3" gives two values, and Save does nothing.
    ContentWithBottomButtonPair(navController, onSave = {
        val values = texts.mapNotNull { it.toDoubleOrNull() }
        if (values.size == texts.size) {
            config.solarRangeDefinitions = SolarRangeDefinitions(values[0], values[1], values[2])
            // Config is written before popBackStack leaves the screen.
            navController.popBackStack()
        }
    }, content = { inner ->
        Column(inner.verticalScroll(rememberScrollState()).padding(SettingsPadding.PANEL_OUTER_HORIZONTAL), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            texts.forEachIndexed { index, text ->
                ValidatedField("Threshold ${index + 1} (kW)", text, text.toDoubleOrNull() != null, "Not a number") { changed ->
                    texts = texts.toMutableList().also { it[index] = changed }
                }
            }
            // Only the field texts change; the config keeps its values until Save.
            ESButton(onClick = { texts = SolarRangeDefinitions.defaults.texts() }, content = solarBandingSettingsRowContent)
        }
    }, modifier = modifier)
}

/**
 * The label of the button that puts the default thresholds back.
 */
@Composable
internal fun RestoreDefaultsLabel(rowScope: RowScope) {
    Text("Restore defaults")
}

@Preview
@Composable
fun SolarBandingSettingsViewPreview() = solarBandingSettingsViewPreview()
