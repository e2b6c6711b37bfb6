// Stand-in for React Native, whose native runtime cannot load on the JVM.
package com.facebook.react.uimanager

abstract class ViewManager<T, C>

interface ReactShadowNode<T>
