/*
 * Boots the app under Robolectric, fetches native modules from the stub React context, and drives
 * them as the JavaScript side would. JsPromise records each resolve or reject in call order, and
 * the stub ReactContext records each emitted event, so every test asserts on these two lists. The
 * activity controller is lazy, so a test that never touches it runs without an activity. unpaid()
 * clears OppPaymentProvider.paidAs after each test because that companion field is shared static
 * state.
 */
package com.alronex

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.ViewGroup
import android.widget.TextView

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactContext
import com.oppwa.mobile.connect.checkout.meta.CheckoutActivityResultContract.Companion.EXTRA_PAYMENT_ERROR
import com.oppwa.mobile.connect.checkout.meta.CheckoutActivityResultContract.Companion.EXTRA_TRANSACTION
import com.oppwa.mobile.connect.exception.PaymentError
import com.oppwa.mobile.connect.payment.PaymentParams
import com.oppwa.mobile.connect.provider.OppPaymentProvider
import com.oppwa.mobile.connect.provider.Transaction
import com.oppwa.mobile.connect.provider.TransactionType

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The app as Robolectric starts it from the manifest; the test plays the JS side. */
@RunWith(RobolectricTestRunner::class)
class AppTest {
  class JsPromise : Promise {
    val answers = ArrayList<Any?>()
    override fun resolve(value: Any?) { answers.add(value) }
    /**
     * A rejection is stored as the string "code: message", so one list holds both kinds of outcome
     * in order.
     */
    override fun reject(code: String, message: String?) { answers.add("$code: $message") }
  }

  private val app get() = RuntimeEnvironment.getApplication() as MainApplication
  private val reactContext get() = app.reactHost.currentReactContext as ReactContext
  private val hyperpay get() = reactContext.getNativeModule("Hyperpay") as HyperpayModule
  /**
   * setup() runs create, start and resume, and resume makes the stub host mark this activity as
   * current.
   */
  private val controller by lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }

  /**
   * Each event reads as "name data"; the data is a LinkedHashMap printed in insertion order, for
   * example transactionStatus {status=completed}.
   */
  private fun events() = reactContext.emittedEvents.map { "${it.first} ${it.second}" }

  @After
  fun unpaid() {
    OppPaymentProvider.paidAs = null
  }

  @Test
  fun appStartsWithItsThemeComponentAndModules() {
    val activity = controller.get()
    assertEquals(R.style.AppTheme, shadowOf(activity).callGetThemeResId())
    // The stub delegate's root view is a TextView holding the main component name, so this checks
    // the name the activity supplies.
    assertEquals("Alronex", (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as TextView).text)
    // The stub host's onHostResume sets currentActivity, and the module reads it through
    // ReactContextBaseJavaModule.
    assertEquals(activity, hyperpay.currentActivity)
    assertEquals("VpnCheck", reactContext.getNativeModule("VpnCheck")!!.getName())
  }

  @Test
  fun vpnCheckTellsWhetherAVpnCarriesTheActiveNetwork() {
    val vpnCheck = reactContext.getNativeModule("VpnCheck") as VpnCheckModule
    val promise = JsPromise()
    // The first call runs before any capabilities are attached to the active network, so it
    // resolves false.
    vpnCheck.isVpnActive(promise)
    val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
    val vpn = ShadowNetworkCapabilities.newInstance()
    shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
    // Attaches VPN capabilities to the current active network, so the second call resolves true.
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, vpn)
    vpnCheck.isVpnActive(promise)
    assertEquals(listOf(false, true), promise.answers)
  }

  @Test
  fun paymentsNeedAnActivityAndFilledFields() {
    val promise = JsPromise()
    // This runs before controller.get(), so no activity exists yet and the module rejects with
    // NO_ACTIVITY.
    hyperpay.stcpayPayment("abc.test", "STC_PAY", promise)
    controller.get()
    // The empty card number makes CardPaymentParams throw, and the error reaches JS as a rejection
    // with code Exception.
    hyperpay.transactionPayment("abc.test", "VISA", "Jo", "", "30", "12", "123", promise)
    // The PaymentParams constructor checks the checkout id, so an empty one fails before any other
    // field is looked at.
    hyperpay.stcpayPayment("", "STC_PAY", promise)
    assertEquals(listOf("NO_ACTIVITY: Payment cannot start: activity is not available",
      "Exception: Invalid card number: empty", "Exception: Invalid checkout id: empty"), promise.answers)
    // Failed attempts emit no event; they report only through the promise.
    assertEquals(listOf<String>(), events())
  }

  @Test
  fun unpaidTransactionsFailInTheModeOfTheirCheckoutId() {
    controller.get()
    val promise = JsPromise()
    hyperpay.stcpayPayment("abc.uat", "STC_PAY", promise)
    hyperpay.transactionPayment("abc", "VISA", "Jo", "4200", "30", "12", "123", promise)
    // Both promises resolve with null. The failure reaches JS as a transactionStatus event, not as
    // a rejection.
    assertEquals(listOf<Any?>(null, null), promise.answers)
    // The stub provider puts its mode in the error text, so the expected events tie abc.uat to
    // TEST and abc to LIVE.
    assertEquals(listOf("TEST", "LIVE").map {
      "transactionStatus {status=failed, error=$it payment not taken: this stand-in answers unpaid}"
    }, events())
  }

  @Test
  fun paidTransactionsCompleteSyncOrThroughTheRedirectDeepLink() {
    val activity = controller.get()
    // The stub reads paidAs when the transaction is submitted, so changing it between the two
    // calls makes the first payment SYNC and the second ASYNC.
    OppPaymentProvider.paidAs = TransactionType.SYNC
    hyperpay.transactionPayment("abc", "VISA", "Jo", "4200", "30", "12", "123", JsPromise())
    OppPaymentProvider.paidAs = TransactionType.ASYNC
    hyperpay.stcpayPayment("abc", "STC_PAY", JsPromise())
    // For an ASYNC payment the stub provider copies shopperResultUrl into redirectUrl, and the
    // test expects the module to open it with ACTION_VIEW.
    val redirect = shadowOf(activity).nextStartedActivity
    assertEquals("${Intent.ACTION_VIEW} alronex://payment", "${redirect.action} ${redirect.dataString}")
    controller.newIntent(redirect)
    controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("alronex://open")))
    controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("alronex://elsewhere")))
    // Exactly three completed events are expected across the SYNC payment and the three deep
    // links; if a different set of links emits events, this count changes.
    assertEquals(List(3) { "transactionStatus {status=completed}" }, events())
  }

  @Test
  fun checkoutScreenResultsReachJs() {
    val activity = controller.get()
    val paid = Transaction(PaymentParams("abc", "VISA")).apply { transactionType = TransactionType.SYNC }
    val redirected = Transaction(PaymentParams("abc", "VISA")).apply {
      transactionType = TransactionType.ASYNC; redirectUrl = "alronex://payment" }
    // Four checkout outcomes in turn: canceled with no data, an error extra, a SYNC transaction,
    // and an ASYNC transaction that carries a redirect URL.
    for ((resultCode, data) in listOf(RESULT_CANCELED to null,
      RESULT_OK to Intent().putExtra(EXTRA_PAYMENT_ERROR, PaymentError("declined")),
      RESULT_OK to Intent().putExtra(EXTRA_TRANSACTION, paid), RESULT_OK to Intent().putExtra(EXTRA_TRANSACTION, redirected))) {
      // Each round opens the checkout screen again, so nextStartedActivity is that round's
      // checkout intent, which receiveResult then answers.
      hyperpay.transactionPaymentReady("abc", "VISA,MASTER")
      shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, resultCode, data)
    }
    // The ASYNC result opens its redirect URL instead of emitting an event, which is why four
    // results give only three events.
    assertEquals("alronex://payment", shadowOf(activity).nextStartedActivity.dataString)
    assertEquals(listOf("canceled", "error", "success").map { "transactionStatusReady {status=$it}" }, events())
  }
}
