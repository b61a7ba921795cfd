/*
 * Declares suspend profile operations whose outcomes come wrapped in Result, so callers must run
 * them from a coroutine and check for success or failure before using a value.
 */
package com.ralvilix.core.domain.account

import com.ralvilix.core.data.Result
import com.ralvilix.core.data.profile.model.CommunicationPreference
import com.ralvilix.core.domain.account.model.Profile

interface ProfileRepository {
    /**
     * The Profile inside a successful Result is nullable, so success can still carry no profile.
     */
    suspend fun getProfileDetails(): Result<Profile?>
    suspend fun registerProfileDetails(profile: Profile): Result<Boolean>
    suspend fun updateProfileDetails(profile: Profile): Result<Profile>
    suspend fun sendResetLink(email: String): Result<Boolean?>
    suspend fun updateCommunicationPreferences(communicationPreference: CommunicationPreference): Result<Boolean?>
    suspend fun changePassword(
        currentPassword: String,
        newPassword: String
    ): Result<Boolean>
}
