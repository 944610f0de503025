/*
 * Checks WeiboModule end to end with WeiboExample's helpers. The first test shares text, image and
 * web pages whose images come from a local HTTP server. The second test feeds each Weibo reply
 * code back and checks the event that reaches JS.
 */
package cn.velrezo.modules.weibo;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static cn.velrezo.modules.weibo.WeiboExample.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class WeiboModuleTest {
  @Test
  public void sharesTextImageAndWebPage() throws Exception {
    // Port 0 picks a free port. Only "/a" has a handler, and it answers with a 2x2 PNG.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/a", exchange -> {
      // A length of 0 means the body is sent chunked.
      exchange.sendResponseHeaders(200, 0);
      Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, exchange.getResponseBody());
      exchange.close();
    });
    server.start();
    String url = "http://127.0.0.1:" + server.getAddress().getPort();
    start();
    assertEquals("RCTWeiboAPI", module.getName());
    assertEquals("appKey: YOUR_WEIBO_APP_KEY, text: Hello, title: Hi, bitmap: image",
        share(Map.of("type", "text", "text", "Hello", "title", "Hi", "imageUrl", url + "/a")));
    assertEquals("appKey: YOUR_WEIBO_APP_KEY, bitmap: image", share(Map.of("type", "image", "imageUrl", url + "/a")));
    var page = Map.of("type", "media", "title", "T", "description", "D", "actionUrl", "u", "imageUrl", url + "/a");
    String web = share(page);
    // Only the tail is compared because mediaObject's earlier field, identify, is not fixed.
    assertTrue(web.endsWith(", title: T, description: D, actionUrl: u, defaultText: D, thumbImage: image"));
    // The tail is the same for both shares, so the difference must lie in the earlier fields.
    assertNotEquals(web, share(page));
    // Four shares have run so far and each invoked the callback once.
    assertEquals(4, calls);
    // "a" is not a fetchable URL, so no bitmap is set.
    assertTrue(share(Map.of("type", "image", "imageUrl", "a")).endsWith("bitmap: null"));
    // The server root has no handler and answers 404, so again no image.
    assertTrue(share(Map.of("type", "image", "imageUrl", url)).endsWith("bitmap: null"));
  }

  @Test
  public void weiboAnswersReachJs() {
    start();
    // Result 0 maps to success, 1 to cancel, and any other code to failure.
    String[] answers = {"0, errMsg=WeiBoShare Success", "-1, errMsg=Cancel", "-1, errMsg=WeiBo API invoke returns false."};
    for (int result = 0; result < 3; result++) {
      answer(result);
      // Indexing by result assumes this test's replies are the only events in the list.
      assertEquals("Weibo_Resp {errCode=" + answers[result] + ", type=WBSendMessageToWeiboResponse}", events.get(result));
    }
  }
}
