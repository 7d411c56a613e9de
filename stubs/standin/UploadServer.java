// Stand-in for the company's upload server, which can't be had here: a small HTTPS server on this
// machine that stores each session file posted to fileupload.php and answers TADSJSONSync for a
// file it has stored. Its certificate, for uploads.example, is made with the JDK's keytool when
// it first starts, and the JVM is told to trust it. The JVM's HTTPS proxy settings route the
// app's upload URLs to a tunnel in front of it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class UploadServer {

    private static final Pattern USER_FILE = Pattern.compile(
            "name=\"userfile\"; filename=\"([^\"]+)\"\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n--", Pattern.DOTALL);

    private static final char[] PASSWORD = "uploads".toCharArray();
    private static SSLContext tls;

    private final HttpsServer server;
    private final ServerSocket proxy;
    private final Path folder;

    /**
     * Listens on free ports of 127.0.0.1, keeps uploads in the given folder, and points the JVM's
     * HTTPS proxy, and so the app's upload, at its tunnel.
     */
    public UploadServer(Path folder) throws IOException {
        this.folder = folder;
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/fileupload.php", this::upload);
        server.createContext("/ClearsightService.asmx/TADSJSONSync", this::sync);
        server.start();
        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            try {
                while (true) {
                    Socket client = proxy.accept();
                    daemon(() -> tunnel(client));
                }
            } catch (IOException stopped) {
                // stop() closed the tunnel's socket
            }
        });
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
    }

    public void stop() throws IOException {
        proxy.close();
        server.stop(0);
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /**
     * The server's key and certificate, which this JVM's HTTPS connections trust from then on.
     */
    private static synchronized SSLContext tls() throws IOException {
        if (tls == null) {
            Path store = Files.createTempDirectory("uploads-tls").resolve("server.p12");
            Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "uploads", "-keyalg", "EC", "-dname", "CN=uploads.example",
                    "-ext", "SAN=dns:uploads.example", "-validity", "30", "-storetype", "PKCS12",
                    "-keystore", store.toString(), "-storepass", new String(PASSWORD))
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            try {
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool exited with " + keytool.exitValue());
                }
                KeyStore keys = KeyStore.getInstance(store.toFile(), PASSWORD);
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagers.init(keys, PASSWORD);
                TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagers.init(keys);
                tls = SSLContext.getInstance("TLS");
                tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            } catch (InterruptedException | GeneralSecurityException e) {
                throw new IOException("No certificate for the upload server", e);
            }
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        }
        return tls;
    }

    private static Thread daemon(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /**
     * Answers a proxy's CONNECT request, then carries the bytes between the client and the
     * server both ways until either side closes.
     */
    private void tunnel(Socket client) {
        try (client; Socket upstream = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream request = client.getInputStream();
            // The request line and its headers end with an empty line.
            for (int lineEnds = 0; lineEnds < 4; ) {
                int b = request.read();
                if (b < 0) {
                    return;
                }
                lineEnds = b == '\r' || b == '\n' ? lineEnds + 1 : 0;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread back = daemon(() -> pipe(upstream, client));
            pipe(client, upstream);
            back.join();
        } catch (IOException | InterruptedException closed) {
            // the client or the server went away
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException closed) {
            // the other direction closed both sockets
        }
    }

    /**
     * Stores the "userfile" part of a multipart POST under its file name.
     */
    private void upload(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher part = USER_FILE.matcher(body);
        if (!"POST".equals(exchange.getRequestMethod()) || !part.find()) {
            answer(exchange, 400, "No userfile in the request");
            return;
        }
        Files.writeString(folder.resolve(part.group(1)), part.group(2));
        answer(exchange, 200, "Uploaded " + part.group(1));
    }

    /**
     * Answers for a file that was uploaded; any other name is not found.
     */
    private void sync(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String name = query == null ? "" : query.replaceFirst("^filename=", "");
        if (name.isEmpty() || !Files.isRegularFile(folder.resolve(name))) {
            answer(exchange, 404, "Unknown file " + name);
            return;
        }
        answer(exchange, 200, "Synced " + name);
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
