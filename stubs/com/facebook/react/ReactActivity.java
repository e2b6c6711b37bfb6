// Stand-in for React Native, whose native runtime cannot load on the JVM.
package com.facebook.react;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

/**
 * Extends ComponentActivity in this stub, whereas React Native's ReactActivity extends
 * AppCompatActivity.
 */
public abstract class ReactActivity extends ComponentActivity {
  private final ReactActivityDelegate delegate = createReactActivityDelegate();

  protected String getMainComponentName() {
    return null;
  }

  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName());
  }

  protected ReactHost getReactHost() {
    return ((ReactApplication) getApplication()).getReactHost();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    delegate.loadApp();
  }

  @Override
  protected void onResume() {
    super.onResume();
    getReactHost().onHostResume(this);
  }

  @Override
  protected void onDestroy() {
    getReactHost().onHostDestroy(this);
    super.onDestroy();
  }
}
