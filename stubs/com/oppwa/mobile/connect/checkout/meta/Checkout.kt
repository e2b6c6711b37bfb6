// Stand-in for the payment SDK, which no registry serves: called members only.
// The checkout screen belongs to the SDK: the intent asks for it by action and carries the settings.
package com.oppwa.mobile.connect.checkout.meta

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import com.oppwa.mobile.connect.exception.PaymentError
import com.oppwa.mobile.connect.provider.Connect
import com.oppwa.mobile.connect.provider.Transaction

import java.io.Serializable

class CheckoutSettings(val checkoutId: String, val paymentBrands: Set<String>, val providerMode: Connect.ProviderMode) :
  Serializable

class CheckoutActivityResult(val transaction: Transaction?, val paymentError: PaymentError?, val isCanceled: Boolean) {
  val isErrored: Boolean
    get() = paymentError != null
}

class CheckoutActivityResultContract : ActivityResultContract<CheckoutSettings, CheckoutActivityResult>() {
  override fun createIntent(context: Context, input: CheckoutSettings): Intent =
    Intent(ACTION_CHECKOUT).putExtra(EXTRA_CHECKOUT_SETTINGS, input)

  override fun parseResult(resultCode: Int, intent: Intent?): CheckoutActivityResult = CheckoutActivityResult(
    intent?.getSerializableExtra(EXTRA_TRANSACTION) as Transaction?,
    intent?.getSerializableExtra(EXTRA_PAYMENT_ERROR) as PaymentError?,
    resultCode == Activity.RESULT_CANCELED
  )

  companion object {
    const val ACTION_CHECKOUT = "com.oppwa.mobile.connect.CHECKOUT"
    const val EXTRA_CHECKOUT_SETTINGS = "settings"
    const val EXTRA_TRANSACTION = "transaction"
    const val EXTRA_PAYMENT_ERROR = "paymentError"
  }
}
