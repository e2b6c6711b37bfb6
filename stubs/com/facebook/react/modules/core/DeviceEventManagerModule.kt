// Stand-in for React Native, whose native runtime cannot load on the JVM.
package com.facebook.react.modules.core

class DeviceEventManagerModule {
  /** Sends an event to JS; ReactContext keeps each one for the JS side. */
  interface RCTDeviceEventEmitter {
    fun emit(eventName: String, data: Any?)
  }
}
