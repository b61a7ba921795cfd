/*
 * Turns an OTP response into true only when status equals "success" exactly; a null status gives
 * false.
 */
package com.ralvilix.core.data.loyalty.model

import com.ralvilix.core.data.ModelMapper

class OTPMapper : ModelMapper<OTPResponse, Boolean> {
    override fun map(responseModel: OTPResponse): Boolean {
        return responseModel.status == "success"
    }
}
