package weldavex.phoneblocker.adapter.tagadapter

import weldavex.phoneblocker.models.Country
import weldavex.phoneblocker.models.Places
import kotlin.math.ceil
import kotlin.math.min

/**
 * Lays measured tags out in rows of MeasureHelper.SPAN_COUNT grid spans. Each tag takes the spans its card needs
 * (its measured width in base cells, rounded up) and goes into the first row that still has room, so short tags
 * fill the gaps that long ones leave. The last tag of a row takes the row's leftover spans, so the grid breaks
 * the rows where they were planned.
 */
class TagRowManager {

    private class Row {
        val tags = mutableListOf<Any>()
        val spans = mutableListOf<Int>()
        var used = 0
    }

    private val rows = mutableListOf<Row>()

    fun add(width: Float, tag: Country) = place(width, tag)

    fun add(width: Float, tag: Places) = place(width, tag)

    private fun place(width: Float, tag: Any) {
        val span = min(MeasureHelper.SPAN_COUNT, maxOf(1, ceil(width.toDouble()).toInt()))
        val row = rows.firstOrNull { it.used + span <= MeasureHelper.SPAN_COUNT } ?: Row().also { rows.add(it) }
        row.tags.add(tag)
        row.spans.add(span)
        row.used += span
    }

    fun getSortedTags(): List<Country> = rows.flatMap { it.tags }.filterIsInstance<Country>()

    fun getSortedTagsPlaces(): List<Places> = rows.flatMap { it.tags }.filterIsInstance<Places>()

    fun getSortedSpans(): List<Int> = rows.flatMap { row ->
        row.spans.mapIndexed { i, span ->
            if (i == row.spans.lastIndex) span + (MeasureHelper.SPAN_COUNT - row.used) else span
        }
    }
}
