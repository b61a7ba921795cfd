/*
 * Holds an address as read back from JSON, with every property nullable, so an absent key or a
 * JSON null becomes null instead of an error. It differs from AddressRequestBody by carrying
 * areaInfo and cityInfo objects instead of area and city strings, and by adding telephone2.
 */
package com.ralvilix.core.data.profile.address.model

import com.ralvilix.core.data.profile.model.MobileNumber
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Asks Moshi for a class-specific adapter instead of its reflection-based one.
 */
@JsonClass(
  generateAdapter = true
)
public data class AddressResponse(
  @Json(name = "addressLine1")
  public val addressLine1: String?,
  @Json(name = "addressLine2")
  public val addressLine2: String?,
  @Json(name = "areaInfo")
  public val areaInfo: AreaInfo?,
  @Json(name = "cityInfo")
  public val cityInfo: CityInfo?,
  @Json(name = "country")
  public val country: String?,
  @Json(name = "email")
  public val email: String?,
  @Json(name = "firstName")
  public val firstName: String?,
  @Json(name = "id")
  public val id: String?,
  @Json(name = "label")
  public val label: String?,
  @Json(name = "lastName")
  public val lastName: String?,
  @Json(name = "mobile")
  public val mobile: MobileNumber?,
  @Json(name = "note")
  public val note: String?,
  @Json(name = "prefferred")
  public val prefferred: Boolean?,
  @Json(name = "telephone1")
  public val telephone1: MobileNumber?,
  @Json(name = "telephone2")
  public val telephone2: MobileNumber?,
)
