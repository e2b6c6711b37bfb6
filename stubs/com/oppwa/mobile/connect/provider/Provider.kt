// Stand-in for the payment SDK, which no registry serves: called members only.
// It is a billing service: it takes no payment and answers every transaction as failed.
package com.oppwa.mobile.connect.provider

import android.app.Activity
import android.content.Context

import com.oppwa.mobile.connect.exception.PaymentError

object Connect {
  enum class ProviderMode { TEST, LIVE }
}

enum class TransactionType { SYNC, ASYNC }

interface ITransactionListener {
  fun transactionCompleted(transaction: Transaction)

  fun transactionFailed(transaction: Transaction, paymentError: PaymentError)
}

class OppPaymentProvider(context: Context, private val providerMode: Connect.ProviderMode) {
  fun setThreeDSWorkflowListener(listener: () -> Activity?) {}

  /**
   * Decides the outcome from paidAs alone and contacts no server, unlike the SDK's provider, which
   * submits the transaction to the payment gateway.
   */
  fun submitTransaction(transaction: Transaction, listener: ITransactionListener) {
    val paidAs = paidAs
    if (paidAs == null) {
      listener.transactionFailed(transaction, PaymentError("$providerMode payment not taken: this stand-in answers unpaid"))
      return
    }
    transaction.transactionType = paidAs
    if (paidAs == TransactionType.ASYNC) transaction.redirectUrl = transaction.paymentParams.shopperResultUrl
    listener.transactionCompleted(transaction)
  }

  companion object {
    /** Unpaid (null) unless test code sets how a transaction is paid. */
    var paidAs: TransactionType? = null
  }
}
