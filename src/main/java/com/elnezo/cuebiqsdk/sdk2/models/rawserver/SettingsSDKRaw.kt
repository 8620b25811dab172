package com.elnezo.cuebiqsdk.sdk2.models.rawserver

/**
 * Raw server object for the SDK settings.
 *
 * consists of :
 *
 *  - [lri]  : [Int]
 *  - [lrf]  : [Int]
 *  - [lrmw] : [Int]
 *  - [lrsd] : [Float]
 *  - [minb] : [Int]
 *  - [maxb] : [Int]
 *  - [tr]   : [Int]
 *  - [ciaa] : [Int]
 *  - [ipad] : [Long]
 *  - [amvs] : [Int]
 *  - [tase] : [Int]
 *  - [acc]  : [String]
 *  - [v]    : [Int]
 *
 */
internal data class SettingsSDKRaw(
    val lri: Int?,
    val lrf: Int?,
    val lrmw: Int?,
    val lrsd: Float?,
    val minb: Int?,
    val maxb: Int?,
    val tr: Int?,
    val ciaa: Int?,
    val ipad: Long?,
    val amvs: Int?,
    val tase: Int?,
    val acc: String?,
    val v: Int?
) {

    /**
     * Every field is nullable, so a setting absent from the payload prints as null. Fields are
     * listed by hand, so a new constructor field must be added here too.
     */
    override fun toString(): String =
        "SettingsSDKRaw(" +
                "lri=$lri" +
                ", lrf=$lrf" +
                ", lrmw=$lrmw" +
                ", lrsd=$lrsd" +
                ", minb=$minb" +
                ", maxb=$maxb" +
                ", tr=$tr" +
                ", ciaa=$ciaa" +
                ", ipad=$ipad" +
                ", amvs=$amvs" +
                ", tase=$tase" +
                ", acc=$acc" +
                ", v=$v" +
                ")"
}
