/*
 * Lets JavaScript ask, through the native module named VpnCheck, whether the device's active
 * network runs over a VPN transport; the answer comes back through a promise.
 */
package com.alronex

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class VpnCheckModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {
  override fun getName(): String {
    return "VpnCheck"
  }

  // Whether a VPN carries the active network
  @ReactMethod
  fun isVpnActive(promise: Promise) {
    val connectivityManager =
      reactApplicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
    // With no active network or no capabilities, the safe call gives null, and null == true is
    // false, so the promise resolves false instead of being rejected.
    promise.resolve(capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true)
  }
}
