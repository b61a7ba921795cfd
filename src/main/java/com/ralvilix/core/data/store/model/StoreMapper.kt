package com.ralvilix.core.data.store.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.city.store.model.Store

/**
 * Keeps list order and size; no address response is passed, so contact details stay blank.
 */
class StoreMapper : ModelMapper<List<StoreResponse>, List<Store>> {
    override fun map(responseModel: List<StoreResponse>): List<Store> {
        return responseModel.map { mapStore(it) }
    }
}
