/*
 * Wraps a raw InfoListRawV1 so that it can be converted to and from the InfoList model. Both
 * directions hand off to InfoListRawV1, and conversion pairs toModel with fromModel wherever a
 * Conversion is expected.
 */
package com.elnezo.cuebiqsdk.usecase.init.migration.oldmodel

import com.elnezo.cuebiqsdk.models.collection.InfoList
import com.elnezo.cuebiqsdk.storage.Conversion
import com.elnezo.cuebiqsdk.usecase.init.migration.gson.InfoListRawV1

data class MigrationInfoListRawV1(
        private val information: InfoListRawV1
){

    fun toModel() = information.toModel()
    companion object{

       val conversion :
               Conversion<MigrationInfoListRawV1, InfoList>
               = Conversion(
                       MigrationInfoListRawV1::toModel,
                       ::fromModel
               )

       fun fromModel(infoList:InfoList)=
               MigrationInfoListRawV1(
                       InfoListRawV1.fromModel(
                               infoList
                       )
               )
   }
}
