// Stand-in for the company's upload server, which can't be had here: a small HTTP server on this
// machine that stores each session file posted to fileupload.php and answers TADSJSONSync for a
// file it has stored. The JVM's HTTP proxy settings route the app's upload URLs to it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UploadServer {

    private static final Pattern USER_FILE = Pattern.compile(
            "name=\"userfile\"; filename=\"([^\"]+)\"\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n--", Pattern.DOTALL);

    private final HttpServer server;
    private final Path folder;

    /**
     * Listens on a free port of 127.0.0.1, keeps uploads in the given folder, and points the
     * JVM's HTTP proxy, and so the app's upload, at itself.
     */
    public UploadServer(Path folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/fileupload.php", this::upload);
        server.createContext("/ClearsightService.asmx/TADSJSONSync", this::sync);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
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
