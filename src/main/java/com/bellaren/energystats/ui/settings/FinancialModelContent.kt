/*
 * Renders FinancialsSettingsView for the held config with no modifier or layout of its own;
 * FinancialModelBody supplies the page around it.
 */
package com.bellaren.energystats.ui.settings

import androidx.compose.runtime.Composable
import com.bellaren.energystats.stores.ConfigManaging
import com.bellaren.energystats.ui.settings.financial.FinancialsSettingsView

class FinancialModelContent(
    private val config: ConfigManaging
) {
    @Composable
    operator fun invoke() {
        FinancialsSettingsView(config)
    }
}
