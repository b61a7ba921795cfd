/*
 * Returns the delete response string unchanged as the domain result.
 */
package com.ralvilix.core.data.profile.card.model

import com.ralvilix.core.data.ModelMapper

class DeleteCardMapper : ModelMapper<String, String> {

    override fun map(responseModel: String): String = responseModel

}
