/*
 * Stand-in for the app's backend (the hosts named in ApiClient / ServiceFactory): the in-memory
 * store. Each resource is a table of records keyed by the JSON field names the app's beans read.
 * Start data comes from the seed file; nothing is written back to disk.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** In-memory tables. The server reads and writes them; tests reach the records through table(). */
public class Store {

    /** table name -> records (each record: JSON field name -> String / List / Map) */
    final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    /** utoken -> uid */
    final Map<String, String> sessions = new HashMap<>();
    /** phone|type -> SMS code */
    final Map<String, String> smsCodes = new HashMap<>();
    /** fixed texts and prices from the seed ("agreement", "regard", "questionprice" ...) */
    final Map<String, Object> texts = new HashMap<>();
    /** uploaded objects: key -> bytes / content type */
    final Map<String, byte[]> objects = new HashMap<>();
    final Map<String, String> objectTypes = new HashMap<>();

    private long nextId = 10000;

    /** "http://127.0.0.1:port/" of the running server. */
    String base = "";

    /** Empties every table, session and object (before a load of the seed). */
    void clear() {
        tables.clear();
        sessions.clear();
        smsCodes.clear();
        texts.clear();
        objects.clear();
        objectTypes.clear();
        nextId = 10000;
    }

    @SuppressWarnings("unchecked")
    public void load(File seed) throws IOException {
        String json = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
        Map<String, Object> root = new Gson().fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
        for (Map.Entry<String, Object> e : root.entrySet()) {
            Object v = norm(e.getValue());
            if ("texts".equals(e.getKey())) {
                texts.putAll((Map<String, Object>) v);
            } else if (v instanceof List) {
                List<Map<String, Object>> rows = table(e.getKey());
                for (Object o : (List<Object>) v) {
                    rows.add((Map<String, Object>) o);
                }
            }
        }
        // Files beside the seed (files/<key>) are served as stored objects under /files/<key>.
        File dir = new File(seed.getAbsoluteFile().getParentFile(), "files");
        if (dir.isDirectory()) {
            loadFiles(dir, "");
        }
    }

    private void loadFiles(File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (f.isDirectory()) {
                loadFiles(f, prefix + f.getName() + "/");
            } else {
                String type = Files.probeContentType(f.toPath());
                objects.put(prefix + f.getName(), Files.readAllBytes(f.toPath()));
                objectTypes.put(prefix + f.getName(), type == null ? "application/octet-stream" : type);
            }
        }
    }

    /** Where the seed's files live (not reachable here); those held beside the seed are served instead. */
    static final String FILE_HOST = "http://files.app-storage.example/";

    /** A seed file URL as a URL of this server when the file is held here; any other value as it is. */
    String url(String v) {
        String key = v.startsWith(FILE_HOST) ? v.substring(FILE_HOST.length()) : null;
        return key != null && objects.containsKey(key) ? base + "files/" + key : v;
    }

    /** Gson reads numbers as doubles: keep every scalar as a plain string ("3", not "3.0"). */
    @SuppressWarnings("unchecked")
    private static Object norm(Object v) {
        if (v instanceof Double) {
            double d = (Double) v;
            return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
        }
        if (v instanceof Boolean) {
            return ((Boolean) v) ? "1" : "0";
        }
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                out.put(e.getKey(), norm(e.getValue()));
            }
            return out;
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<Object>) v) {
                out.add(norm(o));
            }
            return out;
        }
        return v;
    }

    /** The records of a table (made when missing); tests reach the stored records through it. */
    public List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<>();
            tables.put(name, t);
        }
        return t;
    }

    /** First record of the table whose key equals value, or null. */
    Map<String, Object> get(String table, String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (Map<String, Object> r : table(table)) {
            if (value.equals(r.get(key))) {
                return r;
            }
        }
        return null;
    }

    /** Records whose key equals value (a live view is not kept: a new list each call). */
    List<Map<String, Object>> where(String table, String key, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : table(table)) {
            if (value != null && value.equals(r.get(key))) {
                out.add(r);
            }
        }
        return out;
    }

    Map<String, Object> add(String table, Map<String, Object> rec) {
        table(table).add(rec);
        return rec;
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    String text(String key, String def) {
        Object v = texts.get(key);
        return v == null ? def : v.toString();
    }

    Map<String, Object> user(String uid) {
        return get("users", "uid", uid);
    }

    /** Epoch seconds as a string. */
    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** Epoch seconds (string) as "yyyy-MM-dd HH:mm". */
    static String fmt(String epoch) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(epoch) * 1000));
        } catch (NumberFormatException e) {
            return epoch == null ? "" : epoch;
        }
    }

    static String s(Map<String, Object> m, String k) {
        if (m == null) {
            return "";
        }
        Object v = m.get(k);
        return v == null ? "" : v.toString();
    }

    /** String value, or def when missing or empty. */
    static String s(Map<String, Object> m, String k, String def) {
        String v = s(m, k);
        return v.isEmpty() ? def : v;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        if (v instanceof List) {
            return (List<Object>) v;
        }
        return new ArrayList<>();
    }

    /** Numeric compare of two id strings (non-numbers count as 0). */
    static long num(String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (RuntimeException e) {
            try {
                return (long) Double.parseDouble(v.trim());
            } catch (RuntimeException e2) {
                return 0;
            }
        }
    }

    static double dbl(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
