// Stand-in for React Native, whose native runtime cannot load on the JVM. PackageList and
// ReactNativeApplicationEntryPoint are what React Native's Gradle plugin would generate.
package com.facebook.react

import android.app.Activity
import android.app.Application
import android.content.Context
import android.widget.TextView

import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.ViewManager

interface ReactPackage {
  fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule>

  fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>>
}

interface ReactApplication {
  val reactHost: ReactHost
}

/** Holds the running app's context and tells it which activity is in front. */
class ReactHost(val currentReactContext: ReactContext?) {
  fun onHostResume(activity: Activity) {
    currentReactContext?.currentActivity = activity
  }

  fun onHostDestroy(activity: Activity) {
    if (currentReactContext?.currentActivity === activity) currentReactContext.currentActivity = null
  }
}

open class ReactActivityDelegate(private val activity: ReactActivity, private val mainComponentName: String?) {
  /** Starts the host; the root view just names the main component (no renderer here). */
  fun loadApp() {
    activity.reactHost
    activity.setContentView(TextView(activity).apply { text = mainComponentName })
  }
}

class PackageList(application: Application) {
  /**
   * Always empty in this stub, unlike React Native's generated PackageList, which lists the
   * autolinked packages.
   */
  val packages: List<ReactPackage> = emptyList()
}

object ReactNativeApplicationEntryPoint {
  /**
   * Does nothing here, whereas React Native's entry point loads its native libraries.
   */
  fun loadReactNative(context: Context) {}
}
