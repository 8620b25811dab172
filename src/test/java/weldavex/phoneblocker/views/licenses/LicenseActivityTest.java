package weldavex.phoneblocker.views.licenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import weldavex.phoneblocker.R;

/** The licences screen lists the libraries of assets/licenses.json. */
@RunWith(RobolectricTestRunner.class)
public class LicenseActivityTest {

    @Test
    public void listsTheLicencesFile() {
        LicenseActivity activity = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.licenses_list_recycler);
        assertTrue(list.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBarLicenses).getVisibility());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.license_name);
        assertEquals("Appcompat", name.getText().toString());
    }
}
