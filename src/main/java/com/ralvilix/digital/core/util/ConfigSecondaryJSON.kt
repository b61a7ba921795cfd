/*
 * Gson model of the secondary config's gift-finder age lists, one English and one Arabic, which
 * ConfigFile picks between by locale.
 */
package com.ralvilix.digital.core.util

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

data class ConfigSecondaryJSON(@SerializedName("gift_finder_ages_en") val gift_finder_ages_en: ArrayList<GiftAge> = arrayListOf(),
                               @SerializedName("gift_finder_ages_ar") val gift_finder_ages_ar: ArrayList<GiftAge> = arrayListOf()) :
        Serializable
