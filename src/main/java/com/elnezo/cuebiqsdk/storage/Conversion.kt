/*
 * Holds a pair of functions converting values between RawModel and Model in both directions.
 */
package com.elnezo.cuebiqsdk.storage

data class Conversion<RawModel, Model>(
        val forward: (RawModel) -> Model,
        val backward: (Model) -> RawModel
)
