/*
 * Draws the stats period picker: a menu for the range kind (day, month, year or custom), the
 * pickers that kind needs, and previous/next buttons. All selection state lives in
 * StatsDatePickerViewModel's MutableStateFlows. The composables read those flows with
 * collectAsState and write new values straight into them, so the view model sees each choice as a
 * flow update rather than through callbacks. Whether the graph is shown is a separate flow
 * supplied by the caller and toggled from the same menu. Two helpers at the end convert between
 * java.time LocalDate and the epoch millis used by the platform CalendarView, both in the system
 * default zone.
 */
package com.bellaren.energystats.ui.statsgraph

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import com.bellaren.energystats.R
import com.bellaren.energystats.ui.settings.SlimButton
import com.bellaren.energystats.ui.theme.ESButton
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Top-level row of the picker. It subscribes to five view model flows, and a new value in any of
 * them recomposes the row. The range kind decides which pickers appear between the menu button and
 * the arrow buttons.
 */
@Composable
fun StatsDatePickerView(viewModel: StatsDatePickerViewModel, graphShowingState: MutableStateFlow<Boolean>, modifier: Modifier = Modifier) {
    val rangeState by viewModel.rangeStream.collectAsState()
    val month by viewModel.monthStream.collectAsState()
    val year by viewModel.yearStream.collectAsState()
    val canIncrease by viewModel.canIncreaseStream.collectAsState()
    val canDecrease by viewModel.canDecreaseStream.collectAsState()

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        DateRangePicker(viewModel, rangeState, graphShowingState)

        // Each branch binds its pickers to view model flows. DAY edits the shared dateStream,
        // MONTH edits both month and year, YEAR edits only year, and CUSTOM edits the separate
        // start and end flows.
        when (rangeState) {
            is DatePickerRange.DAY -> CalendarView(viewModel.dateStream)
            is DatePickerRange.MONTH -> {
                MonthPicker(month) { new ->
                    viewModel.monthStream.value = new
                }
                YearPicker(year) { new ->
                    viewModel.yearStream.value = new
                }
            }
            is DatePickerRange.YEAR -> {
                YearPicker(year) { new ->
                    viewModel.yearStream.value = new
                }
            }
            is DatePickerRange.CUSTOM -> {
                CustomRangePicker(viewModel)
            }
        }

        // The weighted spacer takes all leftover width, which pushes the two arrow buttons to the
        // right end of the row.
        Spacer(modifier = Modifier.weight(1f))

        // Stepping is offered only when rangeState.isCustom() is false. When shown, each button's
        // enabled state follows canDecrease or canIncrease, and a tap calls decrease() or
        // increase() on the view model.
        if (rangeState.isCustom().not()) {
            ESButton(onClick = { viewModel.decrease() }, enabled = canDecrease, modifier = Modifier
                .padding(end = 14.dp)
                .padding(vertical = 6.dp)
                .size(36.dp), contentPadding = PaddingValues(0.dp)) {
                Icon(Icons.Filled.KeyboardArrowLeft, null)
            }

            ESButton(onClick = { viewModel.increase() }, enabled = canIncrease, modifier = Modifier
                .padding(vertical = 6.dp)
                .size(36.dp), contentPadding = PaddingValues(0.dp)) {
                Icon(Icons.Filled.KeyboardArrowRight, null)
            }
        }
    }
}

/**
 * month is zero-based, as Calendar.MONTH expects, so 0 is January. The menu reports the tapped
 * index from 0 to 11 through onClick and then closes.
 */
@Composable
fun MonthPicker(month: Int, enabled: Boolean = true, onClick: (Int) -> Unit) {
    var showing by remember { mutableStateOf(false) }
    // The day is pinned to 1 before any month is set. Otherwise, with today being the 31st,
    // setting MONTH to 1 (February) would roll the lenient Calendar into March, and the label
    // would read March.
    val calendar = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1) }
    // The "MMMM" pattern gives the full month name in the device locale. The Calendar and the
    // formatter are both rebuilt on every recomposition.
    val monthFormat = SimpleDateFormat("MMMM", Locale.getDefault())

    Box(
        modifier = Modifier
            .wrapContentSize(Alignment.TopStart)
            .padding(end = 14.dp)
    ) {
        SlimButton(onClick = { showing = true }, enabled = enabled) {
            // This one Calendar instance is also reused by the menu loop below, so MONTH is set
            // right before each format call.
            calendar.set(Calendar.MONTH, month)
            Text(monthFormat.format(calendar.time))
        }

        DropdownMenu(
            expanded = showing,
            onDismissRequest = { showing = false }
        ) {
            // Builds twelve entries, with dividers only between them. The check on index < 11
            // leaves no divider after December. A tick marks the entry equal to the current month.
            for (index in 0 until 12) {
                calendar.set(Calendar.MONTH, index)
                val title = monthFormat.format(calendar.time)

                DropdownMenuItem(
                    text = { Text(text = title) },
                    onClick = {
                        onClick(index)
                        showing = false
                    },
                    trailingIcon = { if (index == month) Icon(Icons.Filled.Done, null) }
                )

                if (index < 11) {
                    HorizontalDivider()
                }
            }
        }
    }
}

/**
 * Offers every year from 2021 through the current year, inclusive. The tapped year goes to onClick
 * and the menu closes.
 */
@Composable
fun YearPicker(year: Int, enabled: Boolean = true, onClick: (Int) -> Unit) {
    var showing by remember { mutableStateOf(false) }
    // The upper bound comes from the device clock on each composition, so a new year appears
    // without any other change.
    val lastYear = Calendar.getInstance().get(Calendar.YEAR)
    val firstYear = 2021

    Box(
        modifier = Modifier
            .wrapContentSize(Alignment.TopStart)
            .padding(end = 14.dp)
    ) {
        SlimButton(onClick = { showing = true }, enabled = enabled) {
            Text(year.toString())
        }

        DropdownMenu(
            expanded = showing,
            onDismissRequest = { showing = false }
        ) {
            // If the device clock reports a year before 2021, this range is empty and the menu
            // opens with no items.
            for (index in firstYear..lastYear) {
                DropdownMenuItem(
                    text = { Text(text = index.toString()) },
                    onClick = {
                        onClick(index)
                        showing = false
                    },
                    trailingIcon = { if (index == year) Icon(Icons.Filled.Done, null) }
                )

                if (index < lastYear) {
                    HorizontalDivider()
                }
            }
        }
    }
}

/**
 * Overflow menu that writes the chosen range kind directly into model.rangeStream. It also holds
 * the graph show/hide toggle. The tick follows the range passed in, not the value just written.
 */
@Composable
private fun DateRangePicker(model: StatsDatePickerViewModel, range: DatePickerRange, graphShowingState: MutableStateFlow<Boolean>) {
    var showing by remember { mutableStateOf(false) }
    // The graph flag is collected so that the toggle label reflects the current visibility.
    val graphShowing by graphShowingState.collectAsState()

    Box(
        modifier = Modifier
            .wrapContentSize(Alignment.TopStart)
            .padding(end = 14.dp)
    ) {
        ESButton(onClick = { showing = true }, Modifier
            .padding(vertical = 6.dp)
            .size(36.dp), contentPadding = PaddingValues(0.dp)) {
            Icon(Icons.Filled.MoreVert, null)
        }

        DropdownMenu(
            expanded = showing,
            onDismissRequest = { showing = false }
        ) {
            DropdownMenuItem(
                text = { Text(text = "Day") },
                onClick = {
                    model.rangeStream.value = DatePickerRange.DAY
                    showing = false
                },
                trailingIcon = { if (range is DatePickerRange.DAY) Icon(Icons.Filled.Done, null) }
            )
            HorizontalDivider()
            DropdownMenuItem(
                text = { Text(text = "Month") },
                onClick = {
                    model.rangeStream.value = DatePickerRange.MONTH
                    showing = false
                },
                trailingIcon = { if (range is DatePickerRange.MONTH) Icon(Icons.Filled.Done, null) }
            )
            HorizontalDivider()
            DropdownMenuItem(
                text = { Text(text = "Year") },
                onClick = {
                    model.rangeStream.value = DatePickerRange.YEAR
                    showing = false
                },
                trailingIcon = { if (range is DatePickerRange.YEAR) Icon(Icons.Filled.Done, null) }
            )
            HorizontalDivider()
            // Each time Custom is picked, even when the range is already custom, the range resets
            // to a start 30 days before today and an end of today. Any earlier custom dates are
            // discarded.
            DropdownMenuItem(
                text = { Text(text = "Custom") },
                onClick = {
                    model.rangeStream.value = DatePickerRange.CUSTOM(LocalDate.now().minusDays(30), LocalDate.now())
                    showing = false
                },
                trailingIcon = { if (range is DatePickerRange.CUSTOM) Icon(Icons.Filled.Done, null) }
            )
            // The thicker divider sets the graph toggle apart from the range choices above it.
            HorizontalDivider(thickness = 4.dp)
            DropdownMenuItem(
                text = { Text(text = if (graphShowing) "Hide graph" else "Show graph") },
                onClick = {
                    graphShowingState.value = !graphShowing
                    showing = false
                },
                trailingIcon = { Icon(painter = painterResource(R.drawable.ic_chart_line), null) }
            )
        }
    }
}

/**
 * Places two date buttons side by side, bound to customStartDate and customEndDate. Each date is
 * edited on its own, and this composable never compares the two.
 */
@Composable
fun CustomRangePicker(viewModel: StatsDatePickerViewModel) {
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        CalendarView(viewModel.customStartDate)
        Icon(
            imageVector = Icons.Filled.ArrowForward,
            contentDescription = null,
            modifier = Modifier.padding(end = 14.dp)
        )
        CalendarView(viewModel.customEndDate)
    }
}

/**
 * Shows the date as an ISO string (year-month-day) on a button. Tapping opens a dialog that hosts
 * the platform CalendarView, and picking a day writes it into dateStream.
 */
@Composable
fun CalendarView(dateStream: MutableStateFlow<LocalDate>) {
    var showingDatePicker by remember { mutableStateOf(false) }
    val date by dateStream.collectAsState()
    // The date is converted again on each recomposition, and the AndroidView update block pushes
    // it into the platform view.
    val millis = localDateToMillis(date)

    Box(modifier = Modifier
        .wrapContentSize(Alignment.BottomCenter)
        .padding(end = 14.dp)) {
        SlimButton(onClick = { showingDatePicker = true }) {
            Text(text = date.toString())
        }

        // The dialog exists only while the flag is set. Both dismissing and picking a day clear
        // the flag.
        if (showingDatePicker) {
            Dialog(onDismissRequest = {
                showingDatePicker = false
            }) {
                Column(
                    modifier = Modifier
                        .background(Color.White),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // factory creates the platform view once. update runs again whenever the
                    // millis it reads changes, resetting the shown date and installing a fresh
                    // listener.
                    AndroidView(factory = {
                        android.widget.CalendarView(it)
                    }, update = { view ->
                        view.date = millis
                        view.setOnDateChangeListener { _, year, month, day ->
                            val calendar = Calendar.getInstance()
                            calendar.set(year, month, day)
                            dateStream.value = millisToLocalDate(calendar.timeInMillis)
                            // Closes the dialog right after a pick, so each tap commits one date.
                            showingDatePicker = false
                        }
                    }, modifier = Modifier.wrapContentWidth())
                }
            }
        }
    }
}

/**
 * Returns the instant of local midnight at the start of the date in the system default zone. Where
 * a daylight-saving gap skips midnight, atZone moves the time forward by the gap length.
 */
fun localDateToMillis(localDate: LocalDate): Long {
    val localDateTime = LocalDateTime.of(localDate, LocalTime.MIDNIGHT)
    return localDateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
}

/**
 * Inverse of localDateToMillis in the same zone. A round trip gives back the same date as long as
 * the default zone does not change between the two calls.
 */
fun millisToLocalDate(millis: Long): LocalDate {
    val dateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault())
    return dateTime.toLocalDate()
}

/**
 * Preview that builds a view model on a Day display mode for today, with the graph hidden.
 */
@Composable
@Preview
fun StatsDatePickerViewPreview() {
    val state = MutableStateFlow<StatsDisplayMode>(StatsDisplayMode.Day(LocalDate.now()))
    StatsDatePickerView(StatsDatePickerViewModel(state), MutableStateFlow(false))
}
