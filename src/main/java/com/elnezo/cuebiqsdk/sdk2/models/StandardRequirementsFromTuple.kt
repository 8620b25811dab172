/*
 * Maps a two-string tuple to StandardRequirements: value1 becomes the package name and value2 the
 * app version, while the SDK and OS versions are read from current at call time.
 */
package com.elnezo.cuebiqsdk.sdk2.models

import com.elnezo.cuebiqsdk.sdk2.current
import com.elnezo.cuebiqsdk.sdk2.extension.Tuple2

internal object StandardRequirementsFromTuple : (Tuple2<String, String>) -> StandardRequirements {
    override fun invoke(it: Tuple2<String, String>): StandardRequirements = StandardRequirements(
            it.value1,
            it.value2,
            current.elnezoSDKVersion(),
            current.osVersion().toInt().toString());

}
