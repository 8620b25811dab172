package com.calldorado.ui.news;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates and images of the live-news rows. News times are ISO-8601 UTC texts
 * ("2026-12-18T14:00:00Z"); a text that is no such time counts as 0 and is shown as "".
 */
public final class NewsTextFormatter {

    private NewsTextFormatter() {
    }

    /** Milliseconds since the epoch, or 0 when the text is no ISO-8601 UTC time. */
    public static long parseTimestamp(String date) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** The time relative to now, for the list rows ("2 hours ago"). */
    public static String formatDate(Context context, String date) {
        long time = parseTimestamp(date);
        if (time == 0) {
            return "";
        }
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /** Date and time of day, for the opened article. */
    public static String format(Context context, String date) {
        long time = parseTimestamp(date);
        if (time == 0) {
            return "";
        }
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }

    /** Loads the row image; the shimmer runs until the image is there and then hides. */
    public static void loadImage(Context context, String url, ImageView imageView, ShimmerFrameLayout shimmer, String tag) {
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
            stopShimmer(shimmer);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        if (shimmer != null) {
            shimmer.startShimmer();
        }
        Picasso.get().load(url).tag(TextUtils.isEmpty(tag) ? url : tag).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                stopShimmer(shimmer);
            }

            @Override
            public void onError(Exception e) {
                imageView.setVisibility(View.GONE);
                stopShimmer(shimmer);
            }
        });
    }

    private static void stopShimmer(ShimmerFrameLayout shimmer) {
        if (shimmer != null) {
            shimmer.stopShimmer();
            shimmer.hideShimmer();
        }
    }
}
