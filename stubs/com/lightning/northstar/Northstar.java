// Stand-in for the Northstar mod: registers the Space Atlas item, the Interplanetary Navigator block and names its planets' dimensions.
package com.lightning.northstar;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod("northstar")
public class Northstar {
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, "northstar");
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(BuiltInRegistries.BLOCK, "northstar");

    public static final DeferredHolder<Item, Item> SPACE_ATLAS = ITEMS.register("space_atlas", () -> new Item(new Item.Properties()));
    public static final DeferredHolder<Block, Block> INTERPLANETARY_NAVIGATOR =
            BLOCKS.register("interplanetary_navigator", () -> new Block(BlockBehaviour.Properties.of()));

    public static final List<ResourceKey<Level>> DIMENSIONS = List.of("earth_orbit", "moon", "mars", "venus", "mercury").stream()
            .map(p -> ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("northstar", p))).toList();

    public Northstar(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
        BLOCKS.register(modEventBus);
    }
}
