/*
 * Working replacement for Google Drive's server (Drive API v3), which can't be had here: a small
 * local HTTP server on 127.0.0.1 that keeps files in a folder. It answers only the calls the app's
 * Drive client makes: files.create with a resumable media upload, files.list by space, and
 * files.get of metadata or media. Each file is stored as <id>.bin (content) and <id>.json
 * (metadata). The stand-in GoogleAccountCredential points the app's requests here. Run by hand:
 *   java -cp <class path> com.zennotia.feedcalc.stubs.drive.DriveServer [port [folder]]
 */
package com.zennotia.feedcalc.stubs.drive;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

/**
 * Local Drive server: {@link #start(int, File)} it, give the client {@link #getUrl()}.
 */
public class DriveServer {
    private static final String FILES = "/drive/v3/files";
    private static final String UPLOAD_FILES = "/upload/drive/v3/files";
    private static final String DOWNLOAD_FILES = "/download/drive/v3/files";
    private static final String APP_DATA_FOLDER = "appDataFolder";
    private static final DateTimeFormatter RFC_3339 =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private final HttpServer server;
    private final File dir;

    /**
     * Resumable uploads begun but not finished, by upload id.
     */
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();

    private DriveServer(HttpServer server, File dir) {
        this.server = server;
        this.dir = dir;
    }

    /**
     * Starts a server on 127.0.0.1 at {@code port} (0 for any free port) keeping its files in
     * {@code dir}, which is created if missing.
     */
    public static DriveServer start(int port, File dir) throws IOException {
        dir.mkdirs();
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        DriveServer driveServer = new DriveServer(httpServer, dir);
        httpServer.createContext("/", driveServer::handle);
        httpServer.start();
        return driveServer;
    }

    /**
     * Base URL to send requests to, e.g. http://127.0.0.1:8090.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File folder = new File(args.length > 1 ? args[1] : "target/drive-server");
        DriveServer driveServer = start(port, folder);
        System.out.println("Drive server replacement at " + driveServer.getUrl() + ", files in "
                + folder.getAbsolutePath());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.equals(UPLOAD_FILES) && method.equals("POST") && "resumable".equals(query.get("uploadType"))) {
                beginUpload(exchange);
            } else if (path.equals(UPLOAD_FILES) && method.equals("PUT") && query.containsKey("upload_id")) {
                continueUpload(exchange, query.get("upload_id"));
            } else if (path.equals(FILES) && method.equals("GET")) {
                listFiles(exchange, query);
            } else if (path.startsWith(FILES + "/") && method.equals("GET")) {
                getFile(exchange, path.substring(FILES.length() + 1), "media".equals(query.get("alt")));
            } else if (path.startsWith(DOWNLOAD_FILES + "/") && method.equals("GET")) {
                getFile(exchange, path.substring(DOWNLOAD_FILES.length() + 1), true);
            } else {
                sendError(exchange, 404, "Not found: " + method + " " + path);
            }
        } catch (RuntimeException e) {
            sendError(exchange, 400, e.toString());
        } finally {
            exchange.close();
        }
    }

    /**
     * files.create, first request of a resumable upload: keeps the metadata from the body and
     * answers with the session URL (Location) the content is then PUT to.
     */
    private void beginUpload(HttpExchange exchange) throws IOException {
        byte[] body = readBody(exchange);
        JsonObject metadata = body.length == 0 ? new JsonObject()
                : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        if (!metadata.has("mimeType")) {
            String contentType = exchange.getRequestHeaders().getFirst("X-Upload-Content-Type");
            metadata.addProperty("mimeType", contentType != null ? contentType : "application/octet-stream");
        }
        String uploadId = UUID.randomUUID().toString().replace("-", "");
        uploads.put(uploadId, new Upload(metadata));
        exchange.getResponseHeaders().set("Location", getUrl() + UPLOAD_FILES + "?uploadType=resumable&upload_id=" + uploadId);
        exchange.sendResponseHeaders(200, -1);
    }

    /**
     * A PUT of content to a session: appends the bytes given by Content-Range ("bytes a-b/total",
     * "bytes a-b/*" or "bytes *&#47;total"). Once all bytes are in, stores the file and answers
     * with its metadata; before that, 308 with the Range received so far.
     */
    private void continueUpload(HttpExchange exchange, String uploadId) throws IOException {
        Upload upload = uploads.get(uploadId);
        if (upload == null) {
            sendError(exchange, 404, "No upload session " + uploadId + ".");
            return;
        }
        upload.content.write(readBody(exchange));
        String contentRange = exchange.getRequestHeaders().getFirst("Content-Range");
        String total = contentRange == null ? String.valueOf(upload.content.size())
                : contentRange.substring(contentRange.lastIndexOf('/') + 1).trim();
        if (total.equals("*") || Long.parseLong(total) > upload.content.size()) {
            if (upload.content.size() > 0) {
                exchange.getResponseHeaders().set("Range", "bytes=0-" + (upload.content.size() - 1));
            }
            exchange.sendResponseHeaders(308, -1);
            return;
        }
        uploads.remove(uploadId);
        sendJson(exchange, 200, store(upload));
    }

    /**
     * Gives the upload an id and times and writes its content and metadata to the folder.
     */
    private JsonObject store(Upload upload) throws IOException {
        JsonObject metadata = upload.metadata;
        String id = UUID.randomUUID().toString().replace("-", "");
        String now = RFC_3339.format(Instant.now());
        if (!metadata.has("parents")) {
            JsonArray parents = new JsonArray();
            parents.add("root");
            metadata.add("parents", parents);
        }
        boolean inAppData = false;
        for (JsonElement parent : metadata.getAsJsonArray("parents")) {
            inAppData |= APP_DATA_FOLDER.equals(parent.getAsString());
        }
        JsonArray spaces = new JsonArray();
        spaces.add(inAppData ? APP_DATA_FOLDER : "drive");
        metadata.addProperty("kind", "drive#file");
        metadata.addProperty("id", id);
        metadata.add("spaces", spaces);
        metadata.addProperty("size", String.valueOf(upload.content.size()));
        metadata.addProperty("createdTime", now);
        metadata.addProperty("modifiedTime", now);
        Files.write(new File(dir, id + ".bin").toPath(), upload.content.toByteArray());
        Files.write(new File(dir, id + ".json").toPath(), metadata.toString().getBytes(StandardCharsets.UTF_8));
        return metadata;
    }

    /**
     * files.list: the stored files in the requested spaces (default "drive"), sorted by the
     * orderBy keys (metadata fields such as createdTime, each ascending or "desc"), else in the
     * order they were stored. There is one page only.
     */
    private void listFiles(HttpExchange exchange, Map<String, String> query) throws IOException {
        String spacesParam = query.get("spaces");
        List<String> spaces = Arrays.asList((spacesParam != null ? spacesParam : "drive").split("\\s*,\\s*"));
        List<JsonObject> found = new ArrayList<>();
        File[] metadataFiles = dir.listFiles((folder, name) -> name.endsWith(".json"));
        if (metadataFiles != null) {
            for (File metadataFile : metadataFiles) {
                JsonObject metadata = readMetadata(metadataFile);
                for (JsonElement space : metadata.getAsJsonArray("spaces")) {
                    if (spaces.contains(space.getAsString())) {
                        found.add(metadata);
                        break;
                    }
                }
            }
        }
        Comparator<JsonObject> order = Comparator.comparing(metadata -> metadata.get("createdTime").getAsString());
        String orderBy = query.get("orderBy");
        if (orderBy != null) {
            order = (a, b) -> 0;
            for (String key : orderBy.trim().split("\\s*,\\s*")) {
                String[] field = key.split("\\s+");
                Comparator<JsonObject> byField = Comparator.comparing(metadata -> metadata.get(field[0]).getAsString());
                order = order.thenComparing(field.length > 1 && field[1].equalsIgnoreCase("desc") ? byField.reversed() : byField);
            }
        }
        found.sort(order);
        JsonArray files = new JsonArray();
        found.forEach(files::add);
        JsonObject result = new JsonObject();
        result.addProperty("kind", "drive#fileList");
        result.addProperty("incompleteSearch", false);
        result.add("files", files);
        sendJson(exchange, 200, result);
    }

    /**
     * files.get: the metadata, or with {@code media} the content (honouring a "bytes=a-b" Range).
     */
    private void getFile(HttpExchange exchange, String id, boolean media) throws IOException {
        File metadataFile = new File(dir, id + ".json");
        if (!id.matches("[0-9a-f]+") || !metadataFile.isFile()) {
            sendError(exchange, 404, "File not found: " + id + ".");
            return;
        }
        if (!media) {
            sendJson(exchange, 200, readMetadata(metadataFile));
            return;
        }
        byte[] content = Files.readAllBytes(new File(dir, id + ".bin").toPath());
        String range = exchange.getRequestHeaders().getFirst("Range");
        exchange.getResponseHeaders().set("Content-Type", readMetadata(metadataFile).get("mimeType").getAsString());
        if (range != null && range.startsWith("bytes=") && content.length > 0) {
            String[] bounds = range.substring("bytes=".length()).split("-", -1);
            int first = Integer.parseInt(bounds[0].trim());
            int last = bounds[1].trim().isEmpty() ? content.length - 1
                    : (int) Math.min(Long.parseLong(bounds[1].trim()), content.length - 1);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + content.length);
            send(exchange, 206, Arrays.copyOfRange(content, first, last + 1));
        } else {
            send(exchange, 200, content);
        }
    }

    private static JsonObject readMetadata(File metadataFile) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(metadataFile.toPath()), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /**
     * The request body, un-gzipped when the client compressed it.
     */
    private static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /**
     * An error body shaped like Drive's: {"error": {"code": ..., "message": ...}}.
     */
    private static void sendError(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject result = new JsonObject();
        result.add("error", error);
        sendJson(exchange, code, result);
    }

    private static void sendJson(HttpExchange exchange, int code, JsonObject json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        send(exchange, code, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A resumable upload in progress: its metadata and the content received so far.
     */
    private static class Upload {
        final JsonObject metadata;
        final ByteArrayOutputStream content = new ByteArrayOutputStream();

        Upload(JsonObject metadata) {
            this.metadata = metadata;
        }
    }
}
