/*
 * Stand-in for the game's ad server (an OpenX server at aditute.com), which cannot be reached
 * from here: a plain HTTP server on 127.0.0.1 that the game reaches through the JVM's
 * http.proxyHost and http.proxyPort properties. For afr.php it answers a small HTML snippet
 * with a click link and an image URL for the zone it was asked for; for that image URL, a
 * small blank image. main starts it on the port in http.proxyPort and then MicroEmulator.
 */
package openx;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class AdServer implements HttpHandler
{
    static final String WWW = "http://www.aditute.com/openx-server/www/";
    static final int COLOUR = 0x40a0c0;

    private final byte[] image;

    AdServer() throws IOException
    {
        BufferedImage blank = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < blank.getHeight(); y++)
        {
            for (int x = 0; x < blank.getWidth(); x++)
            {
                blank.setRGB(x, y, COLOUR);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(blank, "png", png);
        image = png.toByteArray();
    }

    /** Starts the server on 127.0.0.1 at the port (0: any free one). */
    public static HttpServer start(int port) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/openx-server/www/", new AdServer());
        server.start();
        return server;
    }

    public void handle(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        System.out.println("ad server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        byte[] body;
        if (path.endsWith("/delivery/afr.php"))
        {
            String zone = "";
            for (String pair : (query == null ? "" : query).split("&"))
            {
                if (pair.startsWith("zoneid="))
                {
                    zone = pair.substring("zoneid=".length());
                }
            }
            body = ("<a href='" + WWW + "delivery/ck.php?zoneid=" + zone + "' target='_blank'><img src='"
                    + WWW + "images/zone" + zone + ".png' border='0' alt='' /></a>").getBytes("ISO-8859-1");
            exchange.getResponseHeaders().set("Content-Type", "text/html");
        }
        else if (path.startsWith("/openx-server/www/images/"))
        {
            // Every image path gets the same blank image whatever the zone, unlike the real ad
            // server, which sends each zone's own banner.
            body = image;
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        }
        else
        {
            // ck.php ends up here with a 404, whereas the real server's ck.php logs the click and
            // redirects.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws Exception
    {
        start(Integer.getInteger("http.proxyPort", 8089).intValue());
        org.microemu.app.Main.main(args);
    }
}
