// Stand-in for Minecraft 1.21.1 (stubs/): only what Pellara Screen API calls, so the mod builds, runs and can be tested without the game.
// Loads assets/<mod id>/lang/en_us.json of every mod on the class path (a mod: a META-INF/neoforge.mods.toml).
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unlike the game, which loads the chosen language from resource packs, this stub reads only the
 * en_us.json of each mod named in a neoforge.mods.toml on the class path, at the first
 * getInstance.
 */
public abstract class Language {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static Language instance;

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    public abstract String getOrDefault(String key);

    private static Language load() {
        Map<String, String> storage = new HashMap<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();

        try {
            for (URL modsToml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
                Matcher modId = MOD_ID.matcher(read(modsToml));

                while (modId.find()) {
                    for (URL lang : Collections.list(loader.getResources("assets/" + modId.group(1) + "/lang/en_us.json"))) {
                        storage.putAll(new Gson().fromJson(read(lang), new TypeToken<Map<String, String>>() { }.getType()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

        return new Language() {
            @Override
            public String getOrDefault(String key) {
                return storage.getOrDefault(key, key);
            }
        };
    }

    private static String read(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
