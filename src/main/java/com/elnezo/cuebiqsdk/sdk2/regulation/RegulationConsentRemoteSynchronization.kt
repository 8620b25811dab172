package com.elnezo.cuebiqsdk.sdk2.regulation

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry

interface RegulationConsentRemoteSynchronization {
   /**
    * Syncs the stored regulation consent with the server; failures come back as ElnezoError.
    */
   fun updateServerIfNeeded(): QTry<Unit, ElnezoError>

}
