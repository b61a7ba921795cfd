/*
 * Holds fault type names as string members of a companion object, so they are read without an
 * instance, for example FaultType.ExpiredTokenException.
 */
package com.ralvilix.digital.core.model

class FaultType {
    companion object {
        /**
         * Most members are var and could be reassigned at runtime; only the const val members are
         * compile-time constants inlined where used.
         */
        var AuthenticationFailedException = "AuthenticationFailedException"
        var ExpiredTokenException = "ExpiredTokenException"
        var HookStatusException = "HookStatusException"
        var AuthorizationHeaderMissingException = "AuthorizationHeaderMissingException"
        var BasketNotFoundException = "BasketNotFoundException"
        /**
         * The value differs from the member name, so match on the constant, not on the name.
         */
        var BasketQuotaExceededException = "CustomerBasketsQuotaExceededException"
        const val HookInternalServerErrorException = "HookInternalServerErrorException"
        var InternalServerErrorException = "InternalServerErrorException"
        var InvalidAccessTokenException = "InvalidAccessTokenException"
        var InvalidCouponCodeException = "InvalidCouponCodeException"
        var MissingCouponCodeException = "MissingCouponCodeException"

        const val CustomerAlreadyRegisteredException = "CustomerAlreadyRegisteredException"
        const val InvalidPasswordException = "InvalidPasswordException"
        const val InvalidEmailException = "InvalidEmailException"
        const val LoginAlreadyInUseException = "LoginAlreadyInUseException"
    }
}
