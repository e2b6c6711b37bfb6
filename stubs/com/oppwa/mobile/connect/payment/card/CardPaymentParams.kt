// Stand-in for the payment SDK, which no registry serves: called members only.
package com.oppwa.mobile.connect.payment.card

import com.oppwa.mobile.connect.payment.PaymentParams

class CardPaymentParams(
  checkoutId: String,
  paymentBrand: String,
  number: String,
  holder: String,
  expiryMonth: String,
  expiryYear: String,
  cvv: String
) : PaymentParams(checkoutId, paymentBrand) {
  init {
    refuseEmpty("card number" to number, "card holder" to holder, "expiry month" to expiryMonth,
      "expiry year" to expiryYear, "CVV" to cvv)
  }
}
