/*
 * Runs Google's User Messaging Platform consent flow for one activity and copies the outcome into
 * Firebase Analytics consent settings and Calldorado stats. Construction starts a single
 * consent-info request, and its result is cached in a CompletableDeferred. presentConsent waits
 * for that result on the main thread, then either loads a form through loadForm or logs an error.
 * After the user answers, showConsentForm decodes the stored TCF string to set Firebase consent.
 * Two flags set during that flow let onDestroy report a form that was shown but never accepted.
 */
package weldavex.phoneblocker.presentation.base.cmp

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.core.os.bundleOf
import androidx.preference.PreferenceManager
import com.calldorado.Calldorado
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType
import com.iabtcf.decoder.TCString
import weldavex.phoneblocker.R
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CMPManager(private val activity: Activity) {
    companion object {
        val TAG = CMPManager::class.java.simpleName
        private const val FIREBASE_EVENT_CONSENT_ERROR = "consent_error"
    }

    /**
     * Created lazily and then reused, so every caller shares one request result. It is never
     * cleared, so a cached Failure stays for the life of this instance.
     */
    private var consentRequestInfoUpdateDeferred : CompletableDeferred<RequestInfoUpdateDeferredValue>? = null

    /**
     * Set to true only when the form closes with status OBTAINED. onDestroy reads it together with
     * consentScreenShown.
     */
    private var consentAccepted = false
    private var consentScreenShown = false

    /**
     * Looked up from UMP on each access instead of being held in a field.
     */
    private val consentInformation : ConsentInformation
        get() {
            return UserMessagingPlatform.getConsentInformation(activity)
        }

    /**
     * Success carries no data. Failure carries the FormError that presentConsent logs.
     */
    sealed class RequestInfoUpdateDeferredValue {
        object Success : RequestInfoUpdateDeferredValue()
        data class Failure(val error: FormError) : RequestInfoUpdateDeferredValue()
    }

    init {
        // Starts the request as soon as the manager exists, so presentConsent often finds the
        // result already done.
        getRequestConsentInfoUpdateDeferred()
    }

    fun getRequestConsentInfoUpdateDeferred() : CompletableDeferred<RequestInfoUpdateDeferredValue> {
        val deferred = consentRequestInfoUpdateDeferred

        if (deferred != null) {
            return deferred
        } else {
            val newDeferred = CompletableDeferred<RequestInfoUpdateDeferredValue>()
            // Stored before the request is fired, so any later call returns this same deferred
            // instead of starting a second request.
            consentRequestInfoUpdateDeferred = newDeferred

            requestConsentInfoUpdate { requestInfoUpdate ->

                newDeferred.complete(requestInfoUpdate)
            }

            return newDeferred
        }
    }

    // Called only once per instance, when the deferred is first created
    private fun requestConsentInfoUpdate(onConsentCompleted: (RequestInfoUpdateDeferredValue) -> Unit) {
        // Set tag for under age of consent. false means users are not under age
        // of consent.

        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)

        // On success, status REQUIRED sets Firebase consent from the TCF vendor check. Any other
        // status grants it, so NOT_REQUIRED, OBTAINED or UNKNOWN each set all four types to
        // GRANTED.
        consentInformation.requestConsentInfoUpdate(
            activity,
            params.build(),
            {
                val consent = consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED

                setFirebaseConsent(activity, if (consent) hasGoogleConsent() else true)

                onConsentCompleted.invoke(RequestInfoUpdateDeferredValue.Success)
            },
            { error ->
                onConsentCompleted.invoke(RequestInfoUpdateDeferredValue.Failure(error))
            })
    }

    fun presentConsent(openedFromSettings: Boolean, onConsentCompleted: (() -> Unit)? = null, onConsentFailure: (() -> Unit)? = null) {
        // The coroutine switches to Main at once, so the await, the UMP calls and the callbacks
        // all run on the main thread. The scope is not tied to the activity's lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                val deferred = getRequestConsentInfoUpdateDeferred()
                val result = deferred.await()

                when (result) {
                    is RequestInfoUpdateDeferredValue.Success -> {
                        // When UMP reports no form, this is logged and sent to analytics as an
                        // error. The caller still gets onConsentCompleted, not onConsentFailure.
                        if (consentInformation.isConsentFormAvailable) {
                            loadForm(openedFromSettings, onConsentCompleted, onConsentFailure)
                        } else {
                            val message = activity.getString(R.string.log_no_cmp_available)

                            Log.e(TAG, message)
                            FirebaseAnalytics.getInstance(activity).logEvent(FIREBASE_EVENT_CONSENT_ERROR, bundleOf("message" to message))

                            onConsentCompleted?.invoke()
                        }
                    }
                    is RequestInfoUpdateDeferredValue.Failure -> {
                        val error = result.error

                        Log.e(TAG, "FormError ${error.message} code ${error.errorCode}")

                        FirebaseAnalytics.getInstance(activity).logEvent(FIREBASE_EVENT_CONSENT_ERROR, bundleOf("message" to error.message, "error_code" to error.errorCode))

                        // Only a failed info request or a failed form load reaches
                        // onConsentFailure.
                        onConsentFailure?.invoke()
                    }
                }
            }
        }
    }

    /**
     * With openedFromSettings the form is shown whatever the status. Otherwise only REQUIRED shows
     * it, and UNKNOWN, OBTAINED and NOT_REQUIRED complete at once. The form is loaded in every
     * case, even when it is not shown.
     */
    fun loadForm(openedFromSettings: Boolean, onConsentCompleted: (() -> Unit)? = null, onConsentFailure: (() -> Unit)? = null) {
        UserMessagingPlatform.loadConsentForm(
            activity,
            { incomingConsentForm ->
                if (openedFromSettings) {
                    Calldorado.sendStat(activity, "gam_cmp_show_settings")
                    Log.d(TAG, "loadForm: ALWAYS")

                    showConsentForm(consentInformation, incomingConsentForm, onConsentCompleted)
                } else {
                    when (consentInformation.consentStatus) {
                        ConsentInformation.ConsentStatus.UNKNOWN -> {
                            Log.d(TAG, "loadForm: ConsentStatus.UNKNOWN")

                            onConsentCompleted?.invoke()
                        }
                        ConsentInformation.ConsentStatus.REQUIRED -> {
                            Log.d(TAG, "loadForm: ConsentStatus.REQUIRED")
                            Calldorado.sendStat(activity, "gam_cmp_show")

                            showConsentForm(consentInformation, incomingConsentForm, onConsentCompleted)

                        }
                        ConsentInformation.ConsentStatus.OBTAINED -> {
                            Log.d(TAG, "loadForm: ConsentStatus.OBTAINED")

                            onConsentCompleted?.invoke()
                        }
                        ConsentInformation.ConsentStatus.NOT_REQUIRED -> {
                            Log.d(TAG, "loadForm: ConsentStatus.NOT_REQUIRED")

                            onConsentCompleted?.invoke()
                        }
                    }
                }
            },
            { error ->
                Log.d(TAG, "Loadform error: " + error.message)

                FirebaseAnalytics.getInstance(activity).logEvent(FIREBASE_EVENT_CONSENT_ERROR, bundleOf("message" to error.message, "error_code" to error.errorCode))

                onConsentFailure?.invoke()
            })
    }

    private fun showConsentForm(consentInformation: ConsentInformation, incomingConsentForm: ConsentForm, onConsentCompleted: (() -> Unit)?) {
        // Set before show, so onDestroy counts the form as shown even if the activity goes away
        // while it is open.
        consentScreenShown = true

        incomingConsentForm.show(activity) {
            // The dismiss callback acts only when the status is OBTAINED. For any other status
            // neither flag nor Firebase consent changes, and onConsentCompleted is not invoked.
            if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
                consentAccepted = true

                try {
                    // Any exception from decoding is printed and the rest of the try is skipped.
                    // Firebase consent then keeps its earlier value, and the finally block still
                    // invokes onConsentCompleted.
                    val tcString = TCString.decode(getTCFString())

                    // The accept stat is sent only when the decoded consentScreen field equals 1.
                    if (tcString.consentScreen == 1) {
                        Calldorado.sendStat(activity, "gam_cmp_accept")
                    }

                    setFirebaseConsent(activity, hasGoogleConsent())

                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    onConsentCompleted?.invoke()
                }
            }
        }
    }

    private fun getTCFString() : String {
        // Reads the TC string from the default SharedPreferences under the IAB TCF key. A missing
        // value becomes an empty string.
        return PreferenceManager.getDefaultSharedPreferences(activity).getString("IABTCF_TCString", "") ?: ""
    }

    fun onDestroy() {
        // Sends "gam_cmp_away" only if a form was shown in this instance and never ended with
        // OBTAINED.
        if(consentScreenShown && !consentAccepted) {
            Calldorado.sendStat(activity, "gam_cmp_away")
        }
    }

    /**
     * Firebase Analytics
     */

    private fun setFirebaseConsent(context: Context, hasConsent: Boolean) {
        // One boolean drives all four consent types alike. For example, false sets analytics
        // storage, ad storage, ad user data and ad personalization all to DENIED.
        val firebaseAnalyticsConsentState = if (hasConsent) FirebaseAnalytics.ConsentStatus.GRANTED else FirebaseAnalytics.ConsentStatus.DENIED
        FirebaseAnalytics.getInstance(context).setConsent(
            mapOf(
                ConsentType.ANALYTICS_STORAGE to firebaseAnalyticsConsentState,
                ConsentType.AD_STORAGE to firebaseAnalyticsConsentState,
                ConsentType.AD_USER_DATA to firebaseAnalyticsConsentState,
                ConsentType.AD_PERSONALIZATION to firebaseAnalyticsConsentState
            ))
    }

    // Vendor 755 in the TCF vendor list
    private fun hasGoogleConsent() = try {
        // Any decode failure makes this false, so Firebase consent is then set to DENIED.
        TCString.decode(getTCFString()).vendorConsent.contains(755)
    } catch (e: Exception) {
        false
    }
}
