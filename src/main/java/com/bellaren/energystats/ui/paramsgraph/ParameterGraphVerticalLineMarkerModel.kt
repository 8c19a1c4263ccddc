/*
 * Groups a Vico draw context, a bounds rectangle, a point and the marked chart entries into one
 * data-class value that compares all four.
 */
package com.bellaren.energystats.ui.paramsgraph

import android.graphics.RectF
import com.patrykandpatrick.vico.core.context.DrawContext
import com.patrykandpatrick.vico.core.entry.ChartEntry
import com.patrykandpatrick.vico.core.model.Point

data class ParameterGraphVerticalLineMarkerModel(val context: DrawContext, val bounds: RectF, val location: Point, val markedEntries: List<ChartEntry>)
