// Stand-in for the Weibo SDK. The Weibo app, played in this process, reads "message" and "appKey"
// and answers "result".
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
  private final Activity activity;

  public WbShareHandler(Activity activity) {
    this.activity = activity;
  }

  /**
   * Empty here, whereas the SDK's version registers the app with Weibo.
   */
  public void registerApp() {
  }

  public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
    activity.startActivity(new Intent("com.sina.weibo.sdk.SHARE").putExtra("message", message).putExtra("appKey", WbSdk.authInfo.appKey));
  }

  public void doResultIntent(Intent intent, WbShareCallback callback) {
    // A missing "result" extra reads as -1, which reports failure.
    switch (intent.getIntExtra("result", -1)) {
      case 0 -> callback.onWbShareSuccess();
      case 1 -> callback.onWbShareCancel();
      default -> callback.onWbShareFail();
    }
  }
}
