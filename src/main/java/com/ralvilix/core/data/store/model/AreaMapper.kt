/*
 * Turns an AreaListResponse into domain Area objects, one per area entry, each given a City built
 * from the response's city code and name; an empty area list gives an empty result.
 */
package com.ralvilix.core.data.store.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.city.model.City

internal class AreaMapper : ModelMapper<AreaListResponse, List<Area>> {

    override fun map(responseModel: AreaListResponse): List<Area> {
        return responseModel.areaResponses.map { areaResponse ->
            Area(
                code = areaResponse.areaCode,
                name = areaResponse.areaName,
                city = City(
                    code = responseModel.cityCode,
                    name = responseModel.cityName
                )
            )
        }
    }
}
