/*
 * React Native native module that shares text, images or web-page cards to Weibo through the Sina
 * SDK and reports the outcome to JavaScript as a device event. The constructor installs the SDK
 * and keeps the React context in a static field. shareToWeibo builds a WeiboMultiMessage from the
 * JS map, downloading any image synchronously through returnBitMap, and hands it to a share
 * handler bound to the current activity. SinaEntryActivity receives the SDK's result intent and
 * uses the static context to emit a "Weibo_Resp" event carrying a type, a message and an error
 * code.
 */
package cn.velrezo.modules.weibo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class WeiboModule extends ReactContextBaseJavaModule {
  private static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
  /**
   * Static so that SinaEntryActivity, which the system creates without any reference to this
   * module, can still emit events; it holds the context of the most recently constructed module.
   */
  public static ReactContext mReactContext;

  private WbShareHandler shareHandler;
  private AuthInfo mAuthInfo;
  private String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

  private static final String RCTWBShareTypeText = "text";
  private static final String RCTWBShareTypeImage = "image";
  private static final String RCTWBShareTypeMedia = "media";

  private static final String RCTWBEventName = "Weibo_Resp";

  public WeiboModule(ReactApplicationContext reactContext) {
    super(reactContext);
    mReactContext = reactContext;

    mAuthInfo = new AuthInfo(getReactApplicationContext(), APP_KEY, REDIRECT_URL, null);
    // Running the install in the constructor means it has happened before JavaScript can call
    // shareToWeibo.
    WbSdk.install(getReactApplicationContext(), mAuthInfo);

    Log.i("pail-wewewewewewewe", "WbSdk.install");
  }

  /**
   * JavaScript listeners subscribe by eventName on the device event emitter; params may be null.
   */
  public static void sendEvent(ReactContext reactContext, String eventName, @Nullable WritableMap params) {
    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
            .emit(eventName, params);
  }

  @Override
  public String getName() {
    // JavaScript looks the module up under this name.
    return "RCTWeiboAPI";
  }

  /**
   * Builds a fresh handler on every call, so it is bound to whichever activity is in the
   * foreground when a share starts.
   */
  public void init() {
    Log.i("pail-wewewewewewewe", "init");
    shareHandler = new WbShareHandler(getCurrentActivity());
    shareHandler.registerApp();

  }

  // Downloads the image at the given URL; returns null if it can't be loaded.
  public Bitmap returnBitMap(String url) {
    URL myFileUrl = null;
    Bitmap bitmap = null;
    try {
      myFileUrl = new URL(url);
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }
    // A malformed URL leaves myFileUrl null, so the method returns null without opening a
    // connection.
    if (myFileUrl == null) {
      return bitmap;
    }
    try {
      URLConnection conn = myFileUrl.openConnection();
      conn.setDoInput(true);
      conn.connect();
      InputStream is = conn.getInputStream();
      // BitmapFactory returns null when the stream is not a decodable image, so such responses
      // also yield null. The download blocks the calling thread.
      bitmap = BitmapFactory.decodeStream(is);
      is.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return bitmap;
  }

  private TextObject getTextObj(ReadableMap data) {
    TextObject textObject = new TextObject();
    textObject.text = data.getString("text");
    textObject.title = data.getString("title");
    return textObject;
  }

  private ImageObject getImageObj(ReadableMap data) {
    ImageObject imageObject = new ImageObject();

    // If the download fails, the null bitmap is passed on as is.
    imageObject.setImageObject(returnBitMap(data.getString("imageUrl")));



    return imageObject;
  }

  private WebpageObject getWebpageObj(ReadableMap data) {
    WebpageObject mediaObject = new WebpageObject();

    // Each card gets a freshly generated GUID as its identifier.
    mediaObject.identify = Utility.generateGUID();
    mediaObject.title = data.getString("title");
    mediaObject.description = data.getString("description");


    mediaObject.setThumbImage(returnBitMap(data.getString("imageUrl")));


    mediaObject.actionUrl = data.getString("actionUrl");
    // The description doubles as the default text of the post.
    mediaObject.defaultText = data.getString("description");

    return mediaObject;
  }

  @ReactMethod
  public void shareToWeibo(ReadableMap data, Callback callback) {
    init();
    String shareType = data.getString("type");
    WeiboMultiMessage weiboMessage = new WeiboMultiMessage();


    // The "text" type also attaches the image from imageUrl, so the map must carry imageUrl as
    // well. An unrecognised type leaves the message empty, but it is still sent.
    if (shareType.equals(RCTWBShareTypeText)) {
      weiboMessage.textObject = getTextObj(data);
      weiboMessage.imageObject = getImageObj(data);
    } else if (shareType.equals(RCTWBShareTypeImage)) {
      weiboMessage.imageObject = getImageObj(data);
    } else if (shareType.equals(RCTWBShareTypeMedia)) {
      weiboMessage.mediaObject = getWebpageObj(data);
    }

Log.i("pail-wewewewewewewe","分享---start");
    shareHandler.shareMessage(weiboMessage, false);

   // Invoked with no arguments as soon as shareMessage returns. The actual result arrives later as
   // a Weibo_Resp event.
   callback.invoke();

  }

  /**
   * Entry point for the SDK's share result: onCreate hands the launching intent to doResultIntent
   * with this activity as the callback, and the result is reported through one of the three
   * methods below.
   */
  public static class SinaEntryActivity extends Activity implements WbShareCallback {
    public WbShareHandler shareHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Log.i("pail-wewewewewewewe", "SinaEntryActivity create");
      shareHandler = new WbShareHandler(this);
      shareHandler.doResultIntent(getIntent(), this);
    }


    @Override
    public void onWbShareSuccess() {
      Log.i("pail-wewewewewewewe", "分享成功");
      WritableMap event = Arguments.createMap();
      event.putString("type", "WBSendMessageToWeiboResponse");
      event.putString("errMsg", "WeiBoShare Success");
      event.putInt("errCode", 0);
      sendEvent(mReactContext, RCTWBEventName, event);
    }


    @Override
    public void onWbShareCancel() {
      Log.i("pail-wewewewewewewe", "分享取消");
      WritableMap event = Arguments.createMap();

      event.putString("type", "WBSendMessageToWeiboResponse");
      event.putString("errMsg", "Cancel");
      // Cancel and failure both use errCode -1, so JavaScript must read errMsg to tell them apart.
      // Success uses 0.
      event.putInt("errCode", -1);
      sendEvent(mReactContext, RCTWBEventName, event);
    }

    @Override
    public void onWbShareFail() {

      Log.i("pail-wewewewewewewe", "分享失败000");
      WritableMap event = Arguments.createMap();
      event.putString("type", "WBSendMessageToWeiboResponse");
      event.putString("errMsg", "WeiBo API invoke returns false.");
      event.putInt("errCode", -1);
      sendEvent(mReactContext, RCTWBEventName, event);
    }


  }


}
