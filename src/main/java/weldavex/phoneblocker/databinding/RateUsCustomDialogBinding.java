package weldavex.phoneblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import weldavex.phoneblocker.R;

/**
 * A view binding class for the rate_us_custom_dialog.xml layout file.
 * This class provides a simpler and more efficient way to interact with views in the layout.
 */
public final class RateUsCustomDialogBinding implements ViewBinding {

    /** The root view of the layout. */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /** The TextView for the "Cancel" button. */
    @NonNull
    public final TextView cancelBtn;

    /** The ImageView for rating with five stars. */
    @NonNull
    public final ImageView imageRateFive;

    /** The ImageView for rating with four stars. */
    @NonNull
    public final ImageView imageRateFour;

    /** The ImageView for rating with one star. */
    @NonNull
    public final ImageView imageRateOne;

    /** The ImageView for rating with three stars. */
    @NonNull
    public final ImageView imageRateThree;

    /** The ImageView for rating with two stars. */
    @NonNull
    public final ImageView imageRateTwo;

    /** The ConstraintLayout that holds the rating choices. */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout linearChoices;

    /** The TextView for the "Rate" button. */
    @NonNull
    public final TextView rateBtn;

    /** The TextView that displays the dialog's text. */
    @NonNull
    public final TextView textView7;

    /**
     * Private constructor for the RateUsCustomDialogBinding class.
     *
     * @param rootView The root view of the layout.
     * @param cancelBtn The TextView for the "Cancel" button.
     * @param imageRateFive The ImageView for rating with five stars.
     * @param imageRateFour The ImageView for rating with four stars.
     * @param imageRateOne The ImageView for rating with one star.
     * @param imageRateThree The ImageView for rating with three stars.
     * @param imageRateTwo The ImageView for rating with two stars.
     * @param linearChoices The ConstraintLayout that holds the rating choices.
     * @param rateBtn The TextView for the "Rate" button.
     * @param textView7 The TextView that displays the dialog's text.
     */
    private RateUsCustomDialogBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
                                      @NonNull TextView cancelBtn, @NonNull ImageView imageRateFive,
                                      @NonNull ImageView imageRateFour, @NonNull ImageView imageRateOne,
                                      @NonNull ImageView imageRateThree, @NonNull ImageView imageRateTwo,
                                      @NonNull androidx.constraintlayout.widget.ConstraintLayout linearChoices,
                                      @NonNull TextView rateBtn, @NonNull TextView textView7) {
        // Every field is non-null, because bind() calls this constructor only after all nine child
        // lookups have succeeded.
        this.rootView = rootView;
        this.cancelBtn = cancelBtn;
        this.imageRateFive = imageRateFive;
        this.imageRateFour = imageRateFour;
        this.imageRateOne = imageRateOne;
        this.imageRateThree = imageRateThree;
        this.imageRateTwo = imageRateTwo;
        this.linearChoices = linearChoices;
        this.rateBtn = rateBtn;
        this.textView7 = textView7;
    }

    /**
     * Gets the root view of the layout.
     *
     * @return The root ConstraintLayout.
     */
    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        // This returns the view passed to bind(), already cast to ConstraintLayout there.
        return rootView;
    }

    /**
     * Inflates the layout and returns a `RateUsCustomDialogBinding` instance.
     *
     * @param inflater The LayoutInflater to use.
     * @return A `RateUsCustomDialogBinding` instance.
     */
    @NonNull
    public static RateUsCustomDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes from the XML are ignored, and the view is
        // returned unattached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and returns a `RateUsCustomDialogBinding` instance.
     *
     * @param inflater The LayoutInflater to use.
     * @param parent The parent view for the layout.
     * @param attachToParent Whether the inflated layout should be attached to the parent.
     * @return A `RateUsCustomDialogBinding` instance.
     */
    @NonNull
    public static RateUsCustomDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // The parent is given only so it can resolve the root's layout parameters. Attaching is
        // done separately below, so a true attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.rate_us_custom_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds a view to this class.
     *
     * @param rootView The root view to bind.
     * @return A `RateUsCustomDialogBinding` instance.
     * @throws NullPointerException If a required view is not found.
     */
    @NonNull
    public static RateUsCustomDialogBinding bind(@NonNull View rootView) {
        // id keeps the last ID tried, so that after a break the exception can name the view that
        // was not found.
        int id;
        missingId: {
            // The views are looked up in this order, and the method stops at the first one absent.
            // Reordering these blocks changes which ID the error reports when more than one is
            // missing.
            id = R.id.cancelBtn;
            TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (cancelBtn == null) {
                break missingId;
            }

            // The five star images are separate required views. A layout lacking any one of them
            // fails binding, even if the others are present.
            id = R.id.image_rate_five;
            ImageView imageRateFive = ViewBindings.findChildViewById(rootView, id);
            if (imageRateFive == null) {
                break missingId;
            }

            id = R.id.image_rate_four;
            ImageView imageRateFour = ViewBindings.findChildViewById(rootView, id);
            if (imageRateFour == null) {
                break missingId;
            }

            id = R.id.image_rate_one;
            ImageView imageRateOne = ViewBindings.findChildViewById(rootView, id);
            if (imageRateOne == null) {
                break missingId;
            }

            id = R.id.image_rate_three;
            ImageView imageRateThree = ViewBindings.findChildViewById(rootView, id);
            if (imageRateThree == null) {
                break missingId;
            }

            id = R.id.image_rate_two;
            ImageView imageRateTwo = ViewBindings.findChildViewById(rootView, id);
            if (imageRateTwo == null) {
                break missingId;
            }

            // Despite its name, this child must be a ConstraintLayout. The generic lookup casts on
            // assignment, so any other class throws ClassCastException here.
            id = R.id.linear_choices;
            androidx.constraintlayout.widget.ConstraintLayout linearChoices = ViewBindings.findChildViewById(rootView, id);
            if (linearChoices == null) {
                break missingId;
            }

            id = R.id.rateBtn;
            TextView rateBtn = ViewBindings.findChildViewById(rootView, id);
            if (rateBtn == null) {
                break missingId;
            }

            id = R.id.textView7;
            TextView textView7 = ViewBindings.findChildViewById(rootView, id);
            if (textView7 == null) {
                break missingId;
            }

            // The root is not among the looked-up children, because the lookup skips the root. It
            // is taken from the argument, and the cast requires the layout's root to be a
            // ConstraintLayout.
            return new RateUsCustomDialogBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, cancelBtn, imageRateFive, imageRateFour,
                    imageRateOne, imageRateThree, imageRateTwo, linearChoices, rateBtn, textView7);
        }
        // This runs only after a break. The resource name of the failing ID is used to build the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
