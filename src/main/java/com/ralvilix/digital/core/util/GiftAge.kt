package com.ralvilix.digital.core.util

import com.google.gson.annotations.SerializedName
import java.io.Serializable

//Gift age range
data class GiftAge(
  @SerializedName("title") val title : String = "",
  @SerializedName("subtitle") val subtitle : String = "",
  @SerializedName("value") val value: String = ""
) : Serializable
