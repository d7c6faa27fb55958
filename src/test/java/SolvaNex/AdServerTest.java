/*
 * Checks that the ad screen shows the image served by the local HTTP ad server and that tapping
 * the ad requests that zone's click link. @BeforeAll runs before GameTest's @BeforeEach starts the
 * game, so the proxy properties already point at the server on its free port when the game first
 * fetches an ad.
 */
package SolvaNex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import openx.AdServer;

class AdServerTest extends GameTest
{
    @BeforeAll
    static void startAdServer() throws Exception
    {
        HttpServer server = AdServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
    }

    @Test
    void adScreenShowsTheServedAd()
    {
        waitForScreen(M.Gamead1);
        // 0x40a0c0 is the colour AdServer fills its served image with, so this pixel shows that
        // the served ad was drawn.
        assertEquals(0x40a0c0, pixel(160, 240));
        tap(10, 470);
        waitFor(() -> requests.contains("http://www.aditute.com/openx-server/www/delivery/ck.php?zoneid=100"), 2000);
    }
}
