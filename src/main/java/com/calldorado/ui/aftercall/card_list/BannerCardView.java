/*
 * Builds a fixed banner row entirely in code. A 90dp-tall relative layout holds an icon on the
 * left and an outlined install button on the right, with a small label above the button. Between
 * them sits a vertical column of title, one-line description and a display-only star rating, and a
 * 1dp divider runs across the bottom. Every constructor runs the same builder. The getters hand
 * the child views to callers, which fill in image, texts and rating; this class sets only styling
 * and layout. The static outline helper can also be used outside this view.
 */
package com.calldorado.ui.aftercall.card_list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calldorado.android.R;
import com.calldorado.android.ui.views.CustomRatingBar;
import com.calldorado.ui.views.SvgFontView;
import com.calldorado.util.CustomizationUtil;
import com.calldorado.util.ViewUtil;

import java.util.Arrays;

public class BannerCardView extends FrameLayout {

    private ImageView bannerImageView;
    private TextView bannerSponsoredTextView;
    private TextView bannerTitleTextView;
    private TextView bannerDescriptionTextView;
    private CustomRatingBar bannerRatingBar;
    private Button bannerInstallButton;
    private Context context;

    public BannerCardView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BannerCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BannerCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Child views are created in dependency order: the icon and button get IDs first because the
     * label's and the text column's layout rules refer to them by ID.
     */
    private void init(Context context) {

        // Full width; the height wraps the 90dp content layout built below.
        setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        RelativeLayout bannerContentRelativeLayout = new RelativeLayout(context);
        bannerContentRelativeLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                CustomizationUtil.convertDpToPixel(90, context)));
        // 15dp side padding only; vertical centering comes from the CENTER_VERTICAL rules instead.
        int rlPadding = CustomizationUtil.convertDpToPixel(15, context.getApplicationContext());
        bannerContentRelativeLayout.setPadding(rlPadding, 0, rlPadding, 0);

        bannerImageView = new ImageView(context);
        // A view has no ID by default, and RelativeLayout rules can only refer to views that have
        // one.
        ViewUtil.setId(bannerImageView);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        bannerImageView.setLayoutParams(rlp);
        bannerContentRelativeLayout.addView(bannerImageView);

        bannerInstallButton = new Button(context);
        ViewUtil.setId(bannerInstallButton);
        // Both the View-level and the TextView-level minimums are cleared, so the button shrinks
        // to its text plus the padding set below instead of the theme's default button size.
        bannerInstallButton.setMinimumWidth(0);
        bannerInstallButton.setMinimumHeight(0);
        bannerInstallButton.setMinWidth(0);
        bannerInstallButton.setMinHeight(0);
        // setAllCaps exists only from API 14; it keeps the label's case as given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            bannerInstallButton.setAllCaps(false);
        }
        bannerInstallButton.setGravity(Gravity.CENTER);
        bannerInstallButton.setTextColor(Color.parseColor("#456281"));
        bannerInstallButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // 12dp at the sides and 3dp at the top and bottom around the label.
        int hConvertedPadding = CustomizationUtil.convertDpToPixel(12, getContext());
        int vConvertedPadding = CustomizationUtil.convertDpToPixel(3, getContext());
        bannerInstallButton.setPadding(hConvertedPadding, vConvertedPadding, hConvertedPadding, vConvertedPadding);
        // Replaces the theme button background with the outlined shape, whose stroke matches the
        // text color.
        bannerInstallButton.setBackground(installButtonShape(context));
        RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlp2.addRule(RelativeLayout.CENTER_VERTICAL);
        bannerInstallButton.setLayoutParams(rlp2);
        bannerContentRelativeLayout.addView(bannerInstallButton);

        bannerSponsoredTextView = new TextView(context);
        bannerSponsoredTextView.setTextColor(Color.parseColor("#858796"));
        bannerSponsoredTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        RelativeLayout.LayoutParams rlp3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Right-aligned, directly above the button, with a 5dp gap below it.
        rlp3.addRule(RelativeLayout.ABOVE, bannerInstallButton.getId());
        rlp3.setMargins(0, 0, 0, CustomizationUtil.convertDpToPixel(5, context));
        bannerSponsoredTextView.setLayoutParams(rlp3);
        bannerContentRelativeLayout.addView(bannerSponsoredTextView);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The MATCH_PARENT width is bounded by the RIGHT_OF and LEFT_OF rules, so the column takes
        // exactly the space between icon and button, minus 10dp on each side.
        RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        linearLayoutParams.addRule(RelativeLayout.RIGHT_OF, bannerImageView.getId());
        linearLayoutParams.addRule(RelativeLayout.LEFT_OF, bannerInstallButton.getId());
        linearLayoutParams.setMargins(CustomizationUtil.convertDpToPixel(10, context), 0, CustomizationUtil.convertDpToPixel(10, context), 0);
        linearLayout.setLayoutParams(linearLayoutParams);

        bannerTitleTextView = new TextView(context);
        // White title; the description and the sponsored label use grey.
        bannerTitleTextView.setTextColor(Color.parseColor("#FFFFFFFF"));
        bannerTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLayoutParams.setMargins(0, 0, 0, CustomizationUtil.convertDpToPixel(2, context));
        bannerTitleTextView.setLayoutParams(titleLayoutParams);
        linearLayout.addView(bannerTitleTextView);

        bannerDescriptionTextView = new TextView(context);
        bannerDescriptionTextView.setTextColor(Color.parseColor("#858796"));
        bannerDescriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // Keeps the description to a single line that ends in an ellipsis when cut.
        bannerDescriptionTextView.setMaxLines(1);
        bannerDescriptionTextView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams bodyLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bannerDescriptionTextView.setLayoutParams(bodyLayoutParams);
        linearLayout.addView(bannerDescriptionTextView);

        bannerRatingBar = new CustomRatingBar(context);
        LinearLayout.LayoutParams ratingLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ratingLayoutParams.setMargins(0, CustomizationUtil.convertDpToPixel(3, context), 0, 0);
        bannerRatingBar.setLayoutParams(ratingLayoutParams);
        // A negative left padding of one converted dp shifts the stars slightly left.
        bannerRatingBar.setPadding(CustomizationUtil.convertDpToPixel(-1, context), 0, 0, 0);
        bannerRatingBar.setStarPadding(CustomizationUtil.convertDpToPixel(1, context));
        // One glyph view is rendered twice: first in blue for the filled stars, then recolored
        // translucent white for the empty ones. Each conversion must therefore stay right after
        // its own setColor call.
        SvgFontView svgFontView = new SvgFontView(context, R.font.aftercall_rating_empty);
        svgFontView.setColor(Color.parseColor("#3b5998"));
        svgFontView.setSize(12);
        bannerRatingBar.setStarOnResource(ViewUtil.convertViewToDrawable(context, svgFontView));
        svgFontView.setColor(Color.parseColor("#99ffffff"));
        bannerRatingBar.setStarOffResource(ViewUtil.convertViewToDrawable(context, svgFontView));
        // The bar only displays a rating, in whole stars; setupStars runs last, after the star
        // drawables and these flags are set.
        bannerRatingBar.setOnlyForDisplay(true);
        bannerRatingBar.setHalfStars(false);
        bannerRatingBar.setupStars();
        linearLayout.addView(bannerRatingBar);

        bannerContentRelativeLayout.addView(linearLayout);
        // A 1dp light line at the bottom of the frame; since both children sit in the same
        // FrameLayout, it overlaps the content's lower edge.
        View dividerView = new View(getContext());
        LayoutParams dividerLP = new LayoutParams(LayoutParams.MATCH_PARENT, CustomizationUtil.convertDpToPixel(1, getContext()));
        dividerLP.gravity = Gravity.BOTTOM;
        dividerView.setLayoutParams(dividerLP);
        dividerView.setBackgroundColor(Color.parseColor("#f2f3f4"));

        // Added after the content, so the divider is drawn on top of it.
        addView(bannerContentRelativeLayout);
        addView(dividerView);
    }

    /**
     * Each getter returns the view built in init, which is never null after construction; callers
     * set its content.
     */
    public ImageView getBannerImageView() {
        return bannerImageView;
    }

    public TextView getBannerTitleTextView() {
        return bannerTitleTextView;
    }

    public TextView getBannerDescriptionTextView() {
        return bannerDescriptionTextView;
    }

    public CustomRatingBar getBannerRatingBar() {
        return bannerRatingBar;
    }

    public Button getBannerInstallButton() {
        return bannerInstallButton;
    }

    public TextView getBannerSponsoredTextView() {
        return bannerSponsoredTextView;
    }

    /**
     * Returns a new drawable on each call, so views never share one instance: a 1dp outline in the
     * button text color, a transparent fill and 4dp corners.
     */
    public static Drawable installButtonShape(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(CustomizationUtil.convertDpToPixel(1, context), Color.parseColor("#456281"));
        drawable.setColor(Color.TRANSPARENT);
        drawable.setCornerRadius(CustomizationUtil.convertDpToPixel(4, context));
        return drawable;
    }

    private Drawable buildRatingBarDrawables(Bitmap[] brmps) {
        int[] stateful = new int[3];
        stateful[0] = android.R.id.background;
        stateful[1] = android.R.id.secondaryProgress;
        stateful[2] = android.R.id.progress;
        float[] radiuses = new float[8];
        Arrays.fill(radiuses, 5);
        Drawable[] layers = new Drawable[3];
        for (int i = 0; i < 3; i++) {
            Bitmap bm = brmps[i];
            ShapeDrawable defaultLayer = new ShapeDrawable(new RoundRectShape(radiuses, null, null));

            BitmapShader bmShader = new BitmapShader(bm, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            defaultLayer.getPaint().setShader(bmShader);

            ClipDrawable layer = new ClipDrawable(defaultLayer, Gravity.LEFT, ClipDrawable.HORIZONTAL);

            if (i == 0) {
                layers[0] = defaultLayer; // the background shall not be clipped
            } else {
                layers[i] = layer;
            }
        }
        LayerDrawable layerdrawable = new LayerDrawable(layers);
        for (int i = 0; i < 3; i++) {
            layerdrawable.setId(i, stateful[i]);
        }
        return layerdrawable;
    }

    private ShapeDrawable applyBackground() {
        ShapeDrawable orgBackground = new ShapeDrawable();
        orgBackground.getPaint().setStyle(Paint.Style.FILL);
        orgBackground.getPaint().setColor(Color.TRANSPARENT);

        orgBackground.getPaint().setStyle(Paint.Style.STROKE);
        orgBackground.getPaint().setStrokeWidth(1);
        orgBackground.getPaint().setColor(Color.RED);

        return null;
    }


}
