/*
 * Hosts the React Native app and also runs the OPPWA ready-made checkout screen, relaying its
 * results and payment deep links to JavaScript. launchCheckout builds CheckoutSettings and starts
 * the checkout through a result launcher that is registered at construction. The result reaches
 * handleCheckoutActivityResult, which either emits "transactionStatusReady" or opens a redirect
 * URL. When a redirect comes back through an alronex link, onNewIntent emits "transactionStatus"
 * with "completed", the same event HyperpayModule uses. Both event paths need a current React
 * context; without one they emit nothing.
 */
package com.alronex

import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.activity.result.ActivityResultLauncher

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.oppwa.mobile.connect.checkout.meta.CheckoutActivityResult
import com.oppwa.mobile.connect.checkout.meta.CheckoutActivityResultContract
import com.oppwa.mobile.connect.checkout.meta.CheckoutSettings
import com.oppwa.mobile.connect.provider.TransactionType

class MainActivity : ReactActivity() {
  private val TAG = "MainActivity"

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  override fun getMainComponentName(): String = "Alronex"

  /**
   * Returns the instance of the [ReactActivityDelegate]. Here we use a util class
   * [DefaultReactActivityDelegate] which allows you to easily enable Fabric.
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate =
      DefaultReactActivityDelegate(this, mainComponentName, DefaultNewArchitectureEntryPoint.fabricEnabled)

    /**
     * Registered as a property initializer so it exists before the activity is started, because
     * AndroidX rejects launchers registered after that point.
     */
    private val checkoutLauncher: ActivityResultLauncher<CheckoutSettings> =
        registerForActivityResult(CheckoutActivityResultContract()) { result ->
            try {
                handleCheckoutActivityResult(result)
            } catch (e: Exception) {
                Log.e(TAG, "Error handling checkout result: ${e.message}", e)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Setting the theme before super.onCreate makes it apply when the window and views are
        // created.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later getIntent calls return this deep link instead of
        // the launch intent.
        setIntent(intent)
        
        try {
            val action = intent.action
            val data = intent.data
            
            if (Intent.ACTION_VIEW == action && data != null && data.scheme == "alronex" && (data.host == "payment" || data.host == "open")) {
                Log.d(TAG, "Deep link caught! Emitting completed back to JS.")
                val resultMap = Arguments.createMap()
                resultMap.putString("status", "completed")
                
                // Uses the "transactionStatus" channel, like HyperpayModule, and emits nothing
                // when there is no current React context.
                val reactContext = reactHost?.currentReactContext
                reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                    ?.emit("transactionStatus", resultMap)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error processing new intent: ${e.message}")
        }
    }

    // Protected accessor for the checkout launcher.
    protected fun getCheckoutLauncher(): ActivityResultLauncher<CheckoutSettings> = checkoutLauncher

    /**
     * HyperpayModule.transactionPaymentReady reaches this method.
     */
    fun launchCheckout(checkoutId: String) {
        try {
            Log.d(TAG, "launchCheckout initiated with ID: $checkoutId")
            val checkoutSettings = createCheckoutSettings(checkoutId)
            Log.d(TAG, "checkoutSettings created: $checkoutSettings")
            // If createCheckoutSettings returned a bare Any, this cast throws. The catch only logs
            // it, so no checkout opens and no event is emitted.
            checkoutLauncher.launch(checkoutSettings as CheckoutSettings)
            Log.d(TAG, "checkoutLauncher.launch executed")
        } catch (e: Exception) {
            Log.e(TAG, "Error launching checkout: ${e.message}", e)
        }
    }

    /**
     * The return type is Any so that a failure can return Any() instead of throwing, which leaves
     * the failure to launchCheckout's cast.
     */
    private fun createCheckoutSettings(checkoutId: String): Any {
        Log.d(TAG, "createCheckoutSettings for ID: $checkoutId")
        return try {
            // Create your set of supported payment brands.
            val paymentBrands: MutableSet<String> = linkedSetOf("VISA", "MASTER", "MADA", "STC_PAY")

            // Uses the same mode rule as HyperpayModule, so a ".test" or ".uat" ID opens the
            // checkout in TEST mode.
            val settings = CheckoutSettings(checkoutId, paymentBrands, HyperpayModule.resolveProviderMode(checkoutId))

            Log.d(TAG, "CheckoutSettings object successfully instantiated")
            settings
        } catch (e: Exception) {
            Log.e(TAG, "Error creating checkout settings: ${e.message}", e)
            // Fallback if settings fail
            Any()
        }
    }

    /**
     * Checks cancel first, then error, then the transaction. A result with none of these, or with
     * a type other than SYNC or ASYNC, emits nothing.
     */
    private fun handleCheckoutActivityResult(result: CheckoutActivityResult) {
        try {
            Log.d(TAG, "handleCheckoutActivityResult received. isCanceled: ${result.isCanceled}, isErrored: ${result.isErrored}")
            
            if (result.isCanceled) {
                Log.d(TAG, "Result: Canceled")
                emitEvent("canceled")
                return
            }

            if (result.isErrored) {
                Log.e(TAG, "Result: Error - ${result.paymentError?.errorMessage}")
                emitEvent("error")
                return
            }

            val transaction = result.transaction
            Log.d(TAG, "Result: Transaction - $transaction")

            if (transaction != null) {
                Log.d(TAG, "Transaction Type: ${transaction.transactionType}")
                if (transaction.transactionType == TransactionType.SYNC) {
                    Log.d(TAG, "Transaction sync success")
                    emitEvent("success")
                } else if (transaction.transactionType == TransactionType.ASYNC) {
                    Log.d(TAG, "Transaction redirect required (ASYNC)")
                    // For ASYNC, completion arrives later in onNewIntent as "transactionStatus",
                    // not on this method's "transactionStatusReady" channel.
                    startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(transaction.redirectUrl)))
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error handling checkout activity result: ${e.message}", e)
        }
    }

    /**
     * Sends "canceled", "error" or "success" on "transactionStatusReady". When no React context
     * exists, it logs a warning and the event is lost.
     */
    private fun emitEvent(status: String) {
        try {
            val resultMap: WritableMap = Arguments.createMap()
            resultMap.putString("status", status)
            val reactContext = reactHost?.currentReactContext
            Log.d(TAG, "emitEvent: $status. reactContext is null: ${reactContext == null}")
            if (reactContext != null) {
                reactContext.getJSModule(
                    DeviceEventManagerModule.RCTDeviceEventEmitter::class.java
                )?.emit("transactionStatusReady", resultMap)
                Log.d(TAG, "Event emitted to JS: transactionStatusReady with status: $status")
            } else {
                Log.w(TAG, "Cannot emit event: reactContext is null")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error emitting event $status: ${e.message}", e)
        }
    }
}
