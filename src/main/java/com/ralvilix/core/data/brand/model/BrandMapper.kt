/*
 * Turns each brand response into a domain Brand in the same order, carrying id, name and banner
 * image while dropping the media list.
 */
package com.ralvilix.core.data.brand.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.brand.model.Brand

internal class BrandMapper : ModelMapper<List<BrandResponse>, List<Brand>> {

  override fun map(responseModel: List<BrandResponse>): List<Brand> {
    return responseModel.map { response ->
      Brand(
        brandId = response.id,
        brandName = response.name,
        brandImageUrl = response.bannerImage,
      )
    }
  }
}
