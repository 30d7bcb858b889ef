/*
 * Stand-in for the app's API server, which is not part of this repository: a small server on
 * 127.0.0.1 that answers the calls of the widgets' ApiService and AuthApiService from a JSON data
 * file (see data.json beside it and README.md). A data call needs a known bearer token, or it gets
 * 401; a refresh with a known refresh token issues new tokens and retires the old ones.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public final class ApiServer {
  private final JsonObject users;
  /** Token to the user it was issued to. */
  private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
  private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
  private final HttpServer server;

  public ApiServer(JsonObject data, int port) throws IOException {
    users = data.has("users") ? data.getAsJsonObject("users") : new JsonObject();
    for (JsonElement element : data.getAsJsonArray("tokens")) {
      JsonObject token = element.getAsJsonObject();
      String userId = token.get("userId").getAsString();
      accessTokens.put(token.get("accessToken").getAsString(), userId);
      refreshTokens.put(token.get("refreshToken").getAsString(), userId);
    }
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  public String baseUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    JsonObject body;
    try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
      JsonElement parsed = JsonParser.parseReader(reader);
      body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
    } catch (RuntimeException e) {
      body = new JsonObject();
    }
    if (path.endsWith("/oauth/refresh")) {
      refresh(exchange, body);
      return;
    }
    String auth = exchange.getRequestHeaders().getFirst("Authorization");
    if (auth == null || !auth.startsWith("Bearer ") || !accessTokens.containsKey(auth.substring(7))) {
      send(exchange, 401, error("invalid_token"));
      return;
    }
    JsonObject user = users.has(text(body, "userId")) ? users.getAsJsonObject(text(body, "userId")) : new JsonObject();
    String start = text(body, "startDate");
    String end = text(body, "endDate");
    JsonObject answer = new JsonObject();
    if (path.endsWith("/widgets/appointments")) {
      // Appointments that overlap the requested UTC range.
      answer.add("appointments", filter(user, "appointments",
          a -> text(a, "startDate").compareTo(end) <= 0 && text(a, "endDate").compareTo(start) > 0));
    } else if (path.endsWith("/widgets/calendar")) {
      answer.add("calendar", filter(user, "calendar", day -> inRange(text(day, "date"), start, end)));
    } else if (path.endsWith("/widgets/health-data")) {
      String type = text(body, "type");
      answer.add("healthData", filter(user, "healthData",
          h -> type.equals(text(h, "type")) && inRange(text(h, "date"), start, end)));
    } else if (path.endsWith("/widgets/daily-nutrition")) {
      answer.add("dailyNutrition", filter(user, "dailyNutrition", n -> inRange(text(n, "date"), start, end)));
    } else if (path.endsWith("/widgets/nutrition-goal") && user.has("nutritionGoal")) {
      answer = user.getAsJsonObject("nutritionGoal");
    } else {
      send(exchange, 404, error("not_found"));
      return;
    }
    send(exchange, 200, answer);
  }

  private void refresh(HttpExchange exchange, JsonObject body) throws IOException {
    String userId = refreshTokens.remove(text(body, "refresh_token"));
    if (userId == null) {
      send(exchange, 401, error("invalid_grant"));
      return;
    }
    accessTokens.values().removeIf(userId::equals);
    JsonObject tokens = new JsonObject();
    tokens.addProperty("access_token", UUID.randomUUID().toString());
    tokens.addProperty("refresh_token", UUID.randomUUID().toString());
    accessTokens.put(tokens.get("access_token").getAsString(), userId);
    refreshTokens.put(tokens.get("refresh_token").getAsString(), userId);
    send(exchange, 200, tokens);
  }

  private static JsonArray filter(JsonObject user, String key, Predicate<JsonObject> keep) {
    JsonArray kept = new JsonArray();
    if (user.has(key)) {
      for (JsonElement element : user.getAsJsonArray(key)) {
        if (keep.test(element.getAsJsonObject())) kept.add(element);
      }
    }
    return kept;
  }

  private static boolean inRange(String date, String start, String end) {
    return date.compareTo(start) >= 0 && date.compareTo(end) <= 0;
  }

  private static String text(JsonObject object, String key) {
    JsonElement value = object.get(key);
    return value == null || value.isJsonNull() ? "" : value.getAsString();
  }

  private static JsonObject error(String code) {
    JsonObject error = new JsonObject();
    error.addProperty("error", code);
    return error;
  }

  private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
    byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  /** Arguments: the data file, and the port (8080 unless given). */
  public static void main(String[] args) throws IOException {
    String json = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
    int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
    ApiServer server = new ApiServer(JsonParser.parseString(json).getAsJsonObject(), port);
    System.out.println("API server on " + server.baseUrl());
  }
}
