// Stand-in for React Native, whose native runtime cannot load on the JVM.
package com.facebook.react.bridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

import com.facebook.react.modules.core.DeviceEventManagerModule

interface NativeModule {
  fun getName(): String
}

annotation class ReactMethod

interface Promise {
  fun resolve(value: Any?)

  fun reject(code: String, message: String?)
}

class WritableMap : LinkedHashMap<String, Any?>() {
  fun putString(key: String, value: String?) {
    put(key, value)
  }
}

object Arguments {
  fun createMap(): WritableMap = WritableMap()
}

open class ReactContext(base: Context) : ContextWrapper(base) {
  var currentActivity: Activity? = null
  private val nativeModules = LinkedHashMap<String, NativeModule>()
  val emittedEvents = ArrayList<Pair<String, Any?>>()

  private val eventEmitter = object : DeviceEventManagerModule.RCTDeviceEventEmitter {
    override fun emit(eventName: String, data: Any?) {
      emittedEvents.add(eventName to data)
    }
  }

  fun addNativeModule(module: NativeModule) {
    nativeModules[module.getName()] = module
  }

  fun getNativeModule(moduleName: String): NativeModule? = nativeModules[moduleName]

  /**
   * Any interface gets the one recording emitter here, whereas React Native returns a proxy that
   * calls into JS.
   */
  fun <T> getJSModule(jsInterface: Class<T>): T = jsInterface.cast(eventEmitter)
}

class ReactApplicationContext(context: Context) : ReactContext(context)

abstract class ReactContextBaseJavaModule(val reactApplicationContext: ReactApplicationContext) : NativeModule {
  val currentActivity: Activity?
    get() = reactApplicationContext.currentActivity
}
