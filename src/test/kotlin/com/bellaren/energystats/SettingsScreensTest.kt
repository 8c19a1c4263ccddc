/*
 * Checks that each settings screen stores its values in the config. Values are read back both on
 * screen after reopening and straight from ConfigManager.
 */
package com.bellaren.energystats

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.bellaren.energystats.stores.PVString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.compose.ui.test.onNodeWithText
import org.junit.Test

class SettingsScreensTest : AppTest() {
    /**
     * Going back and opening the screen again shows what was stored, not what the screen still
     * held.
     */
    private fun reopen(entry: String) {
        back()
        tap(entry)
    }

    @Test
    fun financialModelKeepsNumbersOnly() {
        tap("Financial model")
        type("Feed-in unit price", "0.07")
        type("Grid import unit price", "abc")
        // Text that isn't a number shows an error and leaves the stored price alone, so it stays
        // at 0.15.
        shows("Not a number")
        // The only toggle on this screen turns the financial summary on.
        rule.onNode(isToggleable()).performClick()
        reopen("Financial model")
        shows("0.07", "0.15")
        assertEquals(0.07, config.feedInUnitPrice, 0.0)
        assertEquals(0.15, config.gridImportUnitPrice, 0.0)
        assertTrue(config.showFinancialSummary)
    }

    @Test
    fun batteryKeepsItsCapacity() {
        tap("Battery")
        type("Capacity (Wh)", "9000")
        // There is no Save step: the capacity is stored as it is typed.
        reopen("Battery")
        shows("9000")
        assertEquals(9000.0, config.batteryCapacity, 0.0)
    }

    @Test
    fun solarBandingStoresOnSaveOnly() {
        tap("Solar banding")
        type("Threshold 1 (kW)", "1.5")
        tap("Cancel")
        // Cancel discards the edit, so the threshold stays at 1.0.
        assertEquals(1.0, config.solarRangeDefinitions.threshold1, 0.0)
        tap("Solar banding")
        type("Threshold 1 (kW)", "1.5")
        // After Save, reopening the screen shows the stored 1.5.
        tap("Save", "Solar banding")
        assertEquals(1.5, config.solarRangeDefinitions.threshold1, 0.0)
        shows("1.5")
        // Scrolls first because the button may lie below the visible area. Restoring defaults
        // brings the threshold back to 1.0.
        rule.onNodeWithText("Restore defaults").performScrollTo().performClick()
        shows("1.0")
    }

    @Test
    fun solarStringsKeepTheirNamesAndVisibility() {
        tap("Solar strings")
        type("PV1 name", "East")
        // The second toggle hides PV2.
        rule.onAllNodes(isToggleable())[1].performClick()
        reopen("Solar strings")
        shows("East")
        assertEquals(listOf(PVString("East", true), PVString("PV2", false)), config.pvStrings.take(2))
    }
}
