/*
 * Pairs a calendar date with an hour count as one value; equality compares both.
 */
package com.bellaren.energystats.ui.paramsgraph

import java.time.LocalDate

data class ParametersDisplayMode(val date: LocalDate, val hours: Int) {
}
