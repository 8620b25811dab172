package weldavex.phoneblocker.presentation.base.utils

import android.content.Context
import android.util.Log
import com.facebook.ads.AudienceNetworkAds

/**
 * Initializes the Audience Network SDK once, at application start, and logs the result.
 */
class AudienceNetworkInitializeHelper : AudienceNetworkAds.InitListener {

    override fun onInitialized(result: AudienceNetworkAds.InitResult) {
        Log.d(AudienceNetworkAds.TAG, result.message)
    }

    companion object {
        fun initialize(context: Context) {
            if (!AudienceNetworkAds.isInitialized(context)) {
                AudienceNetworkAds
                    .buildInitSettings(context)
                    .withInitListener(AudienceNetworkInitializeHelper())
                    .initialize()
            }
        }
    }
}
