package weldavex.phoneblocker.places

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import weldavex.phoneblocker.databinding.SuggestAdapterBinding

/**
 * Lists the autocomplete suggestions under the search view. A tap on a row hands its text to the
 * listener set with onClickItemListener.
 */
class SuggestionListAdapter(private val context: Context) : BaseAdapter() {

    private var suggestions: List<String> = ArrayList()
    private var onClickItem: ((String) -> Unit)? = null

    fun loadData(data: ArrayList<String>) {
        suggestions = data
        notifyDataSetChanged()
    }

    fun onClickItemListener(listener: (String) -> Unit) {
        onClickItem = listener
    }

    override fun getCount(): Int = suggestions.size

    override fun getItem(position: Int): String = suggestions[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val binding = if (convertView == null) {
            SuggestAdapterBinding.inflate(LayoutInflater.from(context), parent, false)
        } else {
            SuggestAdapterBinding.bind(convertView)
        }
        val suggestion = getItem(position)
        binding.titleTv.text = suggestion
        binding.root.setOnClickListener { onClickItem?.invoke(suggestion) }
        return binding.root
    }
}
