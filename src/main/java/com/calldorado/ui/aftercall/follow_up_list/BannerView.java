/*
 * Builds a banner row in code. An image sits on the left, an outlined install button on the right
 * with a small label above it, and between them a column with a title, a one-line description and
 * a star rating; a thin divider runs along the bottom. Every constructor calls init, which creates
 * all child views empty, and callers fill them through the getters. installButtonShape is public
 * and static, so the same outline can be built for other buttons.
 */
package com.calldorado.ui.aftercall.follow_up_list;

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

import com.calldorado.android.R;
import com.calldorado.android.ui.views.CustomRatingBar;
import com.calldorado.ui.views.SvgFontView;
import com.calldorado.util.CustomizationUtil;
import com.calldorado.util.ViewUtil;

/**
 * The FrameLayout root stacks the content row and the divider; the divider is added last, so it
 * draws over the bottom edge of the row.
 */
public class BannerView extends FrameLayout {

    private ImageView bannerImageView;

    private TextView bannerTitleTextView;

    private TextView bannerDescriptionTextView;

    private CustomRatingBar bannerRatingBar;

    private Button bannerInstallButton;

    private TextView bannerSponsoredTextView;

    private Context context;

    public BannerView(Context context) {
        super(context);
        init(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    /**
     * Order matters here: the image and the button must receive ids before the label and the text
     * column refer to them through getId() in their RelativeLayout rules.
     */
    private void init(Context context) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(lp);

        RelativeLayout relativeLayout = new RelativeLayout(context);
        // The row has a fixed height from convertDpToPixel(90), so its children are centred within
        // that height and do not size it.
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, CustomizationUtil.convertDpToPixel(90,context));
        relativeLayout.setLayoutParams(lp);
        int padding15 = CustomizationUtil.convertDpToPixel(15,context.getApplicationContext());
        relativeLayout.setPadding(padding15,0,padding15,0);

        bannerImageView = new ImageView(context);
        // The text column's RIGHT_OF rule refers to this id.
        ViewUtil.setId(bannerImageView);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        bannerImageView.setLayoutParams(params2);
        relativeLayout.addView(bannerImageView);

        bannerInstallButton = new Button(context);
        ViewUtil.setId(bannerInstallButton);
        // Zeroing the minimum sizes lets the button wrap its text plus the 12/3 padding.
        // setMinimumWidth and setMinimumHeight are View settings and setMinWidth and setMinHeight
        // are TextView settings, so both pairs are cleared.
        bannerInstallButton.setMinimumWidth(0);
        bannerInstallButton.setMinimumHeight(0);
        bannerInstallButton.setMinWidth(0);
        bannerInstallButton.setMinHeight(0);
        // setAllCaps exists only from API 14, hence the version check; with it off, the label
        // keeps the letter case the caller supplies.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            bannerInstallButton.setAllCaps(false);
        }
        bannerInstallButton.setGravity(Gravity.CENTER);
        bannerInstallButton.setTextColor(Color.parseColor("#456281"));
        // DIP units, unlike SP, ignore the user's font scale, so this label keeps the same size
        // with larger system fonts.
        bannerInstallButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        int padding12 = CustomizationUtil.convertDpToPixel(12,getContext());
        int padding3 = CustomizationUtil.convertDpToPixel(3,getContext());
        bannerInstallButton.setPadding(padding12,padding3,padding12,padding3);
        // Replaces the default button background, so the button shows only the outline from
        // installButtonShape over a transparent fill.
        bannerInstallButton.setBackground(installButtonShape(context));
        params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        bannerInstallButton.setLayoutParams(params2);
        relativeLayout.addView(bannerInstallButton);

        bannerSponsoredTextView = new TextView(context);
        bannerSponsoredTextView.setTextColor(Color.parseColor("#858796"));
        bannerSponsoredTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
        params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Places the label just above the vertically centred button, with a bottom margin from
        // convertDpToPixel(5), so it sits in the upper part of the row.
        params2.addRule(RelativeLayout.ABOVE,bannerInstallButton.getId());
        params2.setMargins(0,0,0
                ,CustomizationUtil.convertDpToPixel(5,context));
        bannerSponsoredTextView.setLayoutParams(params2);
        relativeLayout.addView(bannerSponsoredTextView);


        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Centre-vertical gravity centres the three stacked children as a group within the row's
        // height.
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        // MATCH_PARENT combined with LEFT_OF and RIGHT_OF stretches the column across the space
        // between the image and the button, less the 10 margins on each side.
        params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params2.addRule(RelativeLayout.LEFT_OF,bannerInstallButton.getId());
        params2.addRule(RelativeLayout.RIGHT_OF,bannerImageView.getId());
        params2.setMargins(CustomizationUtil.convertDpToPixel(10,context),0,
                CustomizationUtil.convertDpToPixel(10,context),0);
        linearLayout.setLayoutParams(params2);

        bannerTitleTextView = new TextView(context);
        bannerTitleTextView.setTextColor(Color.parseColor("#FFFFFFFF"));
        bannerTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params3.setMargins(0,0,0, CustomizationUtil.convertDpToPixel(2,context));
        bannerTitleTextView.setLayoutParams(params3);
        linearLayout.addView(bannerTitleTextView);

        bannerDescriptionTextView = new TextView(context);
        bannerDescriptionTextView.setTextColor(Color.parseColor("#858796"));
        bannerDescriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        // Long descriptions are cut to one line ending in an ellipsis, so the column keeps a
        // steady height.
        bannerDescriptionTextView.setMaxLines(1);
        bannerDescriptionTextView.setEllipsize(TextUtils.TruncateAt.END);
        params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bannerDescriptionTextView.setLayoutParams(params3);
        linearLayout.addView(bannerDescriptionTextView);

        bannerRatingBar = new CustomRatingBar(context);
        params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params3.setMargins(0,CustomizationUtil.convertDpToPixel(3,context),0,0);
        bannerRatingBar.setLayoutParams(params3);
        // Negative left padding shifts the first star slightly to the left.
        bannerRatingBar.setPadding(CustomizationUtil.convertDpToPixel(-1,context),0,0,0);
        bannerRatingBar.setStarPadding(CustomizationUtil.convertDpToPixel(1,context));
        // One glyph view is turned into a drawable twice: first after setting the blue colour for
        // filled stars, then after recolouring it translucent white for empty stars. Each
        // conversion must follow its own setColor call, or both states would get the same colour.
        SvgFontView customFont = new SvgFontView(context, R.font.aftercall_rating_empty);
        customFont.setColor(Color.parseColor("#3b5998"));
        customFont.setSize(12);
        bannerRatingBar.setStarOnResource(ViewUtil.convertViewToDrawable(context,customFont));
        customFont.setColor(Color.parseColor("#99ffffff"));
        bannerRatingBar.setStarOffResource(ViewUtil.convertViewToDrawable(context,customFont));
        // Display-only whole stars; setupStars runs last, so it sees the resources and options set
        // above.
        bannerRatingBar.setOnlyForDisplay(true);
        bannerRatingBar.setHalfStars(false);
        bannerRatingBar.setupStars();

        linearLayout.addView(bannerRatingBar);

        relativeLayout.addView(linearLayout);

        View divider = new View(getContext());
        // Full width, height from convertDpToPixel(1), pinned to the bottom of the frame by its
        // gravity.
        LayoutParams lpp = new LayoutParams(LayoutParams.MATCH_PARENT, CustomizationUtil.convertDpToPixel(1,getContext()));
        lpp.gravity = Gravity.BOTTOM;
        divider.setLayoutParams(lpp);
        divider.setBackgroundColor(Color.parseColor("#f2f3f4"));

        addView(relativeLayout);
        addView(divider);
    }

    /**
     * The getters return the same child views created in init for the whole life of the banner.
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
     * Builds a new drawable on each call, so every caller gets its own instance. It has a stroke
     * width from convertDpToPixel(1) in the button's text colour, a transparent fill, and a corner
     * radius from convertDpToPixel(4).
     */
    public static Drawable installButtonShape(Context context) {

        GradientDrawable drawable = new GradientDrawable();

        drawable.setStroke(CustomizationUtil.convertDpToPixel(1,context), Color.parseColor("#456281"));
        drawable.setColor(Color.TRANSPARENT);
        drawable.setCornerRadius(CustomizationUtil.convertDpToPixel(4,context));

        return drawable;
    }

    private Drawable buildRatingBarDrawables(Bitmap[] bitmaps) {
        float[] roundedCorners = new float[]{ 5, 5, 5, 5, 5, 5, 5, 5 };
        Drawable[] progressDrawables = new Drawable[3];
        int[] ids = {
                android.R.id.background,
                android.R.id.secondaryProgress,
                android.R.id.progress
        };

        for (int i = 0; i < 3; i++) {
            ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(roundedCorners, null, null));
            BitmapShader bitmapShader = new BitmapShader(bitmaps[i], Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);

            shapeDrawable.getPaint().setShader(bitmapShader);

            ClipDrawable clipDrawable = new ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);

            if (i == 0) {
                progressDrawables[0] = shapeDrawable;
            } else {
                progressDrawables[i] = clipDrawable;
            }
        }

        LayerDrawable progressLayerDrawable = new LayerDrawable(progressDrawables);

        for (int i = 0; i < 3; i++) {
            progressLayerDrawable.setId(i, ids[i]);
        }

        return progressLayerDrawable;
    }

    private ShapeDrawable applyBackground() {
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        Paint paint = shapeDrawable.getPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x00000000);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0f);
        paint.setColor(Color.RED);
        return null;
    }
}
