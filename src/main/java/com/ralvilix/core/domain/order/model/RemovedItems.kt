/*
 * Serializable record of one removed item; every field is nullable, so readers must handle missing
 * values.
 */
package com.ralvilix.core.domain.order.model

import java.io.Serializable

data class RemovedItems(
    val productId: String?,
    val skuId: String?,
    val name: String?,
    val imageUrl: String?,
    val errorCode: String?,
    val quantity: Int?,
    val seqNumber: Int?,
): Serializable
