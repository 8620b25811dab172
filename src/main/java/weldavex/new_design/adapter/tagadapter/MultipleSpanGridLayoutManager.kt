/*
 * Lets each grid item take its own number of columns out of spanCount, read from spanList by
 * adapter position.
 */
package weldavex.new_design.adapter.tagadapter

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

internal class MultipleSpanGridLayoutManager (
    context: Context,
    spanCount: Int,
    spanList : List<Int>
) : GridLayoutManager(context, spanCount) {

    init {
        spanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return spanList[position]
            }
        }
    }

}
