// Stand-in for the payment SDK, which no registry serves: called members only.
package com.oppwa.mobile.connect.provider;

import com.oppwa.mobile.connect.payment.PaymentParams;

import java.io.Serializable;

public class Transaction implements Serializable {
  private final PaymentParams paymentParams;
  private TransactionType transactionType;
  private String redirectUrl;

  public Transaction(PaymentParams paymentParams) {
    this.paymentParams = paymentParams;
  }

  public PaymentParams getPaymentParams() {
    return paymentParams;
  }

  public TransactionType getTransactionType() {
    return transactionType;
  }

  public void setTransactionType(TransactionType transactionType) {
    this.transactionType = transactionType;
  }

  public String getRedirectUrl() {
    return redirectUrl;
  }

  public void setRedirectUrl(String redirectUrl) {
    this.redirectUrl = redirectUrl;
  }
}
