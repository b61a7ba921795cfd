/*
 * Holds the loyalty transactions read from the JSON "transaction" field, defaulting to an empty
 * list.
 */
package com.ralvilix.digital.core.api.loyalty

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

data class StoreTransaction(
    @SerializedName("transaction") val transactions: ArrayList<LoyaltyTransaction>? = ArrayList()
) : Serializable
