/*
 * Stand-in for the bookshop's web service and its bulletin image host, which cannot be reached
 * here: a small HTTP server on 127.0.0.1. GET /api/books?modifiedOn=..&clientId=.. answers
 * {"TimeStamp": ..., "Books": [...]} with the books of books.json modified after modifiedOn, and
 * as TimeStamp the latest modification time it holds; any other path serves that file of the
 * folder (book images under /images/, bulletin images under /files/).
 */
package webservice;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WebService {
    private final File folder;
    private final HttpServer server;

    /** Serves the folder on 127.0.0.1 and the given port; port 0 takes a free one. */
    public WebService(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(folder, path);
        byte[] body = new byte[0];
        int status = 200;
        try {
            if (path.equals("/api/books"))
                body = books(parameter(exchange.getRequestURI().getRawQuery(), "modifiedOn"));
            else if (file.isFile())
                body = Files.readAllBytes(file.toPath());
            else
                status = 404;
        } catch (RuntimeException e) {
            status = 400;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private byte[] books(String modifiedOn) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        List<Map<String, Object>> all = mapper.readValue(new File(folder, "books.json"),
                new TypeReference<List<Map<String, Object>>>() { });
        Instant since = Instant.parse(modifiedOn);
        String timeStamp = null;
        Instant latest = null;
        List<Map<String, Object>> books = new ArrayList<>();
        for (Map<String, Object> book : all) {
            String bookModifiedOn = (String) book.get("ModifiedOn");
            Instant changed = Instant.parse(bookModifiedOn);
            if (changed.isAfter(since))
                books.add(book);
            if (latest == null || changed.isAfter(latest)) {
                latest = changed;
                timeStamp = bookModifiedOn;
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("TimeStamp", timeStamp);
        answer.put("Books", books);
        return mapper.writeValueAsBytes(answer);
    }

    private static String parameter(String query, String name) {
        for (String pair : query.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts[0].equals(name) && parts.length == 2)
                return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
        }
        throw new IllegalArgumentException("no " + name);
    }
}
