/*
 * Registers exactly one native module, a WeiboModule built on the given React context, and no view
 * managers, so React Native can expose the module to JavaScript.
 */
package cn.velrezo.modules.weibo;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

// Hands WeiboModule to React Native.
public class WeiboPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    return List.of(new WeiboModule(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    // No native views, so the list is empty and immutable.
    return List.of();
  }
}
