// Stand-in for the Google Drive server: a small HTTP server on loopback that keeps files in a
// folder and answers the Drive v2 calls the app makes: files list, get and delete, insert through
// the resumable chunked upload of MediaHttpUploader, and download by the file's downloadUrl.
// Start it with: java -cp <classes and gson> localdrive.LocalDriveServer <folder> [port]
package localdrive;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public final class LocalDriveServer {
    private final HttpServer server;
    private final File folder;
    private final Map<String, JsonObject> uploads = new HashMap<String, JsonObject>();

    private LocalDriveServer(File folder, int port) throws IOException {
        this.folder = folder;
        folder.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server keeping its files in folder; port 0 takes a free one. */
    public static LocalDriveServer start(File folder, int port) throws IOException {
        return new LocalDriveServer(folder, port);
    }

    /** The Drive root URL to give the app. */
    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        LocalDriveServer s = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Drive root URL: " + s.rootUrl());
    }

    /**
     * The Authorization header is never read, so any token or none is accepted, whereas Drive
     * answers 401 without a valid OAuth token.
     */
    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getQuery() == null ? "" : ex.getRequestURI().getQuery();
            String method = ex.getRequestMethod();
            // The query string is ignored, so every stored file comes back in one page with no
            // nextPageToken, whereas Drive filters by q and pages by maxResults and pageToken.
            if (path.equals("/drive/v2/files") && method.equals("GET")) {
                JsonArray items = new JsonArray();
                File[] files = folder.listFiles((dir, name) -> name.endsWith(".json"));
                for (File f : files) {
                    items.add(read(f));
                }
                JsonObject list = new JsonObject();
                list.addProperty("kind", "drive#fileList");
                list.add("items", items);
                send(ex, 200, list);
            } else if (path.startsWith("/drive/v2/files/")) {
                String id = path.substring("/drive/v2/files/".length());
                File meta = new File(folder, id + ".json");
                if (!meta.exists()) {
                    send(ex, 404, error("File not found: " + id));
                } else if (method.equals("DELETE")) {
                    meta.delete();
                    new File(folder, id + ".bin").delete();
                    ex.sendResponseHeaders(204, -1);
                } else {
                    send(ex, 200, read(meta));
                }
            } else if (path.equals("/upload/drive/v2/files") && method.equals("POST")) {
                String session = UUID.randomUUID().toString();
                JsonObject metadata = new JsonParser().parse(new String(body(ex), StandardCharsets.UTF_8)).getAsJsonObject();
                uploads.put(session, metadata);
                new File(folder, session + ".part").delete();
                ex.getResponseHeaders().add("Location", rootUrl() + "upload/drive/v2/files?uploadType=resumable&upload_id=" + session);
                ex.sendResponseHeaders(200, -1);
            } else if (path.equals("/upload/drive/v2/files") && method.equals("PUT")) {
                upload(ex, query.replaceAll(".*upload_id=([^&]*).*", "$1"));
            } else if (path.startsWith("/download/")) {
                byte[] content = Files.readAllBytes(new File(folder, path.substring("/download/".length()) + ".bin").toPath());
                ex.sendResponseHeaders(200, content.length);
                OutputStream out = ex.getResponseBody();
                out.write(content);
                out.close();
            } else {
                send(ex, 404, error("Unknown call " + method + " " + path));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, error(e.toString()));
        } finally {
            ex.close();
        }
    }

    /** One chunk, with Content-Range "bytes first-last/total"; the last one creates the file. */
    private void upload(HttpExchange ex, String session) throws IOException {
        JsonObject metadata = uploads.get(session);
        if (metadata == null) {
            send(ex, 404, error("No upload " + session));
            return;
        }
        File part = new File(folder, session + ".part");
        byte[] chunk = body(ex);
        Files.write(part.toPath(), chunk, java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
        String range = ex.getRequestHeaders().getFirst("Content-Range");
        String total = range == null ? "*" : range.substring(range.indexOf('/') + 1);
        long received = part.length();
        if (total.equals("*") || received < Long.parseLong(total)) {
            if (received > 0) {
                ex.getResponseHeaders().add("Range", "bytes=0-" + (received - 1));
            }
            ex.sendResponseHeaders(308, -1);
            return;
        }
        uploads.remove(session);
        String id = UUID.randomUUID().toString().replace("-", "");
        part.renameTo(new File(folder, id + ".bin"));
        SimpleDateFormat rfc3339 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        rfc3339.setTimeZone(TimeZone.getTimeZone("UTC"));
        String now = rfc3339.format(new Date());
        metadata.addProperty("kind", "drive#file");
        metadata.addProperty("id", id);
        metadata.addProperty("fileSize", String.valueOf(received));
        metadata.addProperty("createdDate", now);
        metadata.addProperty("modifiedDate", now);
        metadata.addProperty("downloadUrl", rootUrl() + "download/" + id);
        Files.write(new File(folder, id + ".json").toPath(), metadata.toString().getBytes(StandardCharsets.UTF_8));
        send(ex, 200, metadata);
    }

    private static JsonObject read(File f) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        JsonObject inner = new JsonObject();
        inner.addProperty("message", message);
        error.add("error", inner);
        return error;
    }

    /** The request body; the client may send it gzip-encoded. */
    private static byte[] body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        if ("gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new java.util.zip.GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, JsonObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
