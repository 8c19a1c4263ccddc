/*
 * Edits the financial summary switch and the two unit prices, saving each change to the config
 * right away.
 */
package com.bellaren.energystats.ui.settings.financial

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.bellaren.energystats.stores.ConfigManaging
import com.bellaren.energystats.ui.settings.NumberField
import com.bellaren.energystats.ui.settings.SettingsColumn

@Composable
fun FinancialsSettingsView(config: ConfigManaging) {
    // The switch needs Compose state to redraw, since reading config does not trigger
    // recomposition. Each toggle updates this state and the config together.
    var showSummary by remember { mutableStateOf(config.showFinancialSummary) }

    SettingsColumn {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Show financial summary", Modifier.weight(1f))
            Switch(checked = showSummary, onCheckedChange = {
                showSummary = it
                config.showFinancialSummary = it
            })
        }
        // Prices are stored only when the text parses; NumberField keeps its own text state.
        NumberField("Feed-in unit price", config.feedInUnitPrice) { config.feedInUnitPrice = it }
        NumberField("Grid import unit price", config.gridImportUnitPrice) { config.gridImportUnitPrice = it }
    }
}
