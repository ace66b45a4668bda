/*
 * Holds the deferred registers for the mod's blocks and items and declares four blocks, each with
 * a block item under the same name. CNBridge's constructor attaches both registers to the mod
 * event bus. Each block supplier runs when the block registry fills. Each item supplier calls
 * block.get() only when the item registry fills, and by then the block already exists.
 */
package com.example.cnbridge.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers the mod's blocks and, for each, the block item a player holds and places.
 */
public class CNBridgeBlocks {
    /**
     * Both registers use the namespace "cnbridge", so the ids come out as
     * cnbridge:dimensional_drive and so on; CNBridgeTest checks that each block and its item share
     * one id.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(BuiltInRegistries.BLOCK, "cnbridge");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, "cnbridge");

    public static final DeferredHolder<Block, DimensionalDriveBlock> DIMENSIONAL_DRIVE =
            BLOCKS.register("dimensional_drive", () -> new DimensionalDriveBlock(BlockBehaviour.Properties.of()));

    public static final DeferredHolder<Block, GyroscopeBlock> GYROSCOPE =
            BLOCKS.register("gyroscope", () -> new GyroscopeBlock(BlockBehaviour.Properties.of()));

    public static final DeferredHolder<Block, DebugDimensionalDriveBlock> DEBUG_DIMENSIONAL_DRIVE =
            BLOCKS.register("debug_dimensional_drive", () -> new DebugDimensionalDriveBlock(BlockBehaviour.Properties.of()));

    public static final DeferredHolder<Block, ThrusterBlock> THRUSTER =
            BLOCKS.register("thruster", () -> new ThrusterBlock(BlockBehaviour.Properties.of()));

    static {
        blockItem("dimensional_drive", DIMENSIONAL_DRIVE);
        blockItem("gyroscope", GYROSCOPE);
        blockItem("debug_dimensional_drive", DEBUG_DIMENSIONAL_DRIVE);
        blockItem("thruster", THRUSTER);
    }

    private static void blockItem(String name, DeferredHolder<Block, ? extends Block> block) {
        ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
    }
}
