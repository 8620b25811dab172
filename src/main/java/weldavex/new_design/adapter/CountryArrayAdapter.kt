/*
 * Backs a country list whose rows show each country's dial code and name, narrowed by typed text.
 * The filter always searches the full countryList given at construction and publishes the matching
 * subset into mCountryList, which getView, getCount and getItem all read, so the shown rows change
 * only through a filter pass.
 */
package weldavex.new_design.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import weldavex.new_design.models.Country
import weldavex.phoneblocker.R

class CountryArrayAdapter(
    context: Context,
    private val resource: Int,
    private val countryList: List<Country>
) : ArrayAdapter<Country>(context, resource,countryList) {

    /**
     * Starts empty, so the adapter reports zero rows until the first filter result is published.
     */
    private var mCountryList = listOf<Country>()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createViewFromResource(position, convertView, parent)
    }

    private fun createViewFromResource(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses a recycled row view when one is passed in, and inflates a new one only otherwise.
        val view: View = convertView ?: LayoutInflater.from(context).inflate(R.layout.country_spinner_layout, parent, false)

        view.findViewById<TextView>(R.id.textView_countryCode).text = mCountryList[position].dial_code
        view.findViewById<TextView>(R.id.textView_countryName).text = mCountryList[position].name

        return view
    }

    override fun getCount(): Int {
        return mCountryList.size
    }

    override fun getItem(position: Int): Country {
        return mCountryList[position]
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun publishResults(constraint: CharSequence?, results: FilterResults) {
                // A null result invalidates the data set instead of replacing the shown list.
                if (results.values != null) {
                    mCountryList = results.values as List<Country>
                    notifyDataSetChanged()
                } else {
                    notifyDataSetInvalidated()
                }
            }

            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val results = FilterResults()
                val searchString = constraint!!.toString().lowercase()
                // An empty constraint keeps every country; otherwise a case-insensitive substring
                // match on dial code or name, so typing "ind" keeps any country whose lowercased
                // name contains it.
                results.values = if (constraint.toString().isEmpty()) {
                    countryList
                } else {
                    countryList.filter {
                        it.dial_code.lowercase().contains(searchString) || it.name.lowercase().contains(searchString)
                    }
                }
                return results
            }
        }
    }

}
