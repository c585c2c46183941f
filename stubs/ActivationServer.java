/*
 * Stand-in for the activation server, a licence server that can't be had here.
 * It always refuses: every request is answered 200 with header rc other than "S".
 * Start it before the app: java stubs/ActivationServer.java
 * It listens on loopback at the port of Activation-URL in network.jad.
 */
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;

public class ActivationServer {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8090), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("rc", "F");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.out.println("Activation stand-in on http://localhost:8090/ (always refuses)");
    }
}
