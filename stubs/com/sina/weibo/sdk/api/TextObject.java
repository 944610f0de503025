// Stand-in for the Weibo SDK.
package com.sina.weibo.sdk.api;

public class TextObject {
  public String text;
  public String title;
}
