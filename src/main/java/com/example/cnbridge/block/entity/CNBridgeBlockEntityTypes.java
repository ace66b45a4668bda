/*
 * Registers four block entity types under one deferred register, binding each block entity
 * constructor to the single CNBridgeBlocks block that may host it. Each supplier runs only when
 * the register performs registration, so the block is fetched with get() inside the lambda rather
 * than when the class loads. The holders give nothing usable before then.
 */
package com.example.cnbridge.block.entity;

import com.example.cnbridge.block.CNBridgeBlocks;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class CNBridgeBlockEntityTypes {
    /**
     * Every id registered below is placed in the "cnbridge" namespace, so the thruster type is
     * registered as "cnbridge:thruster".
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "cnbridge");

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DimensionalDriveBlockEntity>> DIMENSIONAL_DRIVE =
            BLOCK_ENTITY_TYPES.register("dimensional_drive", () ->
                    BlockEntityType.Builder.of(DimensionalDriveBlockEntity::new,
                            CNBridgeBlocks.DIMENSIONAL_DRIVE.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GyroscopeBlockEntity>> GYROSCOPE =
            BLOCK_ENTITY_TYPES.register("gyroscope", () ->
                    BlockEntityType.Builder.of(GyroscopeBlockEntity::new,
                            CNBridgeBlocks.GYROSCOPE.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DebugDimensionalDriveBlockEntity>> DEBUG_DIMENSIONAL_DRIVE =
            BLOCK_ENTITY_TYPES.register("debug_dimensional_drive", () ->
                    BlockEntityType.Builder.of(DebugDimensionalDriveBlockEntity::new,
                            CNBridgeBlocks.DEBUG_DIMENSIONAL_DRIVE.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ThrusterBlockEntity>> THRUSTER =
            BLOCK_ENTITY_TYPES.register("thruster", () ->
                    BlockEntityType.Builder.of(ThrusterBlockEntity::new,
                            CNBridgeBlocks.THRUSTER.get()).build(null));
}
