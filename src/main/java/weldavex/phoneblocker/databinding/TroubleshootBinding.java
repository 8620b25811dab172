/*
 * Binds the troubleshoot screen: a LinearLayout root holding a ScrollView, two labels, an EditText
 * and a Button, three LinearLayout rows, and an included header bound through TitleLayoutBinding.
 * Both inflate overloads pass the fresh view tree to bind. bind looks up every required view in a
 * fixed order and throws a NullPointerException naming the first one missing. Because the nested
 * TitleLayoutBinding.bind runs partway through that sequence, a fault in the header surfaces with
 * the header's own child id before any later view here is checked.
 */
package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

public final class TroubleshootBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout DialogTitleLayout;

  /**
   * Holds a nested binding rather than a view; its getRoot is the included header's
   * RelativeLayout, and its LayoutTitle field is that same view.
   */
  @NonNull
  public final TitleLayoutBinding LayoutTitle;

  /**
   * Distinct from textViewLabel below: the two fields differ only in case and are bound from
   * separate ids, R.id.TextViewLabel and R.id.textViewLabel.
   */
  @NonNull
  public final TextView TextViewLabel;

  @NonNull
  public final Button buttonReport;

  @NonNull
  public final EditText editTextReportIssue;

  @NonNull
  public final LinearLayout layoutDefaultConfig;

  @NonNull
  public final LinearLayout layoutDownloadConfig;

  @NonNull
  public final LinearLayout layoutSetupAnswerHangup;

  @NonNull
  public final ScrollView scroller;

  @NonNull
  public final TextView textViewLabel;

  private TroubleshootBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout DialogTitleLayout, @NonNull TitleLayoutBinding LayoutTitle,
      @NonNull TextView TextViewLabel, @NonNull Button buttonReport,
      @NonNull EditText editTextReportIssue, @NonNull LinearLayout layoutDefaultConfig,
      @NonNull LinearLayout layoutDownloadConfig, @NonNull LinearLayout layoutSetupAnswerHangup,
      @NonNull ScrollView scroller, @NonNull TextView textViewLabel) {
    this.rootView = rootView;
    this.DialogTitleLayout = DialogTitleLayout;
    this.LayoutTitle = LayoutTitle;
    this.TextViewLabel = TextViewLabel;
    this.buttonReport = buttonReport;
    this.editTextReportIssue = editTextReportIssue;
    this.layoutDefaultConfig = layoutDefaultConfig;
    this.layoutDownloadConfig = layoutDownloadConfig;
    this.layoutSetupAnswerHangup = layoutSetupAnswerHangup;
    this.scroller = scroller;
    this.textViewLabel = textViewLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TroubleshootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TroubleshootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params here; the view is added to it below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.troubleshoot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TroubleshootBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.DialogTitleLayout;
      LinearLayout DialogTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (DialogTitleLayout == null) {
        break missingId;
      }

      id = R.id.LayoutTitle;
      // Typed as View because only the nested binding needs the concrete type;
      // TitleLayoutBinding.bind casts it to RelativeLayout and throws ClassCastException if it is
      // another type.
      View LayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (LayoutTitle == null) {
        break missingId;
      }
      // Failures inside this call propagate unchanged. If the header lacks imageViewHome, the
      // exception names that id rather than LayoutTitle, and the lookups below never run.
      TitleLayoutBinding binding_LayoutTitle = TitleLayoutBinding.bind(LayoutTitle);

      id = R.id.TextViewLabel;
      TextView TextViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (TextViewLabel == null) {
        break missingId;
      }

      id = R.id.buttonReport;
      Button buttonReport = ViewBindings.findChildViewById(rootView, id);
      if (buttonReport == null) {
        break missingId;
      }

      id = R.id.editTextReportIssue;
      EditText editTextReportIssue = ViewBindings.findChildViewById(rootView, id);
      if (editTextReportIssue == null) {
        break missingId;
      }

      id = R.id.layoutDefaultConfig;
      LinearLayout layoutDefaultConfig = ViewBindings.findChildViewById(rootView, id);
      if (layoutDefaultConfig == null) {
        break missingId;
      }

      id = R.id.layoutDownloadConfig;
      LinearLayout layoutDownloadConfig = ViewBindings.findChildViewById(rootView, id);
      if (layoutDownloadConfig == null) {
        break missingId;
      }

      id = R.id.layoutSetupAnswerHangup;
      LinearLayout layoutSetupAnswerHangup = ViewBindings.findChildViewById(rootView, id);
      if (layoutSetupAnswerHangup == null) {
        break missingId;
      }

      id = R.id.scroller;
      ScrollView scroller = ViewBindings.findChildViewById(rootView, id);
      if (scroller == null) {
        break missingId;
      }

      id = R.id.textViewLabel;
      TextView textViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewLabel == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the root cast happens last, so a root that is
      // not a LinearLayout fails only after every child was found.
      return new TroubleshootBinding((LinearLayout) rootView, DialogTitleLayout,
          binding_LayoutTitle, TextViewLabel, buttonReport, editTextReportIssue,
          layoutDefaultConfig, layoutDownloadConfig, layoutSetupAnswerHangup, scroller,
          textViewLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
