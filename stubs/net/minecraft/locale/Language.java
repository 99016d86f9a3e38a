// Stand-in for Minecraft (net.minecraft.locale.Language): English strings from every assets/*/lang/en_us.json in classpath folders.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Language {
    private static Language instance;
    private final Map<String, String> strings = new HashMap<>();

    public static Language getInstance() {
        if (instance == null) {
            instance = new Language();
        }
        return instance;
    }

    private Language() {
        try {
            for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                // Only folder entries are read, so assets inside jars are skipped in this stub,
                // whereas Minecraft loads language files from every resource pack.
                if (url.getProtocol().equals("file")) {
                    try (DirectoryStream<Path> mods = Files.newDirectoryStream(Path.of(url.toURI()))) {
                        for (Path mod : mods) {
                            load(mod.resolve("lang/en_us.json"));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private void load(Path file) throws IOException {
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                strings.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() { }.getType()));
            }
        }
    }

    /** The key itself when there is no translation. */
    public String getOrDefault(String key) {
        return strings.getOrDefault(key, key);
    }
}
