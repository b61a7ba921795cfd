/*
 * Turns a content lookup response into a RedirectLink that picks the page to open and passes its
 * id in params, or returns null when there is no response.
 */
package com.ralvilix.core.data.search.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage

class ContentMapper : ModelMapper<ContentResponse?, RedirectLink?> {
    override fun map(responseModel: ContentResponse?): RedirectLink? {
        return responseModel?.let {
            val data = mutableMapOf<String, String>()
            // ProductPage maps to PDP with productId, CategoryPage maps to PLP with categoryId,
            // and any other or null pageType gives EXTERNAL with no params. Example: CategoryPage
            // with catalogItemId 42 gives PLP with {categoryId=42}.
            val page = when (it.pageType) {
                "ProductPage" -> {
                    // A null catalogItemId leaves params empty, but the page type still applies.
                    it.catalogItemId?.let { id -> data["productId"] = id }
                    RedirectPage.PDP
                }

                "CategoryPage" -> {
                    it.catalogItemId?.let { id -> data["categoryId"] = id }
                    RedirectPage.PLP
                }

                else -> {
                    RedirectPage.EXTERNAL
                }
            }
            RedirectLink(
                type = page,
                title = "",
                link = "",
                params = data
            )
        }
    }

}
