/*
 * Exposes the views of the backup screen: export and import rows, a date text, an image and an
 * embedded title layout that gets its own binding. bind resolves each child under the LinearLayout
 * root in a fixed order. It hands the title subtree to TitleLayoutBinding.bind before continuing,
 * and throws a NullPointerException naming the first id it cannot find. inflate is the usual entry
 * point: it inflates R.layout.backup and then calls bind.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class BackupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout LayoutBackupExport;

  @NonNull
  public final LinearLayout LayoutBackupImport;

  /**
   * Holds a nested binding rather than a View. It is built from the view found under the
   * LayoutTitle id.
   */
  @NonNull
  public final TitleLayoutBinding LayoutTitle;

  @NonNull
  public final TextView TextViewBackupDate;

  @NonNull
  public final ImageView imageView;

  private BackupBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LayoutBackupExport, @NonNull LinearLayout LayoutBackupImport,
      @NonNull TitleLayoutBinding LayoutTitle, @NonNull TextView TextViewBackupDate,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.LayoutBackupExport = LayoutBackupExport;
    this.LayoutBackupImport = LayoutBackupImport;
    this.LayoutTitle = LayoutTitle;
    this.TextViewBackupDate = TextViewBackupDate;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here. When attachToParent is true it must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.LayoutBackupExport;
      LinearLayout LayoutBackupExport = ViewBindings.findChildViewById(rootView, id);
      if (LayoutBackupExport == null) {
        break missingId;
      }

      id = R.id.LayoutBackupImport;
      LinearLayout LayoutBackupImport = ViewBindings.findChildViewById(rootView, id);
      if (LayoutBackupImport == null) {
        break missingId;
      }

      id = R.id.LayoutTitle;
      // Looked up as a plain View because only the presence of this id is checked here; the
      // structure of the title subtree is left to TitleLayoutBinding.
      View LayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (LayoutTitle == null) {
        break missingId;
      }
      // This runs before the remaining lookups. Any exception from binding the title subtree is
      // therefore raised even if TextViewBackupDate or imageView are also missing.
      TitleLayoutBinding binding_LayoutTitle = TitleLayoutBinding.bind(LayoutTitle);

      id = R.id.TextViewBackupDate;
      TextView TextViewBackupDate = ViewBindings.findChildViewById(rootView, id);
      if (TextViewBackupDate == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast, which runs only after all five lookups
      // succeed.
      return new BackupBinding((LinearLayout) rootView, LayoutBackupExport, LayoutBackupImport,
          binding_LayoutTitle, TextViewBackupDate, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
