/*
 * Describes one brand entry as Moshi reads it from JSON. The id and name are required, while the
 * banner image and the media list may be null or absent.
 */
package com.ralvilix.core.data.brand.model

import com.ralvilix.core.data.MediaResponse
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class BrandResponse(

  /** banner image */
  @Json(name = "bannerImage")
  val bannerImage: String?,

  /** brand identifier */
  @Json(name = "id")
  val id: String,

  @Json(name = "medias")
  val medias: List<MediaResponse>?,

  @Json(name = "name")
  val name: String
)
