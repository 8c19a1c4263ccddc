/*
 * Tests StatsDatePickerViewModel both through StatsDatePickerView and on its own. The UI test
 * clicks through the picker and reads the shared display-mode flow once the UI is idle. The direct
 * tests call increase and decrease, then idle the main looper so the view model's collector has
 * run before the mode or the step flags are read.
 */
package com.bellaren.energystats

import android.os.Looper
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.bellaren.energystats.ui.statsgraph.StatsDatePickerView
import com.bellaren.energystats.ui.statsgraph.StatsDatePickerViewModel
import com.bellaren.energystats.ui.statsgraph.StatsDisplayMode
import java.time.LocalDate
import java.time.Month
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StatsDatePickerTest {
    @get:Rule
    val rule = createComposeRule()
    private val today = LocalDate.now()

    /**
     * The index is zero-based like the month stream. Labels use the default locale's full month
     * names.
     */
    private fun monthName(index: Int) = Month.of(index + 1).getDisplayName(TextStyle.FULL, Locale.getDefault())

    @Test
    fun everyChoiceLandsInTheDisplayMode() {
        val mode = MutableStateFlow<StatsDisplayMode>(StatsDisplayMode.Day(today))
        // Becomes true once Show graph is chosen.
        val graphShowing = MutableStateFlow(false)
        val viewModel = StatsDatePickerViewModel(mode)
        rule.setContent { StatsDatePickerView(viewModel, graphShowing) }
        val buttons = rule.onAllNodes(hasClickAction())
        fun choose(vararg texts: String) = texts.forEach { rule.onNodeWithText(it).performClick() }
        fun expect(expected: StatsDisplayMode) = rule.runOnIdle { assertEquals(expected, mode.value) }

        val month = today.monthValue - 1
        // Wraps December (11) round to January (0).
        val otherMonth = (month + 1) % 12
        // Button 0 opens the picker's choices. Choosing Month switches the range while keeping
        // today's month and year.
        buttons[0].performClick()
        choose("Month")
        expect(StatsDisplayMode.Month(month, today.year))
        choose(monthName(month), monthName(otherMonth))
        // Picking the other month and then last year changes both parts of the Month mode.
        choose(today.year.toString(), (today.year - 1).toString())
        expect(StatsDisplayMode.Month(otherMonth, today.year - 1))
        buttons[0].performClick()
        choose("Custom")
        // Custom starts from the default range, the 30 days up to today.
        expect(StatsDisplayMode.Custom(today.minusDays(30), today))
        buttons[0].performClick()
        choose("Day")
        expect(StatsDisplayMode.Day(today))
        // On today's date the forward button is off. As the expectations show, button 2 steps back
        // a day and button 3 steps forward.
        buttons[3].assertIsNotEnabled()
        buttons[2].performClick()
        expect(StatsDisplayMode.Day(today.minusDays(1)))
        buttons[3].performClick()
        expect(StatsDisplayMode.Day(today))
        buttons[0].performClick()
        choose("Show graph")
        rule.runOnIdle { assertTrue(graphShowing.value) }
    }

    /**
     * Pairs the flow with a view model built over it, so a test can step the model and read the
     * flow.
     */
    private fun model(mode: StatsDisplayMode) = MutableStateFlow(mode).let { it to StatsDatePickerViewModel(it) }

    /**
     * Runs the queued main-thread work, which lets the collector update the mode and the flags.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun monthsStepAcrossTheTurnOfTheYear() {
        val (mode, viewModel) = model(StatsDisplayMode.Month(0, 2024))
        // Stepping back from January crosses into December of the year before, and stepping
        // forward returns.
        viewModel.decrease()
        idle()
        assertEquals(StatsDisplayMode.Month(11, 2023), mode.value)
        viewModel.increase()
        idle()
        assertEquals(StatsDisplayMode.Month(0, 2024), mode.value)
    }

    @Test
    fun stepsStopAtTodayAndAt2021() {
        // Each pair is canIncrease then canDecrease. The first day of 2021 can't go back because
        // the step lands in 2020, today's period can't go forward, and a custom range can do
        // neither.
        val cases = listOf(
            StatsDisplayMode.Day(LocalDate.of(2021, 1, 1)) to listOf(true, false),
            StatsDisplayMode.Day(today) to listOf(false, true),
            StatsDisplayMode.Month(0, 2021) to listOf(true, false),
            StatsDisplayMode.Month(today.monthValue - 1, today.year) to listOf(false, true),
            StatsDisplayMode.Year(2021) to listOf(true, false),
            StatsDisplayMode.Year(today.year) to listOf(false, true),
            StatsDisplayMode.Custom(today.minusDays(3), today) to listOf(false, false)
        )
        for ((mode, expected) in cases) {
            val viewModel = model(mode).second
            idle()
            // The mode's text names the failing case in the assertion message.
            assertEquals(mode.toString(), expected, listOf(viewModel.canIncreaseStream.value, viewModel.canDecreaseStream.value))
        }
    }
}
