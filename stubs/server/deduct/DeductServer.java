// Stand-in for the game server's deduct endpoint (a game's server and a billing step, not rebuilt
// here): an HTTP server on 127.0.0.1 at the port and path of order_notify_url in the plugin's
// settings file. It reads each posted order and answers that there is no balance to deduct
// (code 32003); only a test's own call to start gives it another answer.
package deduct;

import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeductServer {
    private static final Pattern TRADE_CODE = Pattern.compile("\"trade_code\":\"([^\"]*)\"");

    public static void main(String[] args) throws IOException {
        URL url = deductUrl();
        start(url, DeductServer::noBalance);
        System.out.println("deduct stand-in listening at " + url);
    }

    /**
     * The deduct URL of the plugin's settings file.
     */
    public static URL deductUrl() throws IOException {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/ysdk.properties")) {
            settings.load(in);
        }
        return new URL(settings.getProperty("order_notify_url"));
    }

    /**
     * Serves url: each posted order (URL-encoded JSON) gets the JSON that answer gives for it.
     */
    public static HttpServer start(URL url, Function<String, String> answer) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            String order;
            try (InputStream in = exchange.getRequestBody()) {
                order = URLDecoder.decode(new String(in.readAllBytes(), StandardCharsets.UTF_8), "utf-8");
            }
            byte[] body = answer.apply(order).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    static String noBalance(String order) {
        Matcher trade = TRADE_CODE.matcher(order);
        String tradeCode = trade.find() ? trade.group(1) : "";
        System.out.println("deduct stand-in: order " + tradeCode + " not paid");
        return "{\"code\":32003,\"msg\":\"no balance to deduct for order " + tradeCode + "\"}";
    }
}
