// Stand-in for Minecraft's language table: the en_us.json entries of the loaded mods.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public class Language {
    private static final Map<String, String> ENTRIES = new HashMap<>();

    public static void add(Map<String, String> entries) { ENTRIES.putAll(entries); }

    public static String getOrDefault(String key) { return ENTRIES.getOrDefault(key, key); }
}
