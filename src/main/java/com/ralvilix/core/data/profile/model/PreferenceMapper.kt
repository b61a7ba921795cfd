/*
 * Any non-null preference maps to true, and null maps to false.
 */
package com.ralvilix.core.data.profile.model

import com.ralvilix.core.data.ModelMapper

class PreferenceMapper : ModelMapper<CommunicationPreference?, Boolean> {
    override fun map(responseModel: CommunicationPreference?): Boolean {
        return responseModel != null
    }
}
