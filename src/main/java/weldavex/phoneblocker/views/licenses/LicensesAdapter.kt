/*
 * Shows library license entries in a RecyclerView. setData turns each LicenseLibrary into a
 * LicenseLabel holding name, group, license and URL. onBindViewHolder passes each label to
 * LicensesViewHolder.bind and, for rows with a URL, sends that URL to
 * licenseUrlSelectedClickListener on tap.
 */
package weldavex.phoneblocker.views.licenses

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import weldavex.phoneblocker.R
import weldavex.phoneblocker.databinding.RowLicensesBinding
import java.util.Locale

class LicensesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds one label per library given to setData, in the same order.
     */
    private var licensesItemsList = listOf<LicenseLabel?>()
    /**
     * Receives the tapped row's URL; while this is null, taps on clickable rows do nothing.
     */
    var licenseUrlSelectedClickListener: ((String) -> Unit)? = null

    /**
     * Replaces the whole list on each call, and the returned value is always true.
     */
    fun setData(licenses: List<LicenseLibrary?>) : Boolean {
        // A null library still maps to a label, with all four fields null, which bind then hides
        // entirely.
        licensesItemsList = licenses.map { library ->
            LicenseLabel(library?.artifactId?.name, library?.artifactId?.group, library?.license, library?.url)
        }
        return true
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemBinding = RowLicensesBinding.inflate(inflater, parent, false)
        return LicensesViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position indexes licensesItemsList directly, so it must be below getItemCount.
        val licenseData = licensesItemsList[position]
        licenseData?.let {
            (holder as LicensesViewHolder).bind(it)
            // Only rows with a non-blank URL become clickable; a URL of only spaces counts as
            // blank.
            if (!licenseData.labelUrl.isNullOrBlank()) {
                holder.itemView.isClickable = true
                holder.itemView.setOnClickListener {
                    // Reads labelUrl from the label captured when this row was bound, not the one
                    // at the current position.
                    licenseData.labelUrl?.let { url -> licenseUrlSelectedClickListener?.invoke( url) }
                }
            } else {
                // Recycled rows must not keep a listener from a previous item
                holder.itemView.setOnClickListener(null)
                holder.itemView.isClickable = false
            }
        }
    }

    // Returns total count of items in the list
    override fun getItemCount(): Int {
        return licensesItemsList.size
    }

    class LicensesViewHolder(private val binding: RowLicensesBinding) : RecyclerView.ViewHolder(binding.root) {
        // Fills the row and hides the fields that have no value
        fun bind(item: LicenseLabel?) {
            val context: Context = binding.root.context

            binding.licenseNameTitle.text = context.getString(R.string.licences_value_name)
            binding.licenseName.text = item?.labelName
                ?.replaceFirstChar {
                    if (it.isLowerCase()) {
                        it.titlecase(Locale.getDefault())
                    } else {
                        it.toString()
                    }
                }

            binding.licenseGroupTitle.text = context.getString(R.string.licences_value_group)
            binding.licenseGroup.text = item?.labelGroup

            binding.licenseLicenseTitle.text = context.getString(R.string.licences_value_license)
            binding.licenseLicense.text = item?.labelLicense

            binding.licenseUrlTitle.text = context.getString(R.string.licences_value_url)
            binding.licenseUrl.text = item?.labelUrl

            // Each title uses the same blank test as its value, so the two are shown or hidden
            // together.
            binding.licenseNameTitle.visibility = if (!item?.labelName.isNullOrBlank()) View.VISIBLE else View.GONE
            binding.licenseGroupTitle.visibility = if (!item?.labelGroup.isNullOrBlank()) View.VISIBLE else View.GONE
            binding.licenseLicenseTitle.visibility = if (!item?.labelLicense.isNullOrBlank()) View.VISIBLE else View.GONE
            binding.licenseUrlTitle.visibility = if (!item?.labelUrl.isNullOrBlank()) View.VISIBLE else View.GONE
            binding.licenseName.visibility = if (!item?.labelName.isNullOrBlank()) View.VISIBLE else View.GONE
            binding.licenseGroup.visibility = if (!item?.labelGroup.isNullOrBlank()) View.VISIBLE else View.GONE
            binding.licenseLicense.visibility = if (!item?.labelLicense.isNullOrBlank()) View.VISIBLE else View.GONE
            binding.licenseUrl.visibility = if (!item?.labelUrl.isNullOrBlank()) View.VISIBLE else View.GONE
        }
    }
}
