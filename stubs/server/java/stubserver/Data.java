package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The data set: small CSV and JSON files in stubs/server/data (or -Dstubserver.data=DIR). A file is
 * read again whenever its modification time or size changes, so an edited file changes the next answer.
 */
public final class Data {
    private final Path dir;
    private final Map<String, Cached> cache = new ConcurrentHashMap<>();

    private static final class Cached {
        final long stamp;
        final Object value;

        Cached(long stamp, Object value) {
            this.stamp = stamp;
            this.value = value;
        }
    }

    public Data(Path dir) {
        this.dir = dir;
    }

    public static Data fromSettings() {
        return new Data(Paths.get(System.getProperty("stubserver.data", "stubs/server/data")).toAbsolutePath());
    }

    public Path dir() {
        return dir;
    }

    /** Rows of a CSV file (first line = column names; no quoting: values hold no commas). */
    @SuppressWarnings("unchecked")
    public List<Map<String, String>> csv(String name) {
        return (List<Map<String, String>>) load(name, text -> {
            List<Map<String, String>> rows = new ArrayList<>();
            String[] cols = null;
            for (String line : text.split("\r?\n")) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] v = line.split(",", -1);
                if (cols == null) {
                    cols = v;
                    continue;
                }
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < cols.length; i++) row.put(cols[i].trim(), i < v.length ? v[i].trim() : "");
                rows.add(Collections.unmodifiableMap(row));
            }
            return Collections.unmodifiableList(rows);
        });
    }

    /** A JSON file, parsed (callers must not change it: use deepCopy()). */
    public JsonElement json(String name) {
        return (JsonElement) load(name, JsonParser::parseString);
    }

    /** The first row whose column equals value, ignoring case, or null. */
    public Map<String, String> row(String file, String column, String value) {
        if (value == null) return null;
        for (Map<String, String> r : csv(file)) {
            if (value.trim().equalsIgnoreCase(r.get(column))) return r;
        }
        return null;
    }

    private interface Parser {
        Object parse(String text);
    }

    private Object load(String name, Parser p) {
        Path f = dir.resolve(name);
        try {
            long stamp = Files.getLastModifiedTime(f).toMillis() * 31 + Files.size(f);
            Cached c = cache.get(name);
            if (c == null || c.stamp != stamp) {
                c = new Cached(stamp, p.parse(new String(Files.readAllBytes(f), StandardCharsets.UTF_8)));
                cache.put(name, c);
            }
            return c.value;
        } catch (IOException e) {
            throw new UncheckedIOException("data file " + f, e);
        }
    }

    public static double num(Map<String, String> row, String col) {
        String v = row.get(col);
        return v == null || v.isEmpty() ? 0 : Double.parseDouble(v.replace(",", ""));
    }

    /** 22231.65 -> "22,231.65" (the app strips the commas before parsing). */
    public static String money(double v) {
        return String.format(Locale.US, "%,.2f", v);
    }

    public static String dec2(double v) {
        return String.format(Locale.US, "%.2f", v);
    }
}
