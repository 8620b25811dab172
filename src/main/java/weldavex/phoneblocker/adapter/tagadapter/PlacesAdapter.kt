/*
 * Shows tagged places as removable cards in a grid whose per-item widths come from MeasureHelper.
 * On attach the RecyclerView is hidden. After its first layout, MeasureHelper gets the width,
 * ready turns true and a full rebind starts, during which each bind may hand the holder to
 * MeasureHelper. Setting measuringDone to true runs update. It swaps in measureHelper.itemsPlaces,
 * installs a 40-span MultipleSpanGridLayoutManager built from measureHelper.spans and makes the
 * list visible again.
 */
package weldavex.phoneblocker.adapter.tagadapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import androidx.recyclerview.widget.RecyclerView
import weldavex.phoneblocker.databinding.TagRawBinding
import weldavex.phoneblocker.models.Places
import kotlin.properties.Delegates

class PlacesAdapter (
                     private var tagList: List<Places>,
                     private val removeTaggedCountry: RemoveTaggedCountryListener
    ) :
    RecyclerView.Adapter<PlacesAdapter.Holder>() {
    /**
     * Gates getItemCount. While false no rows bind, so measuring cannot start before
     * measureBaseCell has the RecyclerView width.
     */
    internal var ready = false
    internal var measureHelper = MeasureHelper(this, tagList.size)
    private var recyclerView : RecyclerView? = null

    /**
     * Every assignment of true calls update, even if the value was already true. Assigning false
     * does nothing.
     */
    var measuringDone by Delegates.observable(false) { _, _, newValue ->
        if (newValue) {
            update()
        }
    }

    internal fun update() {
        // Does nothing until onAttachedToRecyclerView has stored the view.
        recyclerView?.let {
            it.visibility = View.VISIBLE
            tagList = measureHelper.itemsPlaces
            // The total is 40 spans, and each entry of measureHelper.spans gives one position's
            // share. The spans list must line up with the tagList just assigned.
            it.layoutManager =
                MultipleSpanGridLayoutManager(
                    it.context,
                    40,
                    measureHelper.spans
                )
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.visibility = View.INVISIBLE
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object :
            OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed right away so the width measurement and rebind happen on the first
                // layout pass only.
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                measureHelper.measureBaseCell(recyclerView.width)
                ready = true
                this@PlacesAdapter.notifyDataSetChanged()
            }
        })

        this.recyclerView = recyclerView
    }

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding = TagRawBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return Holder(binding)
    }

    override fun getItemCount(): Int  = if (ready) tagList.size else 0

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val tag = tagList[position]
        // Read once per bind so setData and the measure call agree on whether this row is being
        // measured.
        val shouldMeasure = measureHelper.shouldMeasure()
        holder.setData(tag, shouldMeasure, position, removeTaggedCountry)
        if (shouldMeasure) {
            measureHelper.measure(holder,tag)
        }
    }

    class Holder(val binder: TagRawBinding) : RecyclerView.ViewHolder(
        binder.root
    ) {
        fun setData(
            tag: Places,
            shouldMeasure: Boolean,
            position: Int,
            removeTaggedCountry: RemoveTaggedCountryListener
        ) {
            val cardViewCountry = binder.cardViewCountry
            binder.rowTitle.text = tag.name
            cardViewCountry.layoutParams.height = WRAP_CONTENT
            // The click passes the position from the most recent bind of this holder.
            binder.btnDeleteCountry.setOnClickListener { removeTaggedCountry.onRemove(position) }
            // While measuring, the width is left for MeasureHelper to read. Otherwise the card
            // fills its grid cell.
            if (!shouldMeasure) {
                binder.cardViewCountry.layoutParams.width = MATCH_PARENT
            }
        }

    }

    /**
     * Receives the adapter position of the card whose delete button was tapped.
     */
    interface RemoveTaggedCountryListener {
        fun onRemove(position: Int)
    }
}
