/*
 * Suspending lookup turning a SocialLogin into a Result holding a possibly null string.
 */
package com.ralvilix.core.domain.account.social

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.account.social.model.SocialLogin

interface SocialRepository {
    suspend fun getUser(socialLogin: SocialLogin): Result<String?>
}
