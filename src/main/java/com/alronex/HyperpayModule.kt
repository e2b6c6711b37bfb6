package com.alronex

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.util.Log

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.oppwa.mobile.connect.exception.PaymentError
import com.oppwa.mobile.connect.exception.PaymentException
import com.oppwa.mobile.connect.payment.PaymentParams
import com.oppwa.mobile.connect.payment.card.CardPaymentParams
import com.oppwa.mobile.connect.provider.Connect
import com.oppwa.mobile.connect.provider.ITransactionListener
import com.oppwa.mobile.connect.provider.OppPaymentProvider
import com.oppwa.mobile.connect.provider.Transaction
import com.oppwa.mobile.connect.provider.TransactionType

class HyperpayModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext), ITransactionListener {
  override fun getName(): String {
    return "Hyperpay"
  }

  companion object {
    /**
     * Checks for the marker anywhere in the ID: "ABC.uat01" gives TEST and "ABC123" gives LIVE.
     * MainActivity calls this too, so both payment paths choose the mode the same way.
     */
    fun resolveProviderMode(checkoutId: String): Connect.ProviderMode {
      return if (checkoutId.contains(".uat") || checkoutId.contains(".test")) {
        Connect.ProviderMode.TEST
      } else {
        Connect.ProviderMode.LIVE
      }
    }
  }
  @ReactMethod
  fun stcpayPayment(checkoutId: String, paymentBrand: String, promise: Promise) {
    // Get the current activity
    val currentActivity = currentActivity

      // Rejects before any SDK object is built, because the provider and the 3-D Secure listener
      // both need an Activity.
      if (currentActivity == null) {
        promise.reject("NO_ACTIVITY", "Payment cannot start: activity is not available")
        return
      }

    try {
      // Build the PaymentParams
      val paymentParams = PaymentParams(
        checkoutId,
        paymentBrand
      )

      // Set shopper return URL for redirect-based flows.
      paymentParams.setShopperResultUrl("alronex://payment")

      // PaymentException gets its own rejection code here. Any other failure, including one thrown
      // while building the params, reaches the outer catch with the code "Exception".
      try {
        // Initialize PaymentProvider in the mode matching the checkout ID
        val provider = OppPaymentProvider(currentActivity, resolveProviderMode(checkoutId))
        val transactionSTCPay = Transaction(paymentParams)

        // The listener returns the activity captured at call time; it does not look the activity
        // up again.
        provider.setThreeDSWorkflowListener { currentActivity }
        // Passing this makes the module the listener, so the outcome arrives later in
        // transactionCompleted or transactionFailed.
        provider.submitTransaction(transactionSTCPay, this)
        // Resolving with null only confirms that submission returned; JavaScript must listen for
        // "transactionStatus" to learn the payment result.
        promise.resolve(null)
        Log.d("Hyperpay", "Android call initiated")
      } catch (e: PaymentException) {
        // Handle the exception
        Log.d("Hyperpay", e.message ?: "PaymentException")
        promise.reject("PaymentException", e.message)
      }
    } catch (e: Exception) {
      // Handle any other exceptions
      Log.d("Hyperpay", e.message ?: "Exception occurred")
      promise.reject("Exception", e.message)
    }
  }

  /**
   * Follows the same path as stcpayPayment with card data. CardPaymentParams takes the number
   * before the holder and the month before the year, which is not the order of this method's
   * parameters.
   */
  @ReactMethod
  fun transactionPayment(
    checkoutId: String,
    paymentBrands: String,
    cardHolder: String,
    cardNumber: String,
    expiryYear: String,
    expiryMonth: String,
    cvv: String,
    promise: Promise
  ){
    // Get the current activity
    val currentActivity = currentActivity

    if (currentActivity == null) {
      promise.reject("NO_ACTIVITY", "Payment cannot start: activity is not available")
      return
    }

    try {
      // Build the PaymentParams
      val paymentParams = CardPaymentParams(
        checkoutId,
        paymentBrands,
        cardNumber,
        cardHolder,
        expiryMonth,
        expiryYear,
        cvv
      )

      // Set shopper return URL for redirect-based flows.
      paymentParams.setShopperResultUrl("alronex://payment")

      try {
        // Initialize PaymentProvider in the mode matching the checkout ID
        val provider = OppPaymentProvider(currentActivity, resolveProviderMode(checkoutId))
        val transaction = Transaction(paymentParams)

        provider.setThreeDSWorkflowListener { currentActivity }
        provider.submitTransaction(transaction, this)
        promise.resolve(null)
        Log.d("Hyperpay", "Transaction initiated successfully")
      } catch (e: PaymentException) {
        // Handle the exception
        Log.d("Hyperpay", e.message ?: "PaymentException")
        promise.reject("PaymentException", e.message)
      }
    } catch (e: Exception) {
      // Handle any other exceptions
      Log.d("Hyperpay", e.message ?: "Exception occurred")
      promise.reject("Exception", e.message)
    }
  }

  /**
   * A SYNC transaction emits "completed" at once. Any other type opens redirectUrl in a VIEW
   * intent, and the final status arrives through the deep link in MainActivity. Failures are only
   * logged, so JavaScript then receives no event.
   */
  override fun transactionCompleted(transaction: Transaction) {
    try {
      if(transaction.getTransactionType() == TransactionType.SYNC) {
        val resultMap: WritableMap = Arguments.createMap()
        resultMap.putString("status", "completed")
        reactApplicationContext.getJSModule(
          DeviceEventManagerModule.RCTDeviceEventEmitter::class.java
        ).emit("transactionStatus", resultMap)
      } else {
        val activity: Activity? = currentActivity
        if (activity != null) {
          activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(transaction.redirectUrl)))
        } else {
          Log.e("Hyperpay", "Current activity is null, cannot start redirect")
        }
      }
    } catch (e: Exception) {
      Log.e("Hyperpay", "Error in transactionCompleted: ${e.message}")
    }
  }

  /**
   * Emits "failed" on the same "transactionStatus" channel, with "Payment failed" as the message
   * when the SDK supplies none.
   */
  override fun transactionFailed(transaction: Transaction, paymentError: PaymentError) {
    // Logic to handle failed transactions
    try {
      val resultMap: WritableMap = Arguments.createMap()
      resultMap.putString("status", "failed")
      resultMap.putString("error", paymentError.errorMessage ?: "Payment failed")
      reactApplicationContext.getJSModule(
        DeviceEventManagerModule.RCTDeviceEventEmitter::class.java
      ).emit("transactionStatus", resultMap)
    } catch (e: Exception) {
      Log.e("Hyperpay", "Error in transactionFailed: ${e.message}")
    }
  }

  // Trigger Payment Checkout
  @ReactMethod
  fun transactionPaymentReady(checkoutId: String, paymentBrands: String){
    // Has no promise, so errors are only logged. Nothing happens unless the current activity is a
    // MainActivity, and the results come back as "transactionStatusReady" events, not
    // "transactionStatus".
    try {
      Log.d(ContentValues.TAG, "checkoutId: $checkoutId")
      (currentActivity as? MainActivity)?.launchCheckout(checkoutId)
    } catch (e: Exception) {
      Log.d("Hyperpay", "Error in transactionPaymentReady: ${e.message}")
    }
  }
}
