/*
 * Shows a five-star rating dialog that records the user's star choice and acts on it by score.
 * Tapping a star stores the score in ratingValue and calls drawRating, which recolours the rate
 * button and calls displayRatedStar to swap each icon between its active and inactive drawable. On
 * the rate button, a score of 4 or 5 marks the user as rated and opens the store listing, while 1
 * to 3 opens a feedback dialog. Both paths need network access and log an analytics event under
 * one of two bucket names. The cancel button logs the same bucket for any chosen score and then
 * closes the dialog.
 */
package weldavex.phoneblocker.views

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.calldorado.Calldorado
import com.google.firebase.analytics.FirebaseAnalytics

import weldavex.phoneblocker.R
import weldavex.phoneblocker.rating.SendFeedBackDialog
import weldavex.phoneblocker.rating.SharedPreferenceHelper
import weldavex.phoneblocker.rating.Util

class RateUsCustomDialog : Dialog, View.OnClickListener {
    private lateinit var buttonRate: TextView
    private lateinit var buttonCancel: TextView
    private lateinit var imageRateOne: ImageView
    private lateinit var imageRateTwo: ImageView
    private lateinit var imageRateThree: ImageView
    private lateinit var imageRateFour: ImageView
    private lateinit var imageRateFive: ImageView

    /**
     * Both drawable lists are ordered by star position, from index 0 for one star to index 4 for
     * five stars. They are filled at the end of onCreate, after the first drawRating call, so they
     * are only safe to read once onCreate has finished.
     */
    private lateinit var ratingResIdsActive: ArrayList<Int>
    private lateinit var ratingResIds: ArrayList<Int>
    /**
     * 0 means no star chosen yet. The star listeners set it to 1..5, and onClick reads it to
     * decide which path to take.
     */
    private var ratingValue: Int = 0

    /**
     * Kept so it can be passed to SendFeedBackDialog in showFeedbackMessageDialog.
     */
    private var sharedPreferenceContext: Context

    constructor(context: Context) : super(context){
        sharedPreferenceContext = context
    }

    constructor(context: Context, rating: Int) : this(context)

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        Calldorado.sendStat(context, "rating_dialog_shown")
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.rate_us_custom_dialog)

        buttonRate = findViewById<TextView>(R.id.rateBtn)
        buttonCancel = findViewById<TextView>(R.id.cancelBtn)
        imageRateOne = findViewById<ImageView>(R.id.image_rate_one)
        imageRateTwo = findViewById<ImageView>(R.id.image_rate_two)
        imageRateThree = findViewById<ImageView>(R.id.image_rate_three)
        imageRateFour = findViewById<ImageView>(R.id.image_rate_four)
        imageRateFive = findViewById<ImageView>(R.id.image_rate_five)

        // With ratingValue at 0, this only styles the rate button grey. It does not touch the
        // icons, which is required because the drawable lists are still unfilled at this point.
        drawRating(ratingValue)

        imageRateOne.setOnClickListener {
            ratingValue = 1
            drawRating(1)
        }

        imageRateTwo.setOnClickListener {
            ratingValue = 2
            drawRating(2)
        }

        imageRateThree.setOnClickListener {
            ratingValue = 3
            drawRating(3)
        }

        imageRateFour.setOnClickListener {
            ratingValue = 4
            drawRating(4)
        }

        imageRateFive.setOnClickListener {
            ratingValue = 5
            drawRating(5)
        }

        buttonRate.setOnClickListener(this)
        buttonCancel.setOnClickListener(this)

        ratingResIdsActive = ArrayList()
        ratingResIds = ArrayList()

        ratingResIdsActive.addAll(
            arrayListOf(
                R.drawable.ic_icon_1_star_active,
                R.drawable.ic_icon_2_star_active,
                R.drawable.ic_icon_3_star_active,
                R.drawable.ic_icon_4_star_active,
                R.drawable.ic_icon_5_star_active
            )
        )
        ratingResIds.addAll(
            arrayListOf(
                R.drawable.ic_icon_1_star_inactive,
                R.drawable.ic_icon_2_star_inactive,
                R.drawable.ic_icon_3_star_inactive,
                R.drawable.ic_icon_4_star_inactive,
                R.drawable.ic_icon_5_star_inactive
            )
        )
    }

    /**
     * Lazy, so the views are captured on first use. It must not be read before onCreate has
     * assigned the lateinit image fields.
     */
    val ratingIconsList: List<ImageView> by lazy {
        listOf(
            imageRateOne,
            imageRateTwo,
            imageRateThree,
            imageRateFour,
            imageRateFive
        )
    }

    /**
     * Lights the first ratedStar icons and dims the rest. For example, with 3, indices 0 to 2 get
     * active drawables and indices 3 and 4 get inactive ones. With 0, every icon is dimmed, which
     * is the same result the else branch would give.
     */
    private fun displayRatedStar(ratedStar: Int) {
        if (ratedStar == 0) {
            for (i in 0..4) {
                ratingIconsList[i].setImageResource(ratingResIds[i])
            }
        } else {
            for (i in 0..4) {
                if (i <= ratedStar - 1) {
                    ratingIconsList[i].setImageResource(ratingResIdsActive[i])
                } else {
                    ratingIconsList[i].setImageResource(ratingResIds[i])
                }
            }
        }
    }

    private fun rateButtonApplyStyle(enabled: Float, color: Int) {
        buttonRate.alpha = enabled
        buttonRate.setTextColor(ContextCompat.getColor(context, color))
    }

    /**
     * The button is grey when no star is chosen and white for scores 1 to 5. The alpha passed is
     * always 1.0, so the button stays clickable either way. Values outside 0..5 change nothing.
     */
    private fun drawRating(rating: Int) {
        when (rating) {
            0 -> {
                rateButtonApplyStyle(1.0f, R.color.gray)
            }
            1 -> {
                displayRatedStar(1)
                rateButtonApplyStyle(1.0f, R.color.white)
            }
            2 -> {
                displayRatedStar(2)
                rateButtonApplyStyle(1.0f, R.color.white)
            }
            3 -> {
                displayRatedStar(3)
                rateButtonApplyStyle(1.0f, R.color.white)
            }
            4 -> {
                displayRatedStar(4)
                rateButtonApplyStyle(1.0f, R.color.white)
            }
            5 -> {
                displayRatedStar(5)
                rateButtonApplyStyle(1.0f, R.color.white)
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rateBtn -> {
                // The rate button is never disabled, so this check is what blocks a submit with no
                // star chosen.
                if (ratingValue == 0) {
                    Toast.makeText(context, "please enter valid rating", Toast.LENGTH_SHORT).show()
                } else {
                    if (ratingValue > 3) {
                        Calldorado.sendStat(context, RATING_4_TO_5)
                        FirebaseAnalytics.getInstance(context).logEvent(
                            RATING_4_TO_5,
                            null
                        )
                        // The user is marked as rated only on this high-score path, and only when
                        // a network is available.
                        if (Util.isInternetAvail(context)) {
                            SharedPreferenceHelper.setUserRated(context, true)
                            goToPlayStore()
                        } else {
                            Toast.makeText(
                                context,
                                "please check your network connectivity",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        // The dialog is dismissed whether or not the network check passed.
                        dismiss()
                    } else {
                        Calldorado.sendStat(context, RATING_1_TO_3)
                        FirebaseAnalytics.getInstance(context).logEvent(
                            RATING_1_TO_3,
                            null
                        )
                        if (Util.isInternetAvail(context)) {
                            showFeedbackMessageDialog()
                        } else {
                            Toast.makeText(
                                context,
                                "please check your network connectivity",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        dismiss()
                    }
                }
            }
            R.id.cancelBtn -> {
                // A score of 0 logs no event, so cancelling before choosing a star only closes the
                // dialog.
                if (ratingValue in 1..3) {
                    Calldorado.sendStat(context, RATING_1_TO_3)
                    FirebaseAnalytics.getInstance(context).logEvent(
                        RATING_1_TO_3,
                        null
                    )
                } else if (ratingValue >= 4) {
                    Calldorado.sendStat(context, RATING_4_TO_5)
                    FirebaseAnalytics.getInstance(context).logEvent(
                        RATING_4_TO_5,
                        null
                    )
                }
                dismiss()
            }
        }
    }

    private fun showFeedbackMessageDialog() {
        // Passes the current score along with the context that was given to this dialog's
        // constructor.
        val dialog = SendFeedBackDialog(context, ratingValue)
        dialog.setRateSharedPreferenceContext(sharedPreferenceContext)
        dialog.show()
    }

    private fun goToPlayStore() {
        // Tries the store app's own URI scheme first. If no activity handles it, it falls back to
        // the store's web address for the same package name.
        val uri = Uri.parse("market://details?id=" + context.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        try {
            context.startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.packageName)
                )
            )
        }
    }

    /**
     * These strings are used as event names for both the Calldorado stats and Firebase Analytics,
     * by both the rate and cancel buttons.
     */
    companion object {
        const val RATING_1_TO_3 = "click_rate_1_2_3_star"
        const val RATING_4_TO_5 = "click_rate_4_5_star"
    }
}
