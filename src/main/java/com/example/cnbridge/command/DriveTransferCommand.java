package com.example.cnbridge.command;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * Maps the drives' planet names to dimensions.
 */
public class DriveTransferCommand {

    /** "earth" is the overworld, the Northstar planets are their own dimensions; anything else is null. */
    public static ResourceKey<Level> resolveDimension(String planet) {
        return switch (planet) {
            case "earth" -> Level.OVERWORLD;
            case "earth_orbit", "moon", "mars", "venus", "mercury" ->
                    ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("northstar", planet));
            default -> null;
        };
    }
}
