/*
 * View binding for the activity_licenses_list_nav layout. bind looks up a Toolbar, a RecyclerView
 * and a ProgressBar by ID, throwing NullPointerException naming the first missing one, then wraps
 * the root. The root ConstraintLayout is stored twice: in the private rootView_ returned by
 * getRoot and in the public rootView field.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class ActivityLicensesListNavBinding implements ViewBinding {
  /**
   * The trailing underscore is what lets this private field coexist with the public field named
   * rootView.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final Toolbar licenseToolbar;

  @NonNull
  public final RecyclerView licensesListRecycler;

  @NonNull
  public final ProgressBar progressBarLicenses;

  /**
   * The same ConstraintLayout object as rootView_, exposed as a public field.
   */
  @NonNull
  public final ConstraintLayout rootView;

  private ActivityLicensesListNavBinding(@NonNull ConstraintLayout rootView_,
      @NonNull Toolbar licenseToolbar, @NonNull RecyclerView licensesListRecycler,
      @NonNull ProgressBar progressBarLicenses, @NonNull ConstraintLayout rootView) {
    this.rootView_ = rootView_;
    this.licenseToolbar = licenseToolbar;
    this.licensesListRecycler = licensesListRecycler;
    this.progressBarLicenses = progressBarLicenses;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityLicensesListNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLicensesListNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_licenses_list_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLicensesListNavBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.license_toolbar;
      Toolbar licenseToolbar = ViewBindings.findChildViewById(rootView, id);
      if (licenseToolbar == null) {
        break missingId;
      }

      id = R.id.licenses_list_recycler;
      RecyclerView licensesListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (licensesListRecycler == null) {
        break missingId;
      }

      id = R.id.progressBarLicenses;
      ProgressBar progressBarLicenses = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLicenses == null) {
        break missingId;
      }

      // The root is reused rather than looked up, so both constructor arguments below are the same
      // cast object.
      ConstraintLayout rootViewLayout = (ConstraintLayout) rootView;

      return new ActivityLicensesListNavBinding((ConstraintLayout) rootView, licenseToolbar,
          licensesListRecycler, progressBarLicenses, rootViewLayout);
    }
    // Example: if progressBarLicenses is missing, id is R.id.progressBarLicenses and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
