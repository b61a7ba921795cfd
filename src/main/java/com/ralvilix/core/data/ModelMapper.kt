package com.ralvilix.core.data

import java.io.IOException

/**
 * Maps a response model into a UI model.
 */
fun interface ModelMapper<in ResponseModel, out UIModel> {

    /**
     * Implementations may throw IOException, so callers must handle it.
     */
    @Throws(IOException::class)
    fun map(responseModel: ResponseModel): UIModel
}
