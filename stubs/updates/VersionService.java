/*
 * STAND-IN (stubs/): the updater's version service, which cannot be reached from here. It answers
 * GET {baseUrl}v1/Application/{regionCode}/android with the CheckVersionResponse kept in the data file
 * stubs/data/updates/{regionCode}.json (404 with an ErrorResponse when there is none), its appUrl's host
 * rewritten to this server, and serves the offered file from stubs/data/updates/files/ at that URL.
 * The updater's client (co.za...network.ApiClient) is pointed here by the system property
 * ApiClient.BASE_URL_PROPERTY = baseUrl(). JDK HttpServer on 127.0.0.1, port 0 (any free port) by default.
 */
package stubs.updates;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VersionService {
    public static final File DEFAULT_DATA_DIR = new File("stubs/data/updates");

    private static final Pattern VERSION_PATH = Pattern.compile("/api/v1/Application/([A-Za-z0-9_-]+)/android");
    private static final Pattern FILE_PATH = Pattern.compile("/files/([A-Za-z0-9_-][A-Za-z0-9._-]*)");

    private final File dataDir;
    private final int requestedPort;
    private final Map<String, JsonObject> offers = new ConcurrentHashMap<>();
    private HttpServer server;
    private volatile int port;

    public VersionService() {
        this(DEFAULT_DATA_DIR, 0);
    }

    public VersionService(File dataDir, int port) {
        this.dataDir = dataDir;
        this.requestedPort = port;
    }

    public synchronized VersionService start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        server.createContext("/api/", this::answerVersion);
        server.createContext("/files/", this::serveFile);
        server.start();
        port = server.getAddress().getPort();
        return this;
    }

    /** The base URL for the updater's client, ending in "/". */
    public String baseUrl() {
        return origin() + "/api/";
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** A test's own call: from now on, offer appVersion (with forceUpdate) for regionCode instead of its data file's. */
    public void setOffer(String regionCode, String appVersion, boolean forceUpdate) {
        JsonObject offer = new JsonObject();
        offer.addProperty("appVersion", appVersion);
        offer.addProperty("forceUpdate", forceUpdate);
        offers.put(regionCode, offer);
    }

    /** Back to the data files' offers. */
    public void clearOffers() {
        offers.clear();
    }

    private String origin() {
        return "http://127.0.0.1:" + port;
    }

    private void answerVersion(HttpExchange exchange) throws IOException {
        Matcher m = VERSION_PATH.matcher(exchange.getRequestURI().getPath());
        if (!"GET".equals(exchange.getRequestMethod()) || !m.matches()) {
            sendError(exchange, 404, "Not found");
            return;
        }
        String region = m.group(1);
        File data = new File(dataDir, region + ".json");
        if (!data.isFile()) {
            sendError(exchange, 404, "No application found for region " + region);
            return;
        }
        JsonObject answer = JsonParser.parseString(
                new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject offer = offers.get(region);
        if (offer != null) {
            offer.entrySet().forEach(e -> answer.add(e.getKey(), e.getValue()));
        }
        if (answer.has("appUrl") && !answer.get("appUrl").isJsonNull()) {
            URI offered = URI.create(answer.get("appUrl").getAsString());
            answer.addProperty("appUrl", origin() + offered.getRawPath());
        }
        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        Matcher m = FILE_PATH.matcher(exchange.getRequestURI().getPath());
        File file = m.matches() ? new File(new File(dataDir, "files"), m.group(1)) : null;
        if (!"GET".equals(exchange.getRequestMethod()) || file == null || !file.isFile()) {
            sendError(exchange, 404, "No such file");
            return;
        }
        send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
    }

    private void sendError(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("errorMessage", message);
        error.addProperty("errorCode", String.valueOf(status));
        send(exchange, status, "application/json", error.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
