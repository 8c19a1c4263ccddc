/*
 * Turns the date picker's separate choices into one StatsDisplayMode. The view model seeds one
 * MutableStateFlow per choice from the display mode it is given. A coroutine merges them all, and
 * on any emission it rebuilds the mode from the current values and works out whether stepping
 * forward and back is allowed. increase and decrease only move the date, month or year streams and
 * leave the rest to the collector, so results appear only after that coroutine has run.
 */
package com.bellaren.energystats.ui.statsgraph

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

/**
 * What the stats show; months are zero-based, as MonthPicker takes them.
 */
sealed class StatsDisplayMode {
    data class Day(val date: LocalDate) : StatsDisplayMode()
    data class Month(val month: Int, val year: Int) : StatsDisplayMode()
    data class Year(val year: Int) : StatsDisplayMode()
    data class Custom(val start: LocalDate, val end: LocalDate) : StatsDisplayMode()
}

/**
 * The kind of range chosen in the picker. Only CUSTOM carries its own dates.
 */
sealed class DatePickerRange {
    object DAY : DatePickerRange()
    object MONTH : DatePickerRange()
    object YEAR : DatePickerRange()
    data class CUSTOM(val start: LocalDate, val end: LocalDate) : DatePickerRange()

    fun isCustom() = this is CUSTOM
}

/**
 * Holds what StatsDatePickerView picks and writes the display mode that it describes to
 * [displayModeStream] whenever any of it changes.
 */
class StatsDatePickerViewModel(private val displayModeStream: MutableStateFlow<StatsDisplayMode>) : ViewModel() {
    /**
     * Read once, at construction. Later outside writes to displayModeStream do not reseed these
     * streams.
     */
    private val mode = displayModeStream.value
    private val today = LocalDate.now()
    val rangeStream = MutableStateFlow(
        when (mode) {
            is StatsDisplayMode.Day -> DatePickerRange.DAY
            is StatsDisplayMode.Month -> DatePickerRange.MONTH
            is StatsDisplayMode.Year -> DatePickerRange.YEAR
            is StatsDisplayMode.Custom -> DatePickerRange.CUSTOM(mode.start, mode.end)
        }
    )
    /**
     * Each stream starts from the matching mode or falls back to today, so a Day mode still opens
     * Month on the current month.
     */
    val dateStream = MutableStateFlow((mode as? StatsDisplayMode.Day)?.date ?: today)
    /**
     * Zero-based, so March, whose monthValue is 3, is stored as 2.
     */
    val monthStream = MutableStateFlow((mode as? StatsDisplayMode.Month)?.month ?: (today.monthValue - 1))
    /**
     * Both a Month and a Year mode carry a year, and either one seeds this stream.
     */
    val yearStream = MutableStateFlow((mode as? StatsDisplayMode.Month)?.year ?: (mode as? StatsDisplayMode.Year)?.year ?: today.year)
    /**
     * Without a Custom mode, the custom range defaults to the 30 days up to today.
     */
    val customStartDate = MutableStateFlow((mode as? StatsDisplayMode.Custom)?.start ?: today.minusDays(30))
    val customEndDate = MutableStateFlow((mode as? StatsDisplayMode.Custom)?.end ?: today)
    val canIncreaseStream = MutableStateFlow(false)
    val canDecreaseStream = MutableStateFlow(false)

    init {
        viewModelScope.launch {
            // StateFlows emit their current value when collected, so update runs as soon as
            // collection starts and the step flags are set before any user action.
            merge(rangeStream, dateStream, monthStream, yearStream, customStartDate, customEndDate).collect { changed ->
                if (changed is DatePickerRange.CUSTOM) {
                    // Copying the dates of a chosen CUSTOM range makes these two streams emit,
                    // which runs update again with the new values.
                    customStartDate.value = changed.start
                    customEndDate.value = changed.end
                }
                update()
            }
        }
    }

    fun increase() = step(1)

    fun decrease() = step(-1)

    private fun update() {
        // Reads every stream's current value rather than the emitted one, so it does not matter
        // which stream fired.
        displayModeStream.value = when (val range = rangeStream.value) {
            DatePickerRange.DAY -> StatsDisplayMode.Day(dateStream.value)
            DatePickerRange.MONTH -> StatsDisplayMode.Month(monthStream.value, yearStream.value)
            DatePickerRange.YEAR -> StatsDisplayMode.Year(yearStream.value)
            is DatePickerRange.CUSTOM -> StatsDisplayMode.Custom(customStartDate.value, customEndDate.value)
        }
        // Forward is allowed while the next period starts no later than today. For Day(today),
        // tomorrow is after today, so this is false. For last month, the first of this month has
        // already come, so it is true.
        canIncreaseStream.value = stepped(1)?.let { !it.isAfter(LocalDate.now()) } ?: false
        // 2021 is the first year that YearPicker offers.
        canDecreaseStream.value = stepped(-1)?.let { it.year >= 2021 } ?: false
    }

    /**
     * The first day of the period that a step of [by] lands on; null for a custom range.
     */
    private fun stepped(by: Long): LocalDate? = when (rangeStream.value) {
        DatePickerRange.DAY -> dateStream.value.plusDays(by)
        // Months are stored zero-based, hence the + 1. Month(0, 2024) stepped by -1 gives 1 Dec
        // 2023.
        DatePickerRange.MONTH -> LocalDate.of(yearStream.value, monthStream.value + 1, 1).plusMonths(by)
        DatePickerRange.YEAR -> LocalDate.of(yearStream.value, 1, 1).plusYears(by)
        is DatePickerRange.CUSTOM -> null
    }

    private fun step(by: Long) {
        // A custom range has no step, so increase and decrease do nothing there.
        val date = stepped(by) ?: return
        // The else branch is reached only for YEAR, because a custom range has already returned.
        when (rangeStream.value) {
            DatePickerRange.DAY -> dateStream.value = date
            DatePickerRange.MONTH -> {
                // The year and the month are written separately and each write runs update. Since
                // update reads both streams, stepping back from Month(0, 2024) settles on
                // Month(11, 2023).
                yearStream.value = date.year
                monthStream.value = date.monthValue - 1
            }
            else -> yearStream.value = date.year
        }
    }
}
