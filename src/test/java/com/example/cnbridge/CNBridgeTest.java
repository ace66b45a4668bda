/*
 * Checks that once a TestHost is built, the four blocks, their items and block entity types, the
 * navigator menu and the four payloads are registered under cnbridge.
 */
package com.example.cnbridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class CNBridgeTest {

    @Test
    void loadingTheModRegistersBlocksItemsTypesMenuAndPayloads() {
        new TestHost();
        for (String name : new String[] {"dimensional_drive", "debug_dimensional_drive", "gyroscope", "thruster"}) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("cnbridge", name);
            var block = BuiltInRegistries.BLOCK.get(id);
            // The block registry returns air for an unknown id, so air here means the block was
            // never registered.
            assertTrue(block != Blocks.AIR, name);
            assertEquals(block, ((BlockItem) BuiltInRegistries.ITEM.get(id)).getBlock());
            var type = BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id);
            // Each block entity type shares its block's id and accepts that block's state but not
            // an unrelated one such as the redstone block.
            assertTrue(type.isValid(block.defaultBlockState()));
            assertFalse(type.isValid(Blocks.REDSTONE_BLOCK.defaultBlockState()));
        }
        assertNotNull(BuiltInRegistries.MENU.get(ResourceLocation.fromNamespaceAndPath("cnbridge", "dimensional_drive")));
        // Compared as sets of strings, so registration order does not matter, but any missing or
        // extra payload id fails.
        assertEquals(Set.of("cnbridge:drive_feedback", "cnbridge:drive_settings", "cnbridge:select_atlas_planet",
                "cnbridge:set_debug_destination"), Set.copyOf(PayloadRegistrar.PAYLOADS.keySet().stream().map(Object::toString).toList()));
    }
}
