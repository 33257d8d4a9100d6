// Stand-in for the print service's web API (a server that commands printers), which can't be had
// here. It answers RestService's calls from the data file (stubs/print-service.json) and from what
// it has received: uploaded files go to its output folder, print jobs to jobs.log there.
// Start: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=printservice.PrintService -Dport=8080
package printservice;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrintService {

    private static final String PRINTER_HOST = "127.0.0.1";
    private static final int PRINTER_PORT = 9100;

    private final JsonObject data;
    private final File outputFolder;
    private final Map<String, Long> expectedSizes = new HashMap<>();
    private final Map<String, Integer> printed = new HashMap<>();
    private HttpServer server;
    private ServerSocket printerSocket;

    public PrintService(File dataFile, File outputFolder) throws IOException {
        try (Reader reader = new FileReader(dataFile)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        this.outputFolder = outputFolder;
        if (!outputFolder.isDirectory() && !outputFolder.mkdirs()) {
            throw new IOException("Cannot create " + outputFolder);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("port", 8080);
        File output = new File("target/print-service");
        new PrintService(new File("stubs/print-service.json"), output).start(port);
        System.out.println("Print service stand-in on http://127.0.0.1:" + port + "/, output in " + output);
    }

    /** Starts listening on 127.0.0.1 (port 0: any free one) and gives the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
        listenForPrinters();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        try {
            if (printerSocket != null) {
                printerSocket.close();
            }
        } catch (IOException ignored) {
        }
    }

    public File getOutputFolder() {
        return outputFolder;
    }

    /** The data file's printers at 127.0.0.1 answer on 9100, where the app checks them. */
    private void listenForPrinters() {
        try {
            printerSocket = new ServerSocket(PRINTER_PORT, 50, InetAddress.getByName(PRINTER_HOST));
        } catch (IOException e) {
            System.err.println("Printers not listening on " + PRINTER_PORT + ": " + e.getMessage());
            return;
        }
        Thread thread = new Thread(() -> {
            while (!printerSocket.isClosed()) {
                // Each connection is accepted and closed at once, and nothing sent over it is
                // read, so these printers only show that they can be reached. A printer listening
                // on port 9100 takes the raw print data sent over the connection.
                try (Socket socket = printerSocket.accept()) {
                    socket.getInputStream().available();
                } catch (IOException ignored) {
                }
            }
        }, "printers");
        thread.setDaemon(true);
        thread.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = path.substring(path.lastIndexOf('/') + 1);
        Map<String, List<String>> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        try {
            String answer = answer(method, params);
            send(exchange, answer == null ? 500 : 200, answer == null ? "Unknown user" : answer);
        } catch (RuntimeException e) {
            send(exchange, 500, String.valueOf(e));
        }
    }

    private synchronized String answer(String method, Map<String, List<String>> params) throws IOException {
        switch (method) {
            case "authUser": {
                JsonObject user = findUser("email", param(params, "email"));
                return user != null && user.get("password").getAsString().equals(param(params, "password")) ? string(user.get("user")) : null;
            }
            case "authUserBadge": {
                JsonObject user = findUser("pin", param(params, "login"));
                return user != null && "pin".equals(param(params, "logintype")) ? string(user.get("user")) : null;
            }
            case "getLoginElements":
                return string(data.get("login_elements"));
            case "statoServer":
                return xml("boolean", String.valueOf(data.get("status").getAsBoolean()));
            case "GetServerList":
                return servers();
            case "getUserPermission":
                return string(userById(param(params, "user_id")).get("permission"));
            case "getUserCentriDiCosto":
                return string(userById(param(params, "user_id")).get("cost_centres"));
            case "getUserStampanti":
                return string(userById(param(params, "user_id")).get("printers"));
            case "getCredito":
                return xml("decimal", data.getAsJsonObject("credit").get(param(params, "idPermesso")).getAsString());
            case "getUserTotalCountWithPeriodicityForMobile":
                return xml("int", String.valueOf(printed.getOrDefault("user:" + param(params, "user_id") + ":" + param(params, "colore"), 0)));
            case "getCCTotalCountWithPeriodicityForMobile":
                return xml("int", String.valueOf(printed.getOrDefault("cc:" + param(params, "id_cc") + ":" + param(params, "colore"), 0)));
            case "uploadFile":
                return xml("string", String.valueOf(upload(params)));
            case "appendPSApp":
                return xml("boolean", String.valueOf(print(params)));
            default:
                return null;
        }
    }

    private boolean upload(Map<String, List<String>> params) throws IOException {
        File file = output(param(params, "filename"));
        long offset = Long.parseLong(param(params, "Offset"));
        if (offset == 0) {
            Files.deleteIfExists(file.toPath());
            expectedSizes.put(file.getName(), Long.parseLong(param(params, "originalFileSize")));
        } else if (!file.exists() || file.length() != offset) {
            return false;
        }
        List<String> buffer = params.getOrDefault("buffer", new ArrayList<>());
        byte[] bytes = new byte[buffer.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(buffer.get(i));
        }
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.seek(offset);
            out.write(bytes);
        }
        return true;
    }

    private boolean print(Map<String, List<String>> params) throws IOException {
        File file = output(param(params, "file"));
        JsonObject user = userById(param(params, "id_utente"));
        if (!file.exists() || !Long.valueOf(file.length()).equals(expectedSizes.get(file.getName())) || user == null) {
            return false;
        }
        List<String> printerIds = new ArrayList<>();
        for (JsonElement printer : user.getAsJsonArray("printers")) {
            printerIds.add(printer.getAsJsonObject().get("id_db").getAsString());
        }
        List<String> chosen = params.getOrDefault("id_printer", new ArrayList<>());
        for (String id : chosen) {
            if (!id.equals("-1") && !printerIds.contains(id)) {
                return false;
            }
        }

        JsonObject options = new Gson().fromJson(param(params, "opzioniFinituraJson"), JsonObject.class);
        JsonObject job = new JsonObject();
        job.addProperty("user", param(params, "id_utente"));
        job.addProperty("cost_centre", param(params, "idCC"));
        job.addProperty("file", file.getName());
        job.add("options", options);
        job.add("printers", new Gson().toJsonTree(chosen));
        job.addProperty("endpoint", param(params, "endpoint"));
        Files.write(new File(outputFolder, "jobs.log").toPath(), (job + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);

        String colour = String.valueOf("1".equals(options.get("colore").getAsString()));
        printed.merge("user:" + param(params, "id_utente") + ":" + colour, 1, Integer::sum);
        for (JsonElement cdc : user.getAsJsonArray("cost_centres")) {
            JsonObject costCentre = cdc.getAsJsonObject();
            if (costCentre.get("id").getAsString().equals(param(params, "idCC"))) {
                printed.merge("cc:" + costCentre.getAsJsonObject("permessi_cc").get("id_permesso").getAsString() + ":" + colour, 1, Integer::sum);
            }
        }
        return true;
    }

    private File output(String name) throws IOException {
        File file = new File(outputFolder, name);
        if (!file.getCanonicalFile().getParentFile().equals(outputFolder.getCanonicalFile())) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    private String servers() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ArrayOfServer>");
        for (JsonElement element : data.getAsJsonArray("servers")) {
            xml.append("<Server>");
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                xml.append('<').append(field.getKey()).append('>').append(escape(field.getValue().getAsString()))
                        .append("</").append(field.getKey()).append('>');
            }
            xml.append("</Server>");
        }
        return xml.append("</ArrayOfServer>").toString();
    }

    private JsonObject findUser(String key, String value) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (value != null && value.equals(user.getAsJsonObject().get(key).getAsString())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject userById(String idUser) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().getAsJsonObject("user").get("idUser").getAsString().equals(idUser)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private static String string(JsonElement json) {
        return json == null ? null : xml("string", json.toString());
    }

    private static String xml(String root, String text) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<" + root + " xmlns=\"http://tempuri.org/\">" + escape(text) + "</" + root + ">";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String param(Map<String, List<String>> params, String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static Map<String, List<String>> parse(String query) {
        Map<String, List<String>> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8);
            String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
