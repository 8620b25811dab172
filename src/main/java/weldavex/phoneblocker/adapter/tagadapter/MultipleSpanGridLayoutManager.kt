/*
 * Grid layout manager that takes each item's span width from spanList by position, so spanList
 * needs an entry for every adapter position.
 */
package weldavex.phoneblocker.adapter.tagadapter

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class MultipleSpanGridLayoutManager(context: Context, spanCount: Int, spanList: List<Int>) :
    GridLayoutManager(context, spanCount) {
    init {
        spanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return spanList[position]
            }
        }
    }
}
