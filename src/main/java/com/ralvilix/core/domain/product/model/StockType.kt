package com.ralvilix.core.domain.product.model

/**
 * Constant names match the server's stockStatus values.
 */
enum class StockType {
    /**
     * Renaming a constant breaks matching against the server's values.
     */
    InStock, BelowSafetyStock, OutOfStock
}
