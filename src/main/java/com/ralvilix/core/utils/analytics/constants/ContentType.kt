/*
 * Pairs content-type label constants with a @StringDef annotation, so lint can flag String values
 * annotated @ContentType that are not one of these six labels.
 */
package com.ralvilix.core.utils.analytics.constants

import androidx.annotation.StringDef

/**
 * SOURCE retention keeps the annotation out of compiled bytecode; it exists only for lint checks.
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef(
    ContentType.PLP,
    ContentType.PDP,
    ContentType.MAIN_CATEGORY,
    ContentType.INTERNAL_BANNER,
    ContentType.FEATURED_CATEGORY,
    ContentType.EXPLORE_COLLECTION,

    )
annotation class ContentType {
    companion object {
        const val PLP = "PLP"
        const val PDP = "PDP"
        const val MAIN_CATEGORY = "Main_Category"
        const val INTERNAL_BANNER = "Internal_Banner"
        const val FEATURED_CATEGORY = "Featured_Category"
        const val EXPLORE_COLLECTION = "Explore_Collection"
    }
}
