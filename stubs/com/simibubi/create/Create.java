// Stand-in for the Create mod: registers its seat block and the seat entity a player sits on.
package com.simibubi.create;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod("create")
public class Create {
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(BuiltInRegistries.BLOCK, "create");
    private static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "create");

    /**
     * A plain Block: using it seats nobody, unlike Create's seats, which sit the player on a seat
     * entity.
     */
    public static final DeferredHolder<Block, Block> SEAT = BLOCKS.register("seat", () -> new Block(BlockBehaviour.Properties.of()));
    public static final DeferredHolder<EntityType<?>, EntityType<Entity>> SEAT_ENTITY =
            ENTITY_TYPES.register("seat", () -> new EntityType<>(Entity::new));

    public Create(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
        ENTITY_TYPES.register(modEventBus);
    }
}
