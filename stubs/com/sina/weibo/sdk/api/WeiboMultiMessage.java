// Stand-in for the Weibo SDK.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage implements java.io.Serializable {
  public TextObject textObject;
  public ImageObject imageObject;
  public WebpageObject mediaObject;
}
