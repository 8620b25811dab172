/*
 * Shows places as tag cards in a grid whose rows are packed by measured card widths. On attach the
 * list is hidden and reports no items until the first layout gives the grid width; then each place
 * is bound with wrap-content width so MeasureHelper can record its span size. When MeasureHelper
 * sets measuringDone, update reveals the list, takes the reordered places and installs a grid
 * layout manager with one span size per item, after which cards are bound with match-parent width
 * to fill their cells.
 */
package weldavex.new_design.adapter.tagadapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import weldavex.new_design.models.Places
import weldavex.phoneblocker.R
import kotlin.properties.Delegates

class PlacesAdapter(private var tagList: List<Places>, private val removeTaggedCountry: RemoveTaggedCountryListener) : RecyclerView.Adapter<PlacesAdapter.Holder>() {

    private var ready = false
    private var recyclerView: RecyclerView? = null
    /**
     * Sized to the initial tagList, so measuring finishes only after that many cards are measured.
     */
    private var measureHelper = MeasureHelper(this, tagList.size)

    /**
     * Each set to true runs update; MeasureHelper sets it only on the first change.
     */
    var measuringDone by Delegates.observable(false) { _, _, isDone ->
        if (isDone)
            update()
    }

    private fun update() {
        recyclerView?.let {
            it.visibility = View.VISIBLE
            tagList = measureHelper.getItemsPlaces()
            it.layoutManager = MultipleSpanGridLayoutManager(it.context, MeasureHelper.SPAN_COUNT, measureHelper.getSpans())
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.visibility = View.INVISIBLE
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed first so the base cell is measured on the first layout only.
                    recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    measureHelper.measureBaseCell(recyclerView.width)
                    ready = true
                    notifyDataSetChanged()
                }
            })
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.tag_raw, parent, false)
        return Holder(view)
    }

    /**
     * Zero until the width is known, so no card is bound and measured before measureBaseCell runs.
     */
    override fun getItemCount() = if (ready) tagList.size else 0

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val tag = tagList[position]

        val shouldMeasure = measureHelper.shouldMeasure()
        holder.setData(tag, shouldMeasure, position, removeTaggedCountry)

        if (shouldMeasure) {
            measureHelper.measure(holder, tag)
        }
    }



    class Holder(view: View) : RecyclerView.ViewHolder(view) {

        fun setData(tag: Places, shouldMeasure: Boolean, position: Int, removeTaggedCountry: RemoveTaggedCountryListener) {
            val cardView = itemView.findViewById<CardView>(R.id.cardView_country)
            itemView.findViewById<TextView>(R.id.rowTitle).text = tag.name
            cardView.layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT
            itemView.findViewById<ImageView>(R.id.btn_deleteCountry).setOnClickListener {
                // Reports the position captured when this holder was bound.
                removeTaggedCountry.onRemove(position)
            }

            if (!shouldMeasure) {
                cardView.layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT
            }
        }
    }

    interface RemoveTaggedCountryListener {
        fun onRemove(position: Int)
    }
}
