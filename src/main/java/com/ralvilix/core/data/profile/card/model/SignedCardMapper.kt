/*
 * Returns the signed card response unchanged, so the data layer and domain layer share this type.
 */
package com.ralvilix.core.data.profile.card.model

import com.ralvilix.core.data.ModelMapper

class SignedCardMapper : ModelMapper<SignedCardResponse, SignedCardResponse> {

    override fun map(responseModel: SignedCardResponse): SignedCardResponse = responseModel

}
