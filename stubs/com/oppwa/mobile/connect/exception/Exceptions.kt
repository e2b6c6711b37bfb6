// Stand-in for the payment SDK, which no registry serves: called members only.
package com.oppwa.mobile.connect.exception

import java.io.Serializable

class PaymentError(val errorMessage: String) : Serializable

class PaymentException(message: String) : Exception(message)
