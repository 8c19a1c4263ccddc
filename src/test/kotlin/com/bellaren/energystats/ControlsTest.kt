/*
 * Checks single composables outside the app's navigation, each set directly into a bare
 * ComponentActivity. The pylon test needs real drawing, so the class runs under Robolectric's
 * native graphics mode and reads pixels back from the activity's window through drawWindow. The
 * other tests work through semantics alone.
 */
package com.bellaren.energystats

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.rememberNavController
import com.bellaren.energystats.preview.FakeConfigManager
import com.bellaren.energystats.ui.flow.battery.iconBackgroundColor
import com.bellaren.energystats.ui.flow.grid.PylonView
import com.bellaren.energystats.ui.flow.grid.PylonViewPreview
import com.bellaren.energystats.ui.paramsgraph.ParameterGraphVariable
import com.bellaren.energystats.ui.paramsgraph.ParameterType
import com.bellaren.energystats.ui.paramsgraph.editing.ParameterVariableListView
import com.bellaren.energystats.ui.settings.ColorThemeMode
import com.bellaren.energystats.ui.settings.SolarBandingSettingsView
import com.bellaren.energystats.ui.settings.SolarBandingSettingsViewPreview
import com.bellaren.energystats.ui.settings.SolarStringsSettingsViewPreview
import com.bellaren.energystats.ui.settings.battery.PreviewBatterySettingsView
import com.bellaren.energystats.ui.settings.inverter.schedule.templates.CreateTemplateButtonViewPreview
import com.bellaren.energystats.ui.statsgraph.StatsDatePickerViewPreview
import com.bellaren.energystats.ui.theme.AppTheme
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.drawWindow

/**
 * Native graphics mode is what makes drawn pixels readable. Without it the pylon test has no real
 * pixels to compare.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ControlsTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun variableListTicksEachAndReportsTapsOnRowAndBox() {
        val power = ParameterGraphVariable(ParameterType("Output power", "kW"), true)
        val charge = ParameterGraphVariable(ParameterType("Battery charge", "%"), false)
        val tapped = mutableListOf<ParameterGraphVariable>()
        // Every report is appended in order, so the final list shows both which rows reported and
        // the order they reported in.
        rule.setContent { Column { ParameterVariableListView(listOf(power, charge)) { tapped += it } } }

        rule.onNodeWithText("kW").assertExists()
        rule.onNodeWithText("%").assertExists()
        // The toggles follow list order: power starts checked and charge starts unchecked.
        rule.onAllNodes(isToggleable())[0].assertIsOn()
        rule.onAllNodes(isToggleable())[1].assertIsOff()
        // A tap on the first row's label and a tap on the second row's box must each report once.
        rule.onNodeWithText("Output power").performClick()
        rule.onAllNodes(isToggleable())[1].performClick()
        assertEquals(listOf(power, charge), tapped)
    }

    @Test
    fun pylonDrawsInTheModesColourAndTheThemesWidth() {
        // Starts in light mode with the default 3px width. Writing new values to this flow later
        // changes the theme the pylon draws with.
        val theme = MutableStateFlow(AppTheme.demo())
        rule.setContent { PylonView(theme, Modifier.testTag("pylon").size(100.dp)) }
        // The middle cross arm runs across the canvas, which starts 2px down, at half its height.
        fun pixelBelowArm(offset: Int): Int {
            // Lets recomposition after a theme change finish before the pixel is read.
            rule.waitForIdle()
            val bounds = rule.onNodeWithTag("pylon").fetchSemanticsNode().boundsInWindow
            return rule.activity.drawWindow().getPixel(bounds.left.toInt() + 50, bounds.top.toInt() + 51 + offset)
        }

        val light = iconBackgroundColor(false).toArgb()
        // The arm itself is drawn in the light mode's icon background colour.
        assertEquals(light, pixelBelowArm(0))
        // With a 3px line, the pixel 4px below the arm is not part of it.
        assertNotEquals(light, pixelBelowArm(4))
        theme.value = AppTheme.demo(strokeWidthPx = 12f)
        // A 12px line is wide enough to cover the pixel 4px below.
        assertEquals(light, pixelBelowArm(4))
        theme.value = AppTheme.demo(ColorThemeMode.Dark)
        // Dark mode switches the arm to the dark icon background colour.
        assertEquals(iconBackgroundColor(true).toArgb(), pixelBelowArm(0))
    }

    @Test
    fun bottomBarTakesTheCallersModifierOnce() {
        rule.setContent { SolarBandingSettingsView(rememberNavController(), FakeConfigManager(), Modifier.testTag("banding")) }
        // onNodeWithTag expects exactly one node, so this fails both when the tag is missing and
        // when it is applied at two levels.
        rule.onNodeWithTag("banding").assertExists()
    }

    @Test
    fun previewsCompose() {
        rule.setContent {
            Column {
                PylonViewPreview()
                StatsDatePickerViewPreview()
                PreviewBatterySettingsView()
                SolarStringsSettingsViewPreview()
                SolarBandingSettingsViewPreview()
                CreateTemplateButtonViewPreview()
            }
        }
        // These texts come from the battery, solar strings and solar banding previews. The other
        // previews only have to compose without throwing.
        listOf("Capacity (Wh)", "PV1 name", "Restore defaults").forEach { rule.onNodeWithText(it).assertExists() }
    }
}
