// Stand-in for Minecraft's item data component type, with how its value is saved.
package net.minecraft.core.component;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;

public record DataComponentType<T>(String id, Function<T, CompoundTag> encoder, Function<CompoundTag, T> decoder) {
    private static final Map<String, DataComponentType<?>> BY_ID = new HashMap<>();

    public DataComponentType {
        BY_ID.put(id, this);
    }

    public static DataComponentType<?> byId(String id) { return BY_ID.get(id); }
}
