/*
 * Stand-in for the deals server that ParkingListLoader asks for the deals list
 * (GET .../update/?query=SPAMLIST&project=<id>). The real server cannot be had; this one answers
 * that query from a data file, <folder>/<id>.txt (one deal per line, in the format Promotion
 * parses), and answers an unknown project or query with the failure body the loader checks for
 * ("<br..."). The program reaches it through the JVM's HTTP proxy setting
 * (http.proxyHost=127.0.0.1, http.proxyPort=<port>), so it accepts absolute request URIs.
 * Usage: java deals.DealsServer <port> <folder>
 */
package deals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

public final class DealsServer {

    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, folder));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, File folder) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String project = null;
        boolean dealsQuery = false;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
            if (kv[0].equals("query")) {
                dealsQuery = value.equals("SPAMLIST");
            } else if (kv[0].equals("project")) {
                project = value;
            }
        }
        File file = project == null || project.indexOf('/') >= 0 || project.indexOf('\\') >= 0
                ? null : new File(folder, project + ".txt");
        byte[] body = dealsQuery && file != null && file.isFile()
                ? Files.readAllBytes(file.toPath())
                : "<br />Unknown project or query".getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Deals stand-in server on 127.0.0.1:" + args[0] + ", data " + args[1]);
    }
}
