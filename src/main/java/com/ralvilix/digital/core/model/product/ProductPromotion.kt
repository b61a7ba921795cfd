package com.ralvilix.digital.core.model.product

import java.io.Serializable

/**
 * A promotion shown on a product: its id and the callout message.
 */
class ProductPromotion : Serializable {
    /**
     * Both fields stay null until set, so readers must handle null.
     */
    var id: String? = null
    var message: String? = null
}
