// Stand-in for the host: chat text shown as the player's client would, through assets/<namespace>/lang/en_us.json.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private static final Map<String, Map<String, String>> LANGUAGES = new HashMap<>();
    private final String text;
    private final boolean translatable;
    private final Object[] args;

    MutableComponent(String text, boolean translatable, Object... args) {
        this.text = text;
        this.translatable = translatable;
        this.args = args;
    }

    // Styles only colour the text, which is not drawn here.
    public MutableComponent m_130940_(ChatFormatting format) {
        return this;
    }

    @Override
    public String getString() {
        String[] segments = text.split("\\.");
        // The namespace is the key's second dot-separated part, so a key "item.mod.flute" is read
        // from assets/mod/lang/en_us.json; the game instead looks every key up in one language
        // merged from all loaded packs.
        String pattern = translatable && segments.length > 1 ? language(segments[1]).get(text) : null;
        if (pattern == null) {
            return text;
        }
        return String.format(pattern, Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray());
    }

    private static Map<String, String> language(String namespace) {
        return LANGUAGES.computeIfAbsent(namespace, key -> {
            InputStream in = MutableComponent.class.getResourceAsStream("/assets/" + key + "/lang/en_us.json");
            return in == null ? Map.of() : new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() { }.getType());
        });
    }
}
