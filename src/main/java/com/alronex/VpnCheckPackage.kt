/*
 * Registers VpnCheckModule with React Native. Each createNativeModules call builds a new module
 * bound to the given context, and the package supplies no view managers.
 */
package com.alronex

import android.view.View

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

import java.util.ArrayList
import java.util.Collections

class VpnCheckPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
    val modules: MutableList<NativeModule> = ArrayList()
    modules.add(VpnCheckModule(reactContext))
    return modules
  }

  override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<View, ReactShadowNode<*>>> {
    // Collections.emptyList is immutable, so callers must not add to it even though the return
    // type is MutableList.
    return Collections.emptyList()
  }
}
