/*
 * Stand-in for the cloud upload endpoints (uploadtemplate, uploadlayoutpic): a small local
 * HTTP service. Each multipart POST is stored under STORE/<endpoint>/; the answer is one JSON
 * line {"suc":"true"|"false","info":...} computed from what was received (the data field, the
 * file's entries and size, the cookie).
 * Run: java -cp target/classes service.UploadService [PORT=8765] [STORE=target/uploads]
 */
package service;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class UploadService {
  private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
  private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
  private static final Pattern FILENAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
    File store = new File(args.length > 1 ? args[1] : "target/uploads");
    start(port, store);
    System.out.println("upload service on http://localhost:" + port + "/, storing in " + store.getAbsolutePath());
  }

  /** Starts the service on localhost at the port (0: any free port) storing uploads in store. */
  public static HttpServer start(int port, final File store) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    server.createContext("/", exchange -> {
      try {
        answer(exchange, receive(exchange, store));
      } catch (Exception ex) {
        answer(exchange, json("false", "error: " + ex));
      }
    });
    server.start();
    return server;
  }

  private static String receive(HttpExchange exchange, File store) throws IOException {
    String endpoint = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").replaceAll("[^A-Za-z0-9_-]", "_");
    byte[] body;
    try (InputStream in = exchange.getRequestBody()) {
      body = in.readAllBytes();
    }
    String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
    Matcher boundary = BOUNDARY.matcher(type);
    if (!type.startsWith("multipart/form-data") || !boundary.find()) {
      return json("false", "no file: not a multipart upload");
    }
    // ISO-8859-1 keeps one char per byte, so parts are cut out of the body unchanged.
    String all = new String(body, StandardCharsets.ISO_8859_1);
    String delimiter = "--" + boundary.group(1);
    String data = null;
    String fileName = null;
    byte[] file = null;
    for (String part : all.split(Pattern.quote(delimiter))) {
      int end = part.indexOf("\r\n\r\n");
      if (end < 0) {
        continue;
      }
      String headers = part.substring(0, end);
      String content = part.substring(end + 4).replaceFirst("\r\n$", "");
      Matcher name = NAME.matcher(headers);
      Matcher filename = FILENAME.matcher(headers);
      if (filename.find()) {
        fileName = new File(filename.group(1)).getName();
        file = content.getBytes(StandardCharsets.ISO_8859_1);
      } else if (name.find() && name.group(1).equals("data")) {
        data = URLDecoder.decode(content, StandardCharsets.UTF_8);
      }
    }
    if (file == null || file.length == 0) {
      return json("false", "no file received" + (data != null ? " for " + data : ""));
    }
    File folder = new File(store, endpoint.isEmpty() ? "root" : endpoint);
    folder.mkdirs();
    File stored = new File(folder, System.currentTimeMillis() + "-" + fileName);
    Files.write(stored.toPath(), file);
    List<String> entries = new ArrayList<String>();
    try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(file))) {
      for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
        entries.add(entry.getName());
      }
    } catch (IOException ex) {
      return json("false", fileName + " is not a zip");
    }
    if (entries.isEmpty()) {
      return json("false", fileName + " holds no files");
    }
    String cookie = exchange.getRequestHeaders().getFirst("Cookie");
    return json("true", (data != null ? data + ": " : "") + fileName + " stored, " + entries.size() + " files "
        + entries + ", " + file.length + " bytes" + (cookie != null ? ", cookie " + cookie : ""));
  }

  /** One JSON line; characters outside ASCII are written as \\u escapes. */
  private static String json(String suc, String info) {
    StringBuilder text = new StringBuilder("{\"suc\":\"" + suc + "\",\"info\":\"");
    for (char c : info.toCharArray()) {
      if (c == '"' || c == '\\') {
        text.append('\\').append(c);
      } else if (c < 0x20 || c > 0x7e) {
        text.append(String.format("\\u%04x", (int) c));
      } else {
        text.append(c);
      }
    }
    return text.append("\"}\n").toString();
  }

  private static void answer(HttpExchange exchange, String json) throws IOException {
    byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(200, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
