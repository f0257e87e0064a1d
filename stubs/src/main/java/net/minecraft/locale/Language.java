// Stand-in for Minecraft 1.21.1: the client language, read from assets/<ns>/lang/<code>.json on the classpath.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Language {
    /**
     * Empty until load is called, so every key falls back; Minecraft's default instance already
     * holds the built-in en_us texts.
     */
    private static Language instance = new Language(Map.of());
    private final Map<String, String> texts;

    private Language(Map<String, String> texts) { this.texts = texts; }

    public static Language getInstance() { return instance; }

    /** Loads en_us, then the chosen language over it, for each namespace. */
    public static void load(String code, Iterable<String> namespaces) {
        Map<String, String> texts = new HashMap<>();
        for (String ns : namespaces) {
            read(texts, "assets/" + ns + "/lang/en_us.json");
            read(texts, "assets/" + ns + "/lang/" + code + ".json");
        }
        instance = new Language(texts);
    }

    private static void read(Map<String, String> into, String path) {
        try (InputStream in = Language.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return;
            Map<String, String> m = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() {}.getType());
            into.putAll(m);
        } catch (java.io.IOException e) {
            throw new RuntimeException("Failed to read " + path, e);
        }
    }

    public String getOrDefault(String key, String fallback) { return texts.getOrDefault(key, fallback); }
}
