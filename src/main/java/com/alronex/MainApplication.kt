/*
 * Builds the app's React host with the autolinked packages plus VpnCheckPackage and
 * HyperpayPackage, and loads React Native when the process starts.
 */
package com.alronex

import android.app.Application
import android.util.Log

import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint.loadReactNative
import com.facebook.react.defaults.DefaultReactHost.getDefaultReactHost

class MainApplication : Application(), ReactApplication {

  /**
   * The lazy delegate builds the host on first access and reuses it, so the package list is
   * assembled only once per process.
   */
  override val reactHost: ReactHost by lazy {
    val packages = PackageList(this).packages.toMutableList()
    Log.d("MainApplication", "Adding VpnCheckPackage")
    packages.add(VpnCheckPackage())
    packages.add(HyperpayPackage())
    Log.d("MainApplication", "Current packages size: ${packages.size}")

    getDefaultReactHost(
      context = applicationContext,
      packageList = packages,
    )
  }

  override fun onCreate() {
    super.onCreate()
    loadReactNative(this)
  }
}
