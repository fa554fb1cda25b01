// Stand-in for the inspection web service behind AppWebServices.API_GET_SERVICES (sync/index,
// submit/institute, submit/class, all multipart as ApiService sends them). Dependency-free: the
// JDK's HttpServer on 127.0.0.1, a small JSON reader/writer and a byte-level multipart parser.
// Run from the project root: java stubs/server/InspectionServer.java [port] [dataDir]
// (port 0 = any free port, default 8080; dataDir default target/inspection-server).
// sync/index answers from sync_data.json beside this file; visits are kept under
// <dataDir>/visits/<visit_id>/ with their classes in class_<class_id>/ sub-folders.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class InspectionServer implements HttpHandler {

    static final String[] INSTITUTE_PHOTOS = {"ins_pic_of_board", "ins_account_image_url"};
    static final String[] CLASS_PHOTOS = {"pic_of_group", "pic_of_lab", "pic_of_classroom", "pic_of_attendance_register"};

    private final File syncFile;
    private final File visitsDir;
    private final PrintStream out = System.out;

    InspectionServer(File syncFile, File dataDir) {
        this.syncFile = syncFile;
        this.visitsDir = new File(dataDir, "visits");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataDir = new File(args.length > 1 ? args[1] : "target/inspection-server");
        InspectionServer handler = new InspectionServer(findSyncFile(), dataDir);
        Json.parse(new String(Files.readAllBytes(handler.syncFile.toPath()), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", handler);
        server.start();
        handler.out.println("InspectionServer listening on http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
        handler.out.flush();
    }

    /** sync_data.json beside this source file when run from source, else under stubs/server. */
    static File findSyncFile() {
        try {
            URL url = InspectionServer.class.getProtectionDomain().getCodeSource().getLocation();
            File source = new File(url.toURI());
            if (source.isFile() && source.getName().endsWith(".java")) {
                return new File(source.getParentFile(), "sync_data.json");
            }
        } catch (Exception ignored) {
            // falls back to the path relative to the working directory
        }
        return new File("stubs/server/sync_data.json");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        StringBuilder log = new StringBuilder(ex.getRequestMethod()).append(' ').append(path);
        Map<String, Object> reply;
        int code = 200;
        try {
            List<Part> parts = parseMultipart(ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
            log.append(" parts:");
            for (Part p : parts) {
                log.append(' ').append(p.name);
                if (p.filename != null) {
                    log.append(" \"").append(p.filename).append('"');
                }
                log.append(' ').append(p.data.length).append(" B,");
            }
            if (parts.isEmpty()) {
                log.append(" none");
            } else {
                log.setLength(log.length() - 1);
            }
            if (!path.equals("/api/sync/index") && !path.equals("/api/submit/institute") && !path.equals("/api/submit/class")) {
                code = 404;
                reply = answer(false, "Unknown path " + path);
            } else if (!"POST".equals(ex.getRequestMethod())) {
                code = 405;
                reply = answer(false, "Use POST for " + path);
            } else if (path.equals("/api/sync/index")) {
                reply = sync(parts, log);
            } else if (path.equals("/api/submit/institute")) {
                reply = submitInstitute(parts, log);
            } else {
                reply = submitClass(parts, log);
            }
        } catch (Exception e) {
            code = 500;
            reply = answer(false, "Server error: " + e);
        }
        byte[] body = Json.write(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
        log.append(" -> ").append(code).append(" status=").append(reply.get("status"))
                .append(" \"").append(reply.get("message")).append('"');
        synchronized (out) {
            out.println(log);
            out.flush();
        }
    }

    private Map<String, Object> sync(List<Part> parts, StringBuilder log) throws IOException {
        if (find(parts, "app_data") == null) {
            return answer(false, "app_data is missing");
        }
        Map<?, ?> root = (Map<?, ?>) Json.parse(new String(Files.readAllBytes(syncFile.toPath()), StandardCharsets.UTF_8));
        Map<?, ?> syncData = (Map<?, ?>) root.get("sync_data");
        log.append(" |");
        for (Map.Entry<?, ?> e : syncData.entrySet()) {
            if (e.getValue() instanceof List) {
                log.append(' ').append(e.getKey()).append('=').append(((List<?>) e.getValue()).size());
            }
        }
        Map<String, Object> reply = answer(true, "Data synced successfully");
        reply.put("user_output", root.get("user_output"));
        reply.put("sync_data", syncData);
        return reply;
    }

    private synchronized Map<String, Object> submitInstitute(List<Part> parts, StringBuilder log) throws IOException {
        Part data = find(parts, "institute_data");
        Object json = data == null ? null : Json.tryParse(data.text());
        if (!(json instanceof Map)) {
            return answer(false, data == null ? "institute_data is missing" : "institute_data is not a JSON object");
        }
        String instituteId = text(((Map<?, ?>) json).get("institute_id"));
        log.append(" | institute_id=").append(instituteId);
        if (instituteId.isEmpty()) {
            return answer(false, "institute_id is missing");
        }
        visitsDir.mkdirs();
        int visitId = 1;
        for (String name : list(visitsDir)) {
            if (name.matches("\\d{1,9}")) {
                visitId = Math.max(visitId, Integer.parseInt(name) + 1);
            }
        }
        File dir = new File(visitsDir, String.valueOf(visitId));
        while (!dir.mkdir()) {
            dir = new File(visitsDir, String.valueOf(++visitId));
        }
        store(dir, "institute_data", parts, INSTITUTE_PHOTOS);
        log.append(" visit_id=").append(visitId).append(" saved in ").append(dir.getPath());
        Map<String, Object> reply = answer(true, "Institute visit " + visitId + " received");
        reply.put("visit_id", String.valueOf(visitId));
        return reply;
    }

    private synchronized Map<String, Object> submitClass(List<Part> parts, StringBuilder log) throws IOException {
        Part data = find(parts, "class_data");
        Object json = data == null ? null : Json.tryParse(data.text());
        if (!(json instanceof Map)) {
            return answer(false, data == null ? "class_data is missing" : "class_data is not a JSON object");
        }
        String visitId = text(((Map<?, ?>) json).get("visit_id"));
        String classId = text(((Map<?, ?>) json).get("class_id"));
        log.append(" | visit_id=").append(visitId).append(" class_id=").append(classId);
        File visit = new File(visitsDir, visitId);
        if (!visitId.matches("\\d{1,9}") || !visit.isDirectory()) {
            return answer(false, "Visit " + visitId + " is not known");
        }
        File dir = new File(visit, "class_" + (classId.isEmpty() ? "unknown" : safe(classId)));
        if (dir.isDirectory()) {
            for (String name : list(dir)) {
                new File(dir, name).delete();
            }
        }
        dir.mkdirs();
        store(dir, "class_data", parts, CLASS_PHOTOS);
        log.append(" saved in ").append(dir.getPath());
        return answer(true, "Class " + classId + " of visit " + visitId + " received");
    }

    /** Writes the JSON part, app_data and the named photo parts (each as <part>-<filename>). */
    private static void store(File dir, String jsonPart, List<Part> parts, String[] photos) throws IOException {
        for (Part p : parts) {
            if (p.name.equals(jsonPart) || p.name.equals("app_data")) {
                write(new File(dir, p.name + ".json"), p.data);
            } else if (Arrays.asList(photos).contains(p.name)) {
                String name = p.filename == null ? "" : p.filename.substring(Math.max(p.filename.lastIndexOf('/'), p.filename.lastIndexOf('\\')) + 1);
                write(new File(dir, name.isEmpty() ? p.name : p.name + "-" + safe(name)), p.data);
            }
        }
    }

    private static void write(File file, byte[] data) throws IOException {
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(data);
        } finally {
            fos.close();
        }
    }

    private static List<String> list(File dir) {
        String[] names = dir.list();
        return names == null ? new ArrayList<String>() : Arrays.asList(names);
    }

    private static String safe(String name) {
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private static String text(Object value) {
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return value == null ? "" : String.valueOf(value).trim();
    }

    private static Map<String, Object> answer(boolean status, String message) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("status", status);
        reply.put("message", message);
        return reply;
    }

    private static Part find(List<Part> parts, String name) {
        for (Part p : parts) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        for (int n; (n = in.read(buf)) != -1; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    // ---------------------------------------------------------------- multipart/form-data

    static final class Part {
        String name = "";
        String filename;
        String contentType;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** Splits a multipart body on its boundary, working on bytes so that file data stays intact. */
    static List<Part> parseMultipart(String contentType, byte[] body) {
        List<Part> parts = new ArrayList<Part>();
        String boundary = contentType == null ? null : params(contentType).get("boundary");
        if (boundary == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            return parts;
        }
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // the first delimiter may stand at the very start, without the CRLF before it
        int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        while (pos >= 0) {
            pos += delimiter.length - 2;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            int next = headEnd < 0 ? -1 : indexOf(body, delimiter, headEnd + 4);
            if (next < 0) {
                break;
            }
            Part part = new Part();
            for (String line : new String(body, pos, headEnd - pos, StandardCharsets.UTF_8).split("\r\n")) {
                int colon = line.indexOf(':');
                String header = colon < 0 ? "" : line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                if (header.equals("content-disposition")) {
                    Map<String, String> p = params(line.substring(colon + 1));
                    part.name = p.containsKey("name") ? p.get("name") : "";
                    part.filename = p.get("filename");
                } else if (header.equals("content-type")) {
                    part.contentType = line.substring(colon + 1).trim();
                }
            }
            part.data = Arrays.copyOfRange(body, headEnd + 4, next);
            parts.add(part);
            pos = next + 2;
        }
        return parts;
    }

    /** Parameters of a header value ("form-data; name=\"a\"; filename=\"b.jpg\""), keys in lower case. */
    static Map<String, String> params(String value) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        int i = value.indexOf(';');
        while (i >= 0 && i < value.length()) {
            int eq = value.indexOf('=', i);
            int semi = value.indexOf(';', i + 1);
            if (eq < 0 || (semi >= 0 && semi < eq)) {
                i = semi;
                continue;
            }
            String key = value.substring(i + 1, eq).trim().toLowerCase(Locale.ROOT);
            StringBuilder sb = new StringBuilder();
            int j = eq + 1;
            while (j < value.length() && value.charAt(j) == ' ') {
                j++;
            }
            if (j < value.length() && value.charAt(j) == '"') {
                for (j++; j < value.length() && value.charAt(j) != '"'; j++) {
                    if (value.charAt(j) == '\\' && j + 1 < value.length()) {
                        j++;
                    }
                    sb.append(value.charAt(j));
                }
                j = value.indexOf(';', j);
            } else {
                int end = value.indexOf(';', j);
                sb.append(value.substring(j, end < 0 ? value.length() : end).trim());
                j = end;
            }
            map.put(key, sb.toString());
            i = j;
        }
        return map;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int k = 0; k < pattern.length; k++) {
                if (data[i + k] != pattern[k]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- JSON

    /** Minimal JSON: objects as LinkedHashMap, arrays as ArrayList, numbers as Long or Double. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json p = new Json(text);
            Object value = p.value();
            p.skip();
            if (p.i != text.length()) {
                throw p.error("trailing text");
            }
            return value;
        }

        static Object tryParse(String text) {
            try {
                return parse(text);
            } catch (RuntimeException e) {
                return null;
            }
        }

        private IllegalArgumentException error(String what) {
            return new IllegalArgumentException("JSON: " + what + " at " + i);
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private Object value() {
            skip();
            if (i >= s.length()) {
                throw error("unexpected end");
            }
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<String, Object>();
                i++;
                skip();
                if (i < s.length() && s.charAt(i) == '}') {
                    i++;
                    return map;
                }
                while (true) {
                    skip();
                    String key = string();
                    skip();
                    expect(':');
                    map.put(key, value());
                    skip();
                    if (i < s.length() && s.charAt(i) == ',') {
                        i++;
                        continue;
                    }
                    expect('}');
                    return map;
                }
            }
            if (c == '[') {
                List<Object> list = new ArrayList<Object>();
                i++;
                skip();
                if (i < s.length() && s.charAt(i) == ']') {
                    i++;
                    return list;
                }
                while (true) {
                    list.add(value());
                    skip();
                    if (i < s.length() && s.charAt(i) == ',') {
                        i++;
                        continue;
                    }
                    expect(']');
                    return list;
                }
            }
            if (c == '"') {
                return string();
            }
            for (String word : new String[]{"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String num = s.substring(start, i);
            try {
                return num.matches("-?\\d{1,18}") ? (Object) Long.valueOf(num) : (Object) Double.valueOf(num);
            } catch (NumberFormatException e) {
                throw error("bad value");
            }
        }

        private void expect(char c) {
            if (i >= s.length() || s.charAt(i) != c) {
                throw error("expected " + c);
            }
            i++;
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (true) {
                if (i >= s.length()) {
                    throw error("unterminated string");
                }
                char c = s.charAt(i++);
                if (c == '"') {
                    return sb.toString();
                }
                if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 't': sb.append('\t'); break;
                    case 'r': sb.append('\r'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: sb.append(e);
                }
            }
        }

        static String write(Object v) {
            StringBuilder sb = new StringBuilder();
            write(v, sb);
            return sb.toString();
        }

        private static void write(Object v, StringBuilder sb) {
            if (v instanceof Map) {
                sb.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    sb.append(sep);
                    write(String.valueOf(e.getKey()), sb);
                    sb.append(':');
                    write(e.getValue(), sb);
                    sep = ",";
                }
                sb.append('}');
            } else if (v instanceof List) {
                sb.append('[');
                String sep = "";
                for (Object o : (List<?>) v) {
                    sb.append(sep);
                    write(o, sb);
                    sep = ",";
                }
                sb.append(']');
            } else if (v instanceof String) {
                sb.append('"');
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') {
                        sb.append('\\').append(c);
                    } else if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                }
                sb.append('"');
            } else {
                sb.append(v);
            }
        }
    }
}
