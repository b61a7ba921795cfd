package com.ralvilix.core.data.product

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.orhanobut.logger.Logger

/**
 * load always returns a null prevKey, so nothing before a refreshed page could load again: a refresh
 * starts over from the first page.
 */
class GenericPagingSource<ResponseType : Any>(
    private val dataProvider: suspend (Int) -> List<ResponseType>,
    private val pageIncrement: Int = 1
) : PagingSource<Int, ResponseType>() {
    companion object {
        private const val START_INDEX = 0
        const val NO_MORE_ITEMS = "no-more-items"
        const val EMPTY = "empty-list"
    }

    override suspend fun load(
        params: LoadParams<Int>
    ): LoadResult<Int, ResponseType> {
        // With no key the load starts at page 0, so the first page is always index 0.
        val startIndex = params.key ?: START_INDEX
        val response = dataProvider(startIndex)
        // An empty first page reports EMPTY and an empty later page reports NO_MORE_ITEMS, both as
        // errors rather than as an empty Page.
        return if (response.isEmpty()) {
            LoadResult.Error(
                Throwable(if (startIndex == START_INDEX) EMPTY else NO_MORE_ITEMS)
            )
        } else {
            Logger.d("Page size ${response.size}")
            // With pageIncrement 1, page 3 of 20 items gives nextKey 4; 19 items gives null and
            // paging stops.
            LoadResult.Page(
                data = response,
                prevKey = null,
                // A page shorter than 20 items is the last one
                nextKey = 20.takeIf { it <= response.size }?.let { startIndex + pageIncrement }
            )
        }
    }

    override fun getRefreshKey(state: PagingState<Int, ResponseType>): Int? = null
}
