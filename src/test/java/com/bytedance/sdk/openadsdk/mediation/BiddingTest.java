package com.bytedance.sdk.openadsdk.mediation;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BiddingTest {
  final List<String> notices = new CopyOnWriteArrayList<>();
  HttpServer server;

  @Before
  public void setUp() throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", x -> {
      notices.add(x.getRequestURI().toString());
      x.sendResponseHeaders(200, -1);
      x.close();
    });
    server.start();
    T.init("{bid_notice_base_url:'http://127.0.0.1:" + server.getAddress().getPort() + "',adn_config:["
        + T.adn("b1") + "," + T.adn("b2") + "," + T.adn("w") + "],slots:["
        + T.slot("bw", "parallel_count:1", T.net("pangle", "p0", 0, "bidding_type:2") + "," + T.net("b1", "s1", 0, "bidding_type:2") + "," + T.net("b2", "s2", 0, "bidding_type:2"), T.net("w", "w1", 2, "m:ok"))
        + "," + T.slot("ww", "parallel_count:1", T.net("b1", "s3", 0, "bidding_type:2"), T.net("w", "w2", 9, "m:ok")) + "]}");
  }

  @After
  public void tearDown() {
    server.stop(0);
  }

  @Test
  public void loadsTheAuctionWinnerAndSendsItsWinNotice() throws Exception {
    T.adapter("b1").token = "5";
    T.adapter("b2").token = "3";
    T.reward("bw").show(null);
    assertTrue(FakeAdapter.log.contains("show s1"));
    assertTrue(FakeAdapter.log.contains("load s1 {\"adn_name\":\"b1\",\"slot_id\":\"s1\",\"price\":\"5\",\"ad_type\":7}"));
    assertFalse(FakeAdapter.log.toString().contains("load s2"));
    assertEquals(2, T.ev("get_bidding_token", "bw").size());
    T.await(() -> notices.contains("/win?adn=b1&price=5"));
    assertEquals(1, T.ev("bidding_win_notice", "bw").size());
  }

  @Test
  public void aHigherWaterfallPriceBeatsTheBidAndSendsItsLossNotice() throws Exception {
    T.adapter("b1").token = "1";
    T.reward("ww").show(null);
    assertTrue(FakeAdapter.log.contains("show w2"));
    assertTrue(FakeAdapter.log.toString().contains("load s3 {"));
    T.await(() -> notices.contains("/loss?adn=b1&price=1"));
    assertEquals(1, T.ev("bidding_loss_notice", "ww").size());
    assertEquals(List.of(), T.ev("bidding_win_notice", "ww"));
  }
}
