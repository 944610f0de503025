// Stand-in for React Native.
package com.facebook.react.bridge;

import java.util.HashMap;

public class Arguments {
  /**
   * Returns a HashMap here, unlike React Native's native-backed map.
   */
  public static WritableMap createMap() {
    return new JavaOnlyMap();
  }

  static class JavaOnlyMap extends HashMap<String, Object> implements WritableMap {
    public String getString(String name) {
      return (String) get(name);
    }

    public void putString(String key, String value) {
      put(key, value);
    }

    public void putInt(String key, int value) {
      put(key, value);
    }
  }
}
