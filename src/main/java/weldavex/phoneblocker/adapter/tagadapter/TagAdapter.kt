/*
 * Shows tagged countries in a RecyclerView whose cell sizes are measured before any rows are
 * shown. On attach, the list is hidden and reports zero items. Its first layout supplies a width,
 * measureHelper sizes a base cell from it, ready flips to true and the data is re-bound so the
 * holders can be measured. Setting measuringDone to true then swaps in measureHelper.items,
 * installs a span-based layout manager and reveals the list. measureHelper is lateinit, so it must
 * be assigned before the adapter is attached or bound.
 */
package weldavex.phoneblocker.adapter.tagadapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import weldavex.phoneblocker.databinding.TagRawBinding
import weldavex.phoneblocker.models.Country
import kotlin.properties.Delegates

class TagAdapter(
    private var tagList: List<Country>,
    private val removeTaggedCountry: RemoveTaggedCountryListener
) :
    RecyclerView.Adapter<TagAdapter.TagHolder>() {


    internal lateinit var measureHelper: MeasureHelper

    /**
     * Stays false until the width is known, so no rows are bound against an unmeasured list.
     */
    internal var ready = false

    /**
     * Every assignment of true re-runs update(); assigning false does nothing.
     */
    var measuringDone: Boolean by Delegates.observable(false) { _, _, new ->
        if (new) {
            update()
        }
    }

    /**
     * Null until the adapter is attached, and update() does nothing while it is null.
     */
    private var recyclerView: RecyclerView? = null

    internal fun update() {

        recyclerView?.apply {
            visibility = View.VISIBLE

            tagList = measureHelper.items
            layoutManager = MultipleSpanGridLayoutManager(
                context,
                40,
                measureHelper.spans
            )
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        recyclerView.visibility = View.INVISIBLE


        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {

                // Removed on the first call so measuring happens once, not on every later layout
                // pass.
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                val width = recyclerView.width
                measureHelper.measureBaseCell(width)


                ready = true
                notifyDataSetChanged()
            }
        })


        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagHolder {
        val viewBinding =
            TagRawBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TagHolder(viewBinding)
    }

    override fun getItemCount(): Int {
        return if (ready) {
            tagList.size
        } else {
            // due to measuring
            0
        }
    }

    override fun onBindViewHolder(holder: TagHolder, position: Int) {

        val country = tagList[position]

        // Queried on each bind; the holder is bound first so it already carries the country text
        // and reset layout params when measure() receives it.
        val shouldMeasure = measureHelper.shouldMeasure()

        holder.bind(country, shouldMeasure, position, removeTaggedCountry)

        if (shouldMeasure) {
            measureHelper.measure(holder, country)
        }

    }

    class TagHolder(
        private val itemBinding: TagRawBinding
    ) : RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(
            tag: Country,
            shouldMeasure: Boolean,
            position: Int,
            removeTaggedCountry: RemoveTaggedCountryListener
        ) {

            val cardViewCountry = itemBinding.cardViewCountry

            itemBinding.rowTitle.text = tag.dial_code + " " + tag.name
            // Reset on every bind because a recycled holder may keep a height set earlier.
            cardViewCountry.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

            itemBinding.btnDeleteCountry.setOnClickListener {
                removeTaggedCountry.onRemove(position)
            }

            // Only holders that are not being measured stretch to the row width; measured ones
            // keep the width from the inflated layout.
            if (!shouldMeasure) {
                itemBinding.cardViewCountry.layoutParams.width =
                    ViewGroup.LayoutParams.MATCH_PARENT
            }

        }

        val binder: TagRawBinding
            get() = itemBinding
    }

    /**
     * Receives the adapter position whose delete button was tapped.
     */
    interface RemoveTaggedCountryListener {
        fun onRemove(position: Int)
    }

}
