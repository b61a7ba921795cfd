/*
 * Turns a CityListResponse into domain City values, one per city entry in list order, and drops
 * both country fields.
 */
package com.ralvilix.core.data.store.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.city.model.City

internal class CityMapper: ModelMapper<CityListResponse, List<City>>  {

    override fun map(responseModel: CityListResponse): List<City> {
        return responseModel.cityResponses
            .map { cityResponse -> City(code = cityResponse.cityCode, name = cityResponse.cityName) }
    }
}
