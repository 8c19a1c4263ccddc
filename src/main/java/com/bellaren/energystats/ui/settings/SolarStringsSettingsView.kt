/*
 * Lists each PV string with a checkbox and an editable name. The whole list is written back to the
 * config on every change, with no Save step.
 */
package com.bellaren.energystats.ui.settings

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.tooling.preview.Preview
import com.bellaren.energystats.stores.ConfigManaging
import com.bellaren.energystats.stores.PVString

/**
 * Per PV string: whether it is shown, and its name. Each change is stored at once.
 */
@Composable
fun SolarStringsSettingsView(config: ConfigManaging) {
    // Seeded once from config; after that, this state is what the fields show.
    var strings by remember { mutableStateOf(config.pvStrings) }

    strings.forEachIndexed { index, pvString ->
        fun update(changed: PVString) {
            strings = strings.toMutableList().also { it[index] = changed }
            // The full list is written after each change, so every keystroke in a name is saved at
            // once.
            config.pvStrings = strings
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = pvString.enabled, onCheckedChange = { update(pvString.copy(enabled = it)) })
            // The label uses the string's position, not its stored name, so renaming PV1 still
            // shows "PV1 name".
            OutlinedTextField(pvString.name, { update(pvString.copy(name = it)) }, label = { Text("PV${index + 1} name") }, singleLine = true)
        }
    }
}

@Preview
@Composable
fun SolarStringsSettingsViewPreview() = solarStringsSettingsViewPreview()
