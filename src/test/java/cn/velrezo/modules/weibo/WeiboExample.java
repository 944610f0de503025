/*
 * Drives WeiboModule in Robolectric the way a React Native host would. start() builds the module
 * through WeiboPackage on a resumed activity and records every event sent to JS. share() then
 * calls shareToWeibo and reads back the intent that the share handler started. answer() replays
 * the Weibo app's reply through SinaEntryActivity. The static fields are shared with
 * WeiboModuleTest, and start() must run before share() or answer().
 */
package cn.velrezo.modules.weibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.react.bridge.*;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import java.lang.reflect.Field;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

// Plays React Native's host sharing -Dshare.KEY=VALUE and the Weibo app's answer -Dresult.
@RunWith(RobolectricTestRunner.class)
public class WeiboExample {
  /**
   * Each emitted event is stored as "name data". This code never clears the list.
   */
  static List<String> events = new ArrayList<>();
  static Activity activity;
  static WeiboModule module;
  static int calls;

  static void start() {
    activity = Robolectric.setupActivity(Activity.class);
    var context = new ReactApplicationContext(activity);
    context.onHostResume(activity);
    // This emitter stands in for JS and turns each emit into one string, such as "Weibo_Resp
    // {errCode=0, ...}".
    context.setJSModule(RCTDeviceEventEmitter.class, (name, data) -> events.add(name + " " + data));
    // get(0) relies on the package returning exactly one module.
    module = (WeiboModule) new WeiboPackage().createNativeModules(context).get(0);
  }

  static String share(Map<String, String> values) throws Exception {
    WritableMap data = Arguments.createMap();
    values.forEach(data::putString);
    // The callback counts its invocations, and the test expects one per share.
    module.shareToWeibo(data, args -> System.out.println("callback " + ++calls));
    // This is the intent the share handler started. If nothing was started it is null, and the
    // next line throws.
    var sent = Shadows.shadowOf(activity).getNextStartedActivity();
    Object message = sent.getSerializableExtra("message");
    String got = "appKey: " + sent.getStringExtra("appKey");
    // Flattens the message by listing the public fields of each non-null part (textObject,
    // imageObject, mediaObject) and printing any Bitmap as "image". A text share therefore gives
    // "appKey: K, text: Hello, title: Hi, bitmap: image".
    for (Field part : message.getClass().getFields()) {
      Object object = part.get(message);
      for (Field field : object == null ? new Field[0] : object.getClass().getFields()) {
        Object value = field.get(object);
        got += ", " + field.getName() + ": " + (value instanceof Bitmap ? "image" : value);
      }
    }
    return got;
  }

  static void answer(int result) {
    // Creating the entry activity with a "result" extra plays the Weibo app returning to the
    // module.
    Robolectric.buildActivity(WeiboModule.SinaEntryActivity.class, new Intent().putExtra("result", result)).create();
  }

  @Test
  public void run() throws Exception {
    Map<String, String> values = new HashMap<>();
    // A property such as -Dshare.type=text becomes the key "type", because substring(6) drops
    // "share.".
    for (String key : System.getProperties().stringPropertyNames()) {
      if (key.startsWith("share.")) {
        values.put(key.substring(6), System.getProperty(key));
      }
    }
    start();
    System.out.println("Weibo app got " + share(values));
    // With no -Dresult the value is 0, which the handler reports as success.
    answer(Integer.getInteger("result", 0));
    System.out.println("JS got " + events);
  }
}
