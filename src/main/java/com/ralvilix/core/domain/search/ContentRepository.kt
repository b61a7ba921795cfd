/*
 * Declares one suspending call resolving a URL into a Result-wrapped RedirectLink.
 */
package com.ralvilix.core.domain.search

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.home.model.RedirectLink

interface ContentRepository {
    suspend fun getContent(url: String): Result<RedirectLink>
}
