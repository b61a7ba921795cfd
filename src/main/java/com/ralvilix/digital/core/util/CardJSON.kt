/*
 * Gson root for the card configuration, holding the card specs listed under "cards".
 */
package com.ralvilix.digital.core.util

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

data class CardJSON(@SerializedName("cards") val cards: ArrayList<CardSpec> = arrayListOf()) : Serializable
