/*
 * Turns each bound card's laid-out width into a span count on a SPAN_COUNT-column grid and stores
 * it with its item in a TagRowManager, which later supplies the sorted items and spans.
 * measureBaseCell must run before any measure call, because baseCell divides every width. Each
 * measure call waits for the item's next global layout, then counts the item and lets cellMeasured
 * set the adapter's measuringDone once count items are done.
 */
package weldavex.phoneblocker.adapter.tagadapter

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import weldavex.phoneblocker.models.Country
import weldavex.phoneblocker.models.Places
import weldavex.phoneblocker.R

/**
 * Measures each tag's card once, in grid spans. When all count tags are measured, it sets the
 * adapter's measuringDone. The adapter is a TagAdapter (countries) or a PlacesAdapter (places).
 */
class MeasureHelper(private val adapter: RecyclerView.Adapter<*>, private val count: Int) {

    companion object {
        const val SPAN_COUNT = 40
    }

    private var baseCell = 0f
    private var measuredCount = 0

    private val rowManager = TagRowManager()

    fun measureBaseCell(width: Int) {
        // Integer division happens before conversion: width 1080 gives 27f per span, and 1090 also
        // gives 27f, dropping the remainder.
        baseCell = (width / SPAN_COUNT).toFloat()
    }

    fun shouldMeasure() = measuredCount != count

    val items get() = rowManager.getSortedTags()
    val itemsPlaces get() = rowManager.getSortedTagsPlaces()

    val spans get() = rowManager.getSortedSpans()

    private fun cellMeasured() {
        if (!shouldMeasure()) {
            // Checking the flag first means the flag's observer runs only on the false-to-true
            // change.
            if (adapter is TagAdapter && !adapter.measuringDone) adapter.measuringDone = true
            if (adapter is PlacesAdapter && !adapter.measuringDone) adapter.measuringDone = true
        }
    }

    fun measure(holder: TagAdapter.TagHolder, tag: Country) {
        val itemView = holder.itemView

        itemView.layoutParams.height = 1 //prevent it from showing
        itemView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Detached at once so each bind records its card one time.
                    itemView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    val params = itemView.findViewById<CardView>(R.id.cardView_country).layoutParams as ViewGroup.MarginLayoutParams
                    val margin = params.marginStart * 2
                    // Card width plus both side margins, in spans: card 200 px, marginStart 8 and
                    // baseCell 27 give (200 + 16) / 27 = 8.0.
                    val taggedRowWidth = (itemView.findViewById<CardView>(R.id.cardView_country).width + margin) / baseCell
                    measuredCount++
                    rowManager.add(taggedRowWidth, tag)

                    cellMeasured()
                }
            })
    }
    /**
     * Same steps as the Country overload, for PlacesAdapter holders.
     */
    fun measure(holder: PlacesAdapter.Holder, tag: Places) {
        val itemView = holder.itemView

        itemView.layoutParams.height = 1 //prevent it from showing
        itemView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    itemView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    val params = itemView.findViewById<CardView>(R.id.cardView_country).layoutParams as ViewGroup.MarginLayoutParams
                    val margin = params.marginStart * 2
                    val taggedRowWidth = (itemView.findViewById<CardView>(R.id.cardView_country).width + margin) / baseCell
                    measuredCount++
                    rowManager.add(taggedRowWidth, tag)

                    cellMeasured()
                }
            })
    }
}
