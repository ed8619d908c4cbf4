// Stand-in for the stats site's API: takes the plug-in's form posts on loopback, keeps them and answers JSON.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatsSite {

    public final List<Map<String, String>> posts = new CopyOnWriteArrayList<>();
    private final Collection<String> keys;
    private final HttpServer http;

    public StatsSite(int port, Collection<String> keys) throws IOException {
        this.keys = keys;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/index.php", this::answer);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        StatsSite site = new StatsSite(Integer.parseInt(args[0]), Arrays.asList(args).subList(1, args.length));
        System.out.println("Stats site at http://127.0.0.1:" + site.getPort() + "/api/index.php");
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] field = pair.split("=", 2);
            form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8), field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
        }
        String answer = "{\"result\":\"success\"}";
        if (!keys.contains(form.get("serverKey"))) {
            answer = "{\"result\":\"error\",\"reason\":\"Unknown server key\"}";
        } else if (!Set.of("server", "player", "kill").contains(form.get("action"))) {
            answer = "{\"result\":\"error\",\"reason\":\"Unknown action\"}";
        } else {
            System.out.println(form);
            posts.add(form);
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
