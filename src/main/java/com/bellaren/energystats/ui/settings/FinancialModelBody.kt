/*
 * Places the financial model settings inside SettingsPage, so the caller's modifier reaches the
 * page while FinancialModelContent fills it.
 */
package com.bellaren.energystats.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bellaren.energystats.stores.ConfigManaging

class FinancialModelBody(
    private val config: ConfigManaging
) {
    @Composable
    operator fun invoke(modifier: Modifier) =
        SettingsPage(modifier = modifier) { FinancialModelContent(config).invoke() }
}
