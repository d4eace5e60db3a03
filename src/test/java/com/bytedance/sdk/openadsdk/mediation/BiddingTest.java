/*
 * Runs two rewarded slots through bidding against a waterfall. It checks which network loads and
 * shows, and which win or loss notice reaches the bid notice URL. setUp starts an HTTP server on a
 * free local port that records each request path. It then points the SDK's notice base URL at that
 * server, so a notice arrives as a path such as /win?adn=b1&price=5. Each test sets the bidders'
 * tokens on the adapter instances the initializer holds before loading, and the token string comes
 * back as the price in the bid response.
 */
package com.bytedance.sdk.openadsdk.mediation;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Checks the bidding auction against the waterfall and the win and loss notices sent to a local
 * notice server.
 */
@RunWith(RobolectricTestRunner.class)
public class BiddingTest {
    /**
     * Request paths as received; copy-on-write because the server's handler thread writes while
     * the test thread reads.
     */
    private final List<String> notices = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port; the real one is read back when building the
        // settings.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            notices.add(exchange.getRequestURI().toString());
            // Length -1 sends the 200 with no body, so each notice request completes at once.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // Slot bw has three bidders: with tokens 5 and 3, b1 at 5 beats b2 at 3 and also the
        // waterfall entry at cpm 2.
        String auctionBidding = MediationTestSupport.networkEntry("pangle", "p0", 0, "bidding_type:2")
                + "," + MediationTestSupport.networkEntry("b1", "s1", 0, "bidding_type:2")
                + "," + MediationTestSupport.networkEntry("b2", "s2", 0, "bidding_type:2");
        String auctionWaterfall = MediationTestSupport.networkEntry("w", "w1", 2, "load_result:ok");
        String lowBidding = MediationTestSupport.networkEntry("b1", "s3", 0, "bidding_type:2");
        // Slot ww pairs one bidder with a waterfall entry at cpm 9, so a bid of 1 loses to it.
        String highWaterfall = MediationTestSupport.networkEntry("w", "w2", 9, "load_result:ok");
        String auctionSlot =
                MediationTestSupport.slotSettings("bw", "parallel_count:1", auctionBidding, auctionWaterfall);
        String waterfallWinSlot =
                MediationTestSupport.slotSettings("ww", "parallel_count:1", lowBidding, highWaterfall);
        MediationTestSupport.init("{bid_notice_base_url:'http://127.0.0.1:" + server.getAddress().getPort()
                + "',adn_config:[" + MediationTestSupport.adnConfig("b1") + ","
                + MediationTestSupport.adnConfig("b2") + "," + MediationTestSupport.adnConfig("w")
                + "],slots:[" + auctionSlot + "," + waterfallWinSlot + "]}");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * The highest token price wins over the other bidder and the lower waterfall entry.
     */
    @Test
    public void loadsTheAuctionWinnerAndSendsItsWinNotice() throws Exception {
        MediationTestSupport.adapter("b1").token = "5";
        MediationTestSupport.adapter("b2").token = "3";
        MediationTestSupport.loadRewardedAd("bw").show(null);
        assertTrue(FakeAdapter.log.contains("show s1"));
        assertTrue(FakeAdapter.log.contains(
                "load s1 {\"adn_name\":\"b1\",\"slot_id\":\"s1\",\"price\":\"5\",\"ad_type\":7}"));
        assertFalse(FakeAdapter.log.toString().contains("load s2"));
        assertEquals(2, MediationTestSupport.events("get_bidding_token", "bw").size());
        // Notices go out asynchronously, so poll until the server has recorded the win path.
        MediationTestSupport.awaitUntil(() -> notices.contains("/win?adn=b1&price=5"));
        assertEquals(1, MediationTestSupport.events("bidding_win_notice", "bw").size());
    }

    @Test
    public void aHigherWaterfallPriceBeatsTheBidAndSendsItsLossNotice() throws Exception {
        MediationTestSupport.adapter("b1").token = "1";
        MediationTestSupport.loadRewardedAd("ww").show(null);
        assertTrue(FakeAdapter.log.contains("show w2"));
        assertTrue(FakeAdapter.log.toString().contains("load s3 {"));
        // The losing bid still had its ad loaded (s3 above); only a loss notice carrying price 1
        // is sent, and no win notice.
        MediationTestSupport.awaitUntil(() -> notices.contains("/loss?adn=b1&price=1"));
        assertEquals(1, MediationTestSupport.events("bidding_loss_notice", "ww").size());
        assertEquals(List.of(), MediationTestSupport.events("bidding_win_notice", "ww"));
    }
}
