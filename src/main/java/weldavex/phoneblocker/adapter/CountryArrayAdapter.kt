/*
 * Shows countries as rows of dial code and name, and narrows them with a text query. The
 * constructor list stays fixed as the source for filtering. Rows come only from mCountryList,
 * which starts empty and is replaced each time the filter publishes results, so nothing shows
 * until a filter pass has run. getCount, getItem and getView all read mCountryList, so they agree
 * with the last published result.
 */
package weldavex.phoneblocker.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import weldavex.phoneblocker.databinding.CountrySpinnerLayoutBinding
import weldavex.phoneblocker.models.Country
import java.util.Locale

class CountryArrayAdapter(context: Context, private val resource: Int, private val countryList: List<Country>) :
    ArrayAdapter<Country>(context, resource, countryList) {

    /**
     * Rows currently shown, reassigned only in publishResults. It is empty until the first filter
     * pass, so getCount returns 0 before then.
     */
    private var mCountryList: List<Country> = emptyList()

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createViewFromResource(position, convertView, parent)
    }

    /**
     * Binds to a recycled convertView instead of inflating a new one. Position indexes
     * mCountryList, not the constructor list.
     */
    private fun createViewFromResource(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val binding: CountrySpinnerLayoutBinding
        if (convertView == null) {
            binding = CountrySpinnerLayoutBinding.inflate(LayoutInflater.from(context), parent, false)
            view = binding.root
        } else {
            binding = CountrySpinnerLayoutBinding.bind(convertView)
            view = convertView
        }
        binding.textViewCountryCode.text = mCountryList[position].dial_code
        binding.textViewCountryName.text = mCountryList[position].name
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
            @Suppress("UNCHECKED_CAST")
            override fun publishResults(constraint: CharSequence?, results: FilterResults) {
                // Null values invalidate the view instead of replacing the data, so mCountryList
                // keeps its previous rows.
                if (results.values != null) {
                    mCountryList = results.values as List<Country>
                    notifyDataSetChanged()
                } else {
                    notifyDataSetInvalidated()
                }
            }

            override fun performFiltering(constraint: CharSequence?): FilterResults {
                // The query and both fields are lowercased with Locale.ROOT, so matching ignores
                // case and does not depend on the device locale.
                val filterString = constraint?.toString()?.lowercase(Locale.ROOT)!!
                val results = FilterResults()

                val countries: List<Country>
                // An empty query returns the whole list. Otherwise a country is kept on a
                // substring match in either field: "44" keeps any dial code containing 44, and
                // "an" keeps any name containing an.
                countries = if (filterString.isEmpty()) {
                    countryList
                } else {
                    val filteredList: MutableList<Country> = ArrayList()
                    for (country in countryList) {
                        val dialCode = country.dial_code.lowercase(Locale.ROOT)
                        val name = country.name.lowercase(Locale.ROOT)
                        if (dialCode.contains(filterString) || name.contains(filterString)) {
                            filteredList.add(country)
                        }
                    }
                    filteredList
                }
                results.values = countries
                return results
            }
        }
    }

}
