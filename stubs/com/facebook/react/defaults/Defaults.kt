// Stand-in for React Native, whose native runtime cannot load on the JVM.
package com.facebook.react.defaults

import android.content.Context

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.ReactApplicationContext

/**
 * fabricEnabled is ignored here, whereas React Native's delegate uses it to choose the Fabric
 * renderer.
 */
class DefaultReactActivityDelegate(activity: ReactActivity, mainComponentName: String, fabricEnabled: Boolean) :
  ReactActivityDelegate(activity, mainComponentName)

object DefaultNewArchitectureEntryPoint {
  val fabricEnabled: Boolean = false
}

object DefaultReactHost {
  /** Creates the app's context with the native modules of every package. */
  fun getDefaultReactHost(context: Context, packageList: List<ReactPackage>): ReactHost {
    val reactContext = ReactApplicationContext(context)
    packageList.flatMap { it.createNativeModules(reactContext) }.forEach { reactContext.addNativeModule(it) }
    return ReactHost(reactContext)
  }
}
