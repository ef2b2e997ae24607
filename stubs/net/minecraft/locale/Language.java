// Stand-in for Minecraft's Language: English translations read from every assets/*/lang/en_us.json on the classpath.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.network.chat.Component;

public final class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    /**
     * Loads English from classpath files on first use; Minecraft's instance follows the chosen
     * language and is replaced on each resource reload.
     */
    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            instance.load();
        }
        return instance;
    }

    public boolean has(String key) { return entries.containsKey(key); }
    public String getOrDefault(String key) { return entries.getOrDefault(key, key); }

    /** Translates key and fills its %s and %n$s arguments; an untranslated key reads as the key. */
    public String format(String key, Object... args) {
        String pattern = getOrDefault(key);
        Object[] texts = new Object[args.length];
        for (int i = 0; i < args.length; i++) texts[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        try {
            return texts.length == 0 ? pattern : String.format(pattern, texts);
        } catch (java.util.IllegalFormatException e) {
            return pattern;
        }
    }

    private void load() {
        try {
            for (URL root : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                if (root.getProtocol().equals("file")) {
                    try (Stream<Path> files = Files.walk(Path.of(root.toURI()), 3)) {
                        for (Path file : files.filter(p -> p.endsWith(Path.of("lang", "en_us.json"))).toList()) {
                            try (Reader reader = Files.newBufferedReader(file)) {
                                read(reader);
                            }
                        }
                    }
                } else if (root.openConnection() instanceof JarURLConnection jar) {
                    try (JarFile file = jar.getJarFile()) {
                        for (var entry : Collections.list(file.entries())) {
                            if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
                                read(new InputStreamReader(file.getInputStream(entry), StandardCharsets.UTF_8));
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Could not read the language files", e);
        }
    }

    private void read(Reader reader) {
        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
        // Values are kept as written; Minecraft rewrites numeric format codes such as %d into %s
        // when it loads language files.
        json.entrySet().forEach(e -> entries.put(e.getKey(), e.getValue().getAsString()));
    }
}
