/*
 * Stand-in: the local processes behind the stand-in servers (Evlara's and the cross-promotion
 * server). The code keeps its own host names; the JVM's standard proxy settings send their requests
 * here, and com.sun.net.httpserver routes each request by path. Plain HTTP comes to server() as
 * absolute-URI requests; HTTPS comes through a CONNECT tunnel to secureServer(), whose certificate,
 * made by the JDK's keytool for the cross-promotion host names, this JVM alone trusts.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class StubServers {

    private static HttpServer server;
    private static HttpsServer secureServer;

    private StubServers() {
    }

    /** Starts the process once on a free loopback port and points the JVM's HTTP proxy at it. */
    public static synchronized HttpServer server() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        }
        return server;
    }

    /** Starts the HTTPS process once on a free loopback port, and a CONNECT tunnel to it that the JVM's HTTPS proxy names. */
    public static synchronized HttpsServer secureServer() {
        if (secureServer == null) {
            try {
                char[] password = "stand-in".toCharArray();
                File store = File.createTempFile("stub-tls", ".p12");
                store.delete();
                store.deleteOnExit();
                Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                        "-alias", "stub", "-keyalg", "RSA", "-dname", "CN=stand-in", "-validity", "2",
                        "-ext", "SAN=dns:sdk.adservice.example,dns:promo-api.example", "-storetype", "PKCS12",
                        "-keystore", store.getPath(), "-storepass", "stand-in").redirectErrorStream(true)
                        .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(store)) {
                    keys.load(in, password);
                }
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagers.init(keys, password);
                TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagers.init(keys);
                SSLContext tls = SSLContext.getInstance("TLS");
                tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
                secureServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                secureServer.setHttpsConfigurator(new HttpsConfigurator(tls));
                secureServer.start();
                HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
                ServerSocket tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
                daemon(() -> {
                    while (true) {
                        tunnel(tunnel.accept());
                    }
                });
                System.setProperty("https.proxyHost", "127.0.0.1");
                System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return secureServer;
    }

    /** Reads a CONNECT request's head, answers 200, then joins the client to the HTTPS process byte for byte. */
    private static void tunnel(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        int matched = 0;
        for (int b; matched < 4 && (b = in.read()) != -1; ) {
            matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : b == '\r' ? 1 : 0;
        }
        Socket server = new Socket(InetAddress.getLoopbackAddress(), secureServer.getAddress().getPort());
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        daemon(() -> pipe(in, server));
        daemon(() -> pipe(server.getInputStream(), client));
    }

    private static void pipe(InputStream from, Socket to) throws IOException {
        try (to) {
            from.transferTo(to.getOutputStream());
        }
    }

    private interface Job {
        void run() throws Exception;
    }

    private static void daemon(Job job) {
        Thread thread = new Thread(() -> {
            try {
                job.run();
            } catch (Exception e) {
                // the connection or the tunnel closed
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** The query string and, for a form POST, the body, as one map. */
    public static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String text : new String[] {query, body}) {
            if (text == null || text.isEmpty()) {
                continue;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(java.net.URLDecoder.decode(key, StandardCharsets.UTF_8),
                        java.net.URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
