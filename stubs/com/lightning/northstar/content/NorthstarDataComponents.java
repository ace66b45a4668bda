// Stand-in for Northstar's item data components: the planets a Space Atlas has charted.
package com.lightning.northstar.content;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public class NorthstarDataComponents {
    /**
     * Never registered here, unlike Minecraft's component types, which are built with codecs and
     * registered by id.
     */
    public static final DataComponentType<SpaceAtlasContent> SPACE_ATLAS_CONTENT = new DataComponentType<>("northstar:space_atlas_content",
            content -> {
                CompoundTag tag = new CompoundTag();
                content.planets().forEach((planet, charted) -> tag.putBoolean(planet.toString(), charted));
                return tag;
            },
            tag -> {
                Map<ResourceLocation, Boolean> planets = new LinkedHashMap<>();
                tag.getAllKeys().forEach(planet -> planets.put(ResourceLocation.parse(planet), tag.getBoolean(planet)));
                return new SpaceAtlasContent(planets);
            });

    public record SpaceAtlasContent(Map<ResourceLocation, Boolean> planets) {
    }
}
