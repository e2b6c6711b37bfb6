// Stand-in for the payment SDK, which no registry serves: called members only.
package com.oppwa.mobile.connect.payment

import com.oppwa.mobile.connect.exception.PaymentException

import java.io.Serializable

open class PaymentParams(checkoutId: String, paymentBrand: String) : Serializable {
  var shopperResultUrl: String? = null
    private set

  init {
    refuseEmpty("checkout id" to checkoutId, "payment brand" to paymentBrand)
  }

  @JvmName("assignShopperResultUrl")
  fun setShopperResultUrl(url: String) {
    shopperResultUrl = url
  }

  protected fun refuseEmpty(vararg fields: Pair<String, String>) {
    fields.firstOrNull { it.second.isEmpty() }?.let { throw PaymentException("Invalid ${it.first}: empty") }
  }
}
