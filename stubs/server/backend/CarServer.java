// Stand-in for the app's backend server: the HTTP side (start, routing, params, envelopes, uploaded files) on com.sun.net.httpserver.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Listens on 127.0.0.1:8085 over TLS, with the key in the PKCS12 file named by the system property car.server.keystore
 * (default target/backend.p12, which the build makes). Paths are /carmanage/[api/]Group/name (repeated slashes count as one);
 * /carmanage/files/NAME serves the seed images, the update file and the uploaded files. Every answer is the envelope
 * {"code","message","data"}; see Backend for the endpoints and for when an error uses HTTP 400.
 */
public class CarServer implements HttpHandler {
    static final int PORT = 8085;
    static final String FILES_URL = "https://app.carmanage.example:" + PORT + "/carmanage/files/";
    static final Path FILES = Paths.get(System.getProperty("java.io.tmpdir"), "car-server-files");
    private static final Gson GSON = new Gson();
    private static HttpsServer server;
    private static int uploads;

    /** A file part of a multipart body. */
    static class Part {
        final String filename;
        final byte[] data;

        Part(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    public static void main(String[] args) {
        startIfFree();
        System.out.println(server != null ? "Backend stand-in listening on https://127.0.0.1:" + PORT + "/carmanage/"
                : "Port " + PORT + " is taken; backend stand-in not started");
    }

    /** Starts the server in this JVM unless it already runs here or another process holds the port. */
    public static synchronized void startIfFree() {
        if (server != null) {
            return;
        }
        try {
            HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(tls()));
            reset();
            s.createContext("/", new CarServer());
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
            server = s;
        } catch (BindException e) {
            // someone else serves the port
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static SSLContext tls() throws IOException {
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("car.server.keystore", "target/backend.p12")))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "changeit".toCharArray());
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, "changeit".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(managers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Reloads the seed data (system property car.server.data, default stubs/server-data.json). */
    public static synchronized void reset() {
        try {
            String json = new String(Files.readAllBytes(Paths.get(System.getProperty("car.server.data",
                    "stubs/server-data.json"))), StandardCharsets.UTF_8);
            Backend.load(json);
            Files.createDirectories(FILES);
            Matcher images = Pattern.compile("[\\w-]+\\.png").matcher(json);
            while (images.find()) {
                Path file = FILES.resolve(images.group());
                if (!Files.exists(file)) {
                    // a plain tile whose colour follows from the name
                    int[] pixels = new int[160 * 120];
                    Arrays.fill(pixels, images.group().hashCode() & 0x7f7f7f | 0x404040);
                    BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
                    image.setRGB(0, 0, 160, 120, pixels, 0, 160);
                    ImageIO.write(image, "png", file.toFile());
                }
            }
            Matcher apks = Pattern.compile("[\\w-]+\\.apk").matcher(json);
            while (apks.find()) {
                // the update file of the version record: an archive that carries no signature
                try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(FILES.resolve(apks.group())))) {
                    zip.putNextEntry(new ZipEntry("classes.dex"));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Saves an uploaded file and gives the url this server serves it under. */
    static String save(Part part) {
        Matcher ext = Pattern.compile("\\.\\w{1,5}$").matcher(part.filename);
        String name = "up" + System.currentTimeMillis() + "_" + (++uploads) + (ext.find() ? ext.group() : ".jpg");
        try {
            Files.write(FILES.resolve(name), part.data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return FILES_URL + name;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        int status = 200;
        Object reply;
        try {
            if (!path.startsWith("/carmanage/")) {
                throw new Backend.Fail(404, "接口不存在");
            }
            String route = path.substring("/carmanage/".length());
            if (route.startsWith("files/")) {
                sendFile(ex, route.substring("files/".length()));
                return;
            }
            if (route.startsWith("api/")) {
                route = route.substring("api/".length());
            }
            Map<String, String> params = new HashMap<>();
            Map<String, Part> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            if (params.containsKey("password")) {
                // passwords are read from a POST body only, never from the url
                throw new Backend.Fail(400, "密码不能放在网址中");
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/") && boundary.find()) {
                parseMultipart(body, boundary.group(1), params, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            synchronized (CarServer.class) {
                reply = Backend.call(route, params, files);
            }
        } catch (Backend.Fail f) {
            status = f.status;
            reply = Backend.m("code", 1, "message", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = Backend.m("code", 1, "message", "服务器错误");
        }
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        send(ex, status, GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] out) throws IOException {
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void sendFile(HttpExchange ex, String name) throws IOException {
        Path file = FILES.resolve(name);
        if (!name.matches("[\\w.-]+") || !Files.isRegularFile(file)) {
            throw new Backend.Fail(404, "文件不存在");
        }
        String type = Files.probeContentType(file);
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        send(ex, 200, Files.readAllBytes(file));
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, Part> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = text.indexOf(delimiter);
        while (pos >= 0 && !text.startsWith("--", pos + delimiter.length())) {
            int headEnd = text.indexOf("\r\n\r\n", pos);
            int next = headEnd < 0 ? -1 : text.indexOf("\r\n" + delimiter, headEnd);
            if (next < 0) {
                break;
            }
            String head = text.substring(pos, headEnd);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, next);
            String name = attribute(head, "name");
            String filename = attribute(head, "filename");
            if (filename != null) {
                files.put(name, new Part(filename, data));
            } else if (name != null) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
