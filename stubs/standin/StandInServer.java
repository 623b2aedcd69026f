/*
 * Stand-in for the servers that the app calls (content, config, sign-in, sports, replica editions, e-paper
 * feeds, comments, podcasts, comics): one small HTTP and HTTPS server on this machine. The hosts that the code
 * names are pointed at it by the JVM's jdk.net.hosts.file (target/standin/hosts, made by build/android.sh from
 * hosts.txt beside this file), with a local certificate that the JVM trusts. It serves what a run stores in it,
 * by host and path, and the routes that each part registers.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /** A route answers the requests to one host whose path starts with a prefix. */
    public interface Route {
        /** Returns the answer, or null to fall through to what is stored. */
        Answer handle(String method, String path, String query, byte[] body) throws IOException;
    }

    public static final class Answer {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Answer(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Answer json(String json) {
            return new Answer(200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    /*
     * Robolectric loads this class once per sandbox, and a test run may have several: the one server and what it
     * serves are kept where every sandbox finds them (in the JVM's properties), in JDK types only.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> state() {
        synchronized (System.getProperties()) {
            Object state = System.getProperties().get("standin.state");
            if (state == null) {
                Map<String, Object> fresh = new ConcurrentHashMap<>();
                fresh.put("stored", new ConcurrentHashMap<String, Object[]>());
                fresh.put("routes", new CopyOnWriteArrayList<Object[]>());
                fresh.put("log", new CopyOnWriteArrayList<String>());
                System.getProperties().put("standin.state", fresh);
                state = fresh;
            }
            return (Map<String, Object>) state;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object[]> stored() {
        return (Map<String, Object[]>) state().get("stored");
    }

    @SuppressWarnings("unchecked")
    private static List<Object[]> routes() {
        return (List<Object[]>) state().get("routes");
    }

    @SuppressWarnings("unchecked")
    private static List<String> log() {
        return (List<String>) state().get("log");
    }

    private StandInServer() {}

    /** Starts the server once per JVM on the address that the hosts file names (port 80 and 443). */
    public static void start() {
        Map<String, Object> state = state();
        synchronized (state) {
            if (state.containsKey("started")) return;
            startServers();
            state.put("started", Boolean.TRUE);
        }
    }

    private static void startServers() {
        String address = System.getProperty("standin.address", "127.0.0.1");
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
            http.createContext("/", StandInServer::serve);
            http.start();
            String keystore = System.getProperty("standin.keystore");
            if (keystore != null) {
                char[] password = "standin".toCharArray();
                KeyStore store = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(keystore)) {
                    store.load(in, password);
                }
                KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keys.init(store, password);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(keys.getKeyManagers(), null, null);
                HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                https.createContext("/", StandInServer::serve);
                https.start();
            }
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server: " + e, e);
        }
    }

    /** Stores an answer for host + path (the path may carry a query, which then must match too). */
    public static void store(String host, String path, String contentType, byte[] body) {
        stored().put(host + path, new Object[] {200, contentType, body});
    }

    public static void storeJson(String host, String path, String json) {
        store(host, path, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    /** Registers a route for a host (or "*" for any) and a path prefix. */
    public static void route(String host, String pathPrefix, Route route) {
        Function<Object[], Object[]> handler = request -> {
            try {
                Answer answer = route.handle((String) request[0], (String) request[1], (String) request[2], (byte[]) request[3]);
                return answer == null ? null : new Object[] {answer.status, answer.contentType, answer.body};
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        };
        routes().add(0, new Object[] {host, pathPrefix, handler});
    }

    /** Forgets what was stored and routed, as between two tests. */
    public static void clear() {
        stored().clear();
        routes().clear();
        log().clear();
    }

    /** The requests served so far, as "METHOD host/path?query". */
    public static List<String> requests() {
        return new ArrayList<>(log());
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            String path = exchange.getRequestURI().getRawPath();
            String query = exchange.getRequestURI().getRawQuery();
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            String method = exchange.getRequestMethod();
            log().add(method + " " + host + path + (query == null ? "" : "?" + query));
            Object[] answer = null;
            for (Object[] r : routes()) {
                if ((r[0].equals("*") || r[0].equals(host)) && path.startsWith((String) r[1])) {
                    @SuppressWarnings("unchecked")
                    Function<Object[], Object[]> handler = (Function<Object[], Object[]>) r[2];
                    answer = handler.apply(new Object[] {method, path, query, body});
                    if (answer != null) break;
                }
            }
            if (answer == null && query != null) answer = stored().get(host + path + "?" + query);
            if (answer == null) answer = stored().get(host + path);
            if (answer == null) {
                answer = new Object[] {404, "text/plain", ("nothing stored for " + host + path).getBytes(StandardCharsets.UTF_8)};
            }
            int status = (Integer) answer[0];
            byte[] bytes = (byte[]) answer[2];
            exchange.getResponseHeaders().set("Content-Type", (String) answer[1]);
            boolean head = "HEAD".equals(method);
            exchange.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
            if (!head) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        } finally {
            exchange.close();
        }
    }
}
