/*
 * Turns the slot list from the home response into domain Slots. map first drops slots whose
 * slotType matches no SlotType constant, then numbers the rest. mapAssets converts each slot's
 * assets and stamps them with that number. mapRedirectLink turns each asset's link into a
 * RedirectLink.
 */
package com.ralvilix.core.data.home.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.domain.home.model.Slot
import com.ralvilix.core.domain.home.model.SlotType

class HomeSlotsMapper : ModelMapper<List<SlotResponse>, List<Slot>> {

    /**
     * Positions are 1-based and counted after filtering: for types [known, unknown, known], the
     * two kept slots get positions 1 and 2.
     */
    override fun map(responseModel: List<SlotResponse>): List<Slot> {
        // The counter is read and changed inside the map lambda, which runs once per element in
        // list order.
        var slotPosition = 0
        return responseModel.filter { slotResponse ->
            SlotType.values().any { it.name == slotResponse.slotType }
        }.map { slotResponse ->
            slotPosition += 1
            // SlotType.valueOf cannot throw here, because the filter kept only names that match a
            // constant exactly, case included.
            Slot(
                id = slotResponse.slotId,
                slotType = SlotType.valueOf(slotResponse.slotType),
                assetList = mapAssets(slotResponse.assets, slotPosition),
            )
        }
    }

    private fun mapAssets(input: List<AssetResponse>, slotPosition: Int): List<Asset> {
        return input.filter {
            // Drops any asset whose URL contains "svg" anywhere. A null imageUrl yields null,
            // which is not true, so those assets are kept.
            it.imageUrl?.contains("svg") != true
        }.map { response ->
            Asset(
                imageUrl = response.imageUrl,
                redirectLink = response.link?.let {
                    // A missing title becomes an empty string for the link, while the Asset still
                    // gets the original nullable title.
                    val title = response.title.orEmpty()
                    mapRedirectLink(it, title)
                },
                subtitle = response.subtitle,
                title = response.title,
                slotPosition = slotPosition,
            )
        }
    }

    /**
     * The URL must equal one of the listed paths exactly; a query string, trailing slash or null
     * url falls through to EXTERNAL. A null url becomes "" in link.
     */
    private fun mapRedirectLink(input: LinkResponse, title: String): RedirectLink {
        return RedirectLink(
            title = title,
            type = when (input.url) {
                "/product-list" -> RedirectPage.PLP
                "/product" -> RedirectPage.PDP
                "/register" -> RedirectPage.SIGN_UP
                "/loyalty" -> RedirectPage.LOYALTY
                else -> RedirectPage.EXTERNAL
            },
            link = input.url.orEmpty(),
            params = input.params.orEmpty(),
            internalExternalType = input.type
        )
    }
}
