/*
 * Reduces an InitPayResponse to its success flag, dropping errorCode and errorMessage.
 */
package com.ralvilix.core.data.order.payment.model

import com.ralvilix.core.data.ModelMapper

class InitPayMapper : ModelMapper<InitPayResponse, Boolean> {
  override fun map(responseModel: InitPayResponse): Boolean {
    return responseModel.success
  }
}
