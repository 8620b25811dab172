/*
 * Holds a two-way mapping: forward turns RawModel into Model, and backward turns Model into
 * RawModel.
 */
package com.elnezo.cuebiqsdk.sdk2.storage

data class Conversion<RawModel, Model>(
    val forward: (RawModel) -> Model,
    val backward: (Model) -> RawModel
)
