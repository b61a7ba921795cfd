/*
 * Maps a single product response to a domain Product by delegating to the shared mapProductDetail.
 */
package com.ralvilix.core.data.product.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.product.model.Product

class ProductDetailsMapper : ModelMapper<ProductResponse, Product> {
  override fun map(responseModel: ProductResponse): Product {
    val model = responseModel
    return mapProductDetail(model)
  }
}
