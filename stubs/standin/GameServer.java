package standin;

import static java.net.HttpURLConnection.HTTP_BAD_REQUEST;
import static java.net.HttpURLConnection.HTTP_INTERNAL_ERROR;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;
import static java.net.HttpURLConnection.HTTP_OK;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the app's game server, which can't be had here. It listens on 127.0.0.1:8089
 * (R.string.cfg_base_url) in the JVM that starts it, serves every endpoint of api/*.java and the
 * shop images of api/mobile/2.0/content_assets.php from the files under stubs/data/ (read relative
 * to the working directory, the project root), and records what the app posts.
 *
 * A player code is a file games/CODE.json: the game answer (playerscode, token, data = the game),
 * its dynamic chapters ("dynamic", released once a form of that code was submitted) and its
 * result page ("result"); or an error answer (errorcode, errormessage), sent with HTTP 400 like
 * the 1000 of an unknown code. Assets and shop images are assets/CODE.*.
 *
 * It also stands in for Google's Firebase Installations server, which the Firebase library calls
 * at https://firebaseinstallations.googleapis.com: start() routes that host of this JVM to this
 * server, which gives each installation id it is sent a refresh token and auth tokens.
 */
public final class GameServer {

    public static final int PORT = 8089;

    private static final File DATA = new File("stubs/data");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String RUNNING = "standin.GameServer";
    private static final String INSTALLATIONS_HOST = "firebaseinstallations.googleapis.com";

    private static HttpServer server;
    /** Counts logins; only the server's one dispatcher thread touches it. */
    private static int sessions = 0;

    /** Posted bodies per endpoint: "auth", "auth?action=1", "gamestate", "formsubmit", ... */
    private static final Map<String, List<String>> posted = new ConcurrentHashMap<>();
    /** Per player code: the team name posted with its states, and the count of posted states. */
    private static final Map<String, String> teamNames = new ConcurrentHashMap<>();
    private static final Map<String, Integer> stateCounts = new ConcurrentHashMap<>();
    private static final Set<String> formsSubmitted = ConcurrentHashMap.newKeySet();

    private GameServer() {}

    /**
     * Starts the server unless it runs. Each Robolectric sandbox loads this class anew, so the
     * server another sandbox of this JVM left running is kept in the system properties and
     * stopped here first.
     */
    public static synchronized void start() {
        Object running = System.getProperties().get(RUNNING);
        if (server != null && running == server) {
            return;
        }
        if (running instanceof HttpServer) {
            ((HttpServer) running).stop(0);
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", GameServer::handle);
        server.start();
        System.getProperties().put(RUNNING, server);
        routeInstallationsHere();
    }

    /**
     * Sends the JVM's https requests to the Firebase Installations host to this server over http;
     * other https hosts keep the JVM's own handler. A JVM takes one handler factory, once.
     */
    private static void routeInstallationsHere() {
        if (System.getProperties().putIfAbsent(RUNNING + ".routed", Boolean.TRUE) != null) {
            return;
        }
        try {
            // A URL made with a context of the same protocol keeps the context's handler.
            final URL jvmHttps = new URL("https://localhost/");
            final URLStreamHandler https = new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    if (INSTALLATIONS_HOST.equals(url.getHost())) {
                        return new URL("http", "127.0.0.1", PORT, url.getFile()).openConnection();
                    }
                    return new URL(jvmHttps, url.toExternalForm()).openConnection();
                }
            };
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? https : null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stops the server and forgets what was posted. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            System.getProperties().remove(RUNNING, server);
            server = null;
        }
        posted.clear();
        teamNames.clear();
        stateCounts.clear();
        formsSubmitted.clear();
    }

    /** The bodies posted to one endpoint, oldest first, e.g. posted("notificationdevice?type=register"). */
    public static List<String> posted(String endpoint) {
        List<String> bodies = posted.get(endpoint);
        return bodies == null ? new ArrayList<String>() : new ArrayList<>(bodies);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        InputStream in = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        String body = new String(readAll(in), StandardCharsets.UTF_8);
        if ("POST".equals(exchange.getRequestMethod())) {
            String key = name + (query.containsKey("action") ? "?action=" + query.get("action") : "")
                    + (query.containsKey("type") ? "?type=" + query.get("type") : "");
            posted.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(body);
        }
        try {
            switch (name) {
                case "assets":
                case "content_assets.php":
                    sendAsset(exchange, query.get("code"));
                    return;
                case "auth":
                    sendJson(exchange, HTTP_OK, query.containsKey("action") ? answer(0, "") : login(body));
                    return;
                case "config":
                    sendJson(exchange, HTTP_OK, wrap(read("config.json")));
                    return;
                case "game":
                case "chapter":
                case "gameresult":
                case "formsubmit":
                    sendGameAnswer(exchange, name, query, body);
                    return;
                case "gamestate":
                    recordStates(query.get("token"), body);
                    sendJson(exchange, HTTP_OK, answer(0, ""));
                    return;
                case "installations":
                    sendJson(exchange, HTTP_OK, installation(body));
                    return;
                case "authTokens:generate":
                    // projects/{project}/installations/{fid}/authTokens:generate
                    sendJson(exchange, HTTP_OK, authToken(path.split("/")[5]));
                    return;
                case "location":
                case "notificationdevice":
                    sendJson(exchange, HTTP_OK, answer(0, ""));
                    return;
                default:
                    // shows, locations, events, games, dates, news and filters of the shop
                    File shop = new File(DATA, "shop/" + name + ".json");
                    if (shop.isFile()) {
                        sendJson(exchange, HTTP_OK, wrap(read("shop/" + name + ".json")));
                    } else {
                        send(exchange, HTTP_NOT_FOUND, "text/plain", new byte[0]);
                    }
            }
        } catch (RuntimeException e) {
            send(exchange, HTTP_INTERNAL_ERROR, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject login(String body) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        String username = string(request, "username");
        String password = string(request, "password");
        if (username.isEmpty() || password.isEmpty()) {
            return answer(401, "Bitte Benutzername und Passwort eingeben.");
        }
        for (JsonElement element : read("users.json").getAsJsonArray()) {
            JsonObject user = element.getAsJsonObject();
            if (username.equals(string(user, "username")) && password.equals(string(user, "password"))) {
                JsonObject session = new JsonObject();
                session.add("first_name", user.get("first_name"));
                session.add("last_name", user.get("last_name"));
                session.addProperty("session_id", "session-" + (++sessions) + "-" + username);
                JsonObject answer = answer(0, "");
                answer.add("data", session);
                return answer;
            }
        }
        return answer(403, "Benutzername oder Passwort falsch.");
    }

    /** Firebase Installations: the answer to creating the installation id the body names. */
    private static JsonObject installation(String body) {
        String fid = string(JsonParser.parseString(body).getAsJsonObject(), "fid");
        JsonObject installation = new JsonObject();
        installation.addProperty("name", "installations/" + fid);
        installation.addProperty("fid", fid);
        installation.addProperty("refreshToken", "fis-refresh-" + fid);
        installation.add("authToken", authToken(fid));
        return installation;
    }

    /** A new auth token of an installation id, valid for a week. */
    private static JsonObject authToken(String fid) {
        JsonObject token = new JsonObject();
        token.addProperty("token", "fis-auth-" + fid + "-" + (posted("installations").size() + posted("authTokens:generate").size()));
        token.addProperty("expiresIn", "604800s");
        return token;
    }

    /**
     * A game state belongs to the player code its body names. The app sends the team name
     * as the token parameter of the state post.
     */
    private static void recordStates(String teamName, String body) {
        int count = JsonParser.parseString(body).getAsJsonArray().size();
        for (File file : new File(DATA, "games").listFiles()) {
            String playerCode = file.getName().replace(".json", "");
            if (body.contains("\"" + playerCode + "\"")) {
                stateCounts.merge(playerCode, count, Integer::sum);
                if (teamName != null && !teamName.isEmpty()) {
                    teamNames.put(playerCode, teamName);
                }
            }
        }
    }

    private static void sendGameAnswer(HttpExchange exchange, String name, Map<String, String> query, String body) throws IOException {
        String playerCode = query.get("playerscode");
        File file = new File(DATA, "games/" + playerCode + ".json");
        if (playerCode == null || !playerCode.matches("[\\w-]+") || !file.isFile()) {
            JsonObject unknown = answer(1000, "Diesen Spielercode gibt es nicht.");
            unknown.addProperty("playerscode", playerCode);
            sendJson(exchange, HTTP_BAD_REQUEST, unknown);
            return;
        }
        JsonObject entry = read("games/" + playerCode + ".json").getAsJsonObject();
        if (entry.has("errorcode")) {
            sendJson(exchange, HTTP_BAD_REQUEST, entry);
            return;
        }
        JsonObject answer = answer(0, "");
        answer.add("playerscode", entry.get("playerscode"));
        answer.add("token", entry.get("token"));
        JsonObject game = entry.getAsJsonObject("data");
        switch (name) {
            case "game":
                // A version check gets the game only when the server's version differs.
                String version = query.get("version");
                if (version == null || !version.equals(game.get("version").getAsString())) {
                    answer.add("data", game);
                }
                break;
            case "chapter":
                JsonObject none = JsonParser.parseString("{\"chapter\":[],\"actions\":[]}").getAsJsonObject();
                answer.add("data", formsSubmitted.contains(playerCode) && entry.has("dynamic") ? entry.get("dynamic") : none);
                break;
            case "gameresult":
                String result = entry.has("result") ? entry.get("result").getAsString() : "";
                String team = teamNames.get(playerCode);
                Integer states = stateCounts.get(playerCode);
                answer.addProperty("result", result.replace("{team}", team == null ? "-" : team)
                        .replace("{states}", String.valueOf(states == null ? 0 : states)));
                break;
            case "formsubmit":
                // next: 1 = fetch the dynamic chapters, 2 = show the message, 3 = chapter done
                if (body.contains("\"unselected\"")) {
                    answer = answer(0, "Bitte beantworte zuerst alle Fragen.");
                    answer.addProperty("next", 2);
                } else {
                    formsSubmitted.add(playerCode);
                    answer.addProperty("next", entry.has("dynamic") ? 1 : 3);
                }
                answer.addProperty("playerscode", playerCode);
                break;
        }
        sendJson(exchange, HTTP_OK, answer);
    }

    private static void sendAsset(HttpExchange exchange, String code) throws IOException {
        File[] files = new File(DATA, "assets").listFiles();
        for (File file : files) {
            String fileName = file.getName();
            if (code != null && fileName.startsWith(code + ".")) {
                // The app names the saved file after the subtype of the content type.
                String extension = fileName.substring(fileName.lastIndexOf('.') + 1);
                String type = extension.equals("mp4") ? "video/mp4" : "image/" + extension;
                send(exchange, HTTP_OK, type, Files.readAllBytes(file.toPath()));
                return;
            }
        }
        send(exchange, HTTP_NOT_FOUND, "text/plain", new byte[0]);
    }

    private static JsonObject answer(int errorCode, String errorMessage) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorcode", errorCode);
        answer.addProperty("errormessage", errorMessage);
        return answer;
    }

    private static JsonObject wrap(JsonElement data) {
        JsonObject answer = answer(0, "");
        answer.add("data", data);
        return answer;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonElement read(String dataFile) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(new File(DATA, dataFile).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int split = pair.indexOf('=');
                if (split > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, split), "UTF-8"), URLDecoder.decode(pair.substring(split + 1), "UTF-8"));
                }
            }
        }
        return values;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, int status, JsonElement json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
