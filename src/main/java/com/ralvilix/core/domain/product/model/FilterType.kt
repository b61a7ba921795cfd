package com.ralvilix.core.domain.product.model

/**
 * Constant names match the facet types sent by the server and the local facet configuration.
 */
enum class FilterType {
    /**
     * mapFilters compares facet types to FilterType.Range.name, so renaming breaks range filters.
     */
    Range, Term
}
