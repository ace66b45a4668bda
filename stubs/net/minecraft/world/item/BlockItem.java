// Stand-in for Minecraft's block item: places its block as the block's placement rules say.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() { return block; }

    public InteractionResult place(BlockPlaceContext context) {
        BlockState state = block.getStateForPlacement(context);
        if (state == null || !context.getLevel().setBlock(context.getClickedPos(), state, 3)) return InteractionResult.FAIL;
        // Always uses one item; Minecraft leaves the stack unchanged for creative players.
        context.getItemInHand().split(1);
        return InteractionResult.SUCCESS;
    }
}
