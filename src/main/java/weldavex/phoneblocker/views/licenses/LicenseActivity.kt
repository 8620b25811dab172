/*
 * Shows the app's list of open-source licenses: onCreate inflates the binding, sets up the
 * toolbar, and then fills a RecyclerView with the entries from FetchLicensesUseCaseImpl.
 * setupRecyclerView must create the adapter before setupClickListeners assigns its URL callback. A
 * tapped URL opens in an external viewer.
 */
package weldavex.phoneblocker.views.licenses

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import weldavex.phoneblocker.R
import weldavex.phoneblocker.databinding.ActivityLicensesListNavBinding

class LicenseActivity : AppCompatActivity() {
    private lateinit var binding: ActivityLicensesListNavBinding
    private lateinit var licensesAdapter: LicensesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLicensesListNavBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupRecyclerView()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.licenseToolbar)

        supportActionBar?.setTitle(R.string.settings_license)
        supportActionBar?.setLogo(R.drawable.ic_launcher)
    }

    private fun setupRecyclerView() {
        with(binding.licensesListRecycler) {
            layoutManager = LinearLayoutManager(context)

            licensesAdapter = LicensesAdapter()
            adapter = licensesAdapter
        }

        // Parsing runs synchronously on the main thread inside onCreate, so the asset is read
        // before the first frame.
        val model = FetchLicensesUseCaseImpl().fetchLicenses(this)
        // The progress bar is hidden when setData returns true and stays visible otherwise.
        binding.progressBarLicenses.visibility = if (licensesAdapter.setData(model.toList())) View.GONE else View.VISIBLE

        setupClickListeners()
    }

    private fun setupClickListeners() {
        // The Intent's action is set to ACTION_VIEW, so any app able to view the parsed URL can
        // handle it.
        licensesAdapter.licenseUrlSelectedClickListener = { url ->
            val openURL = Intent(Intent.CATEGORY_BROWSABLE, Uri.parse(url))
            openURL.action = Intent.ACTION_VIEW
            ContextCompat.startActivity(this@LicenseActivity, openURL, null)
        }
    }
}
