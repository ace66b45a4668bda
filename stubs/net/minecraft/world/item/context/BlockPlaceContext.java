// Stand-in for Minecraft's placement context: the block goes against the clicked face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext {
    private final Level level;
    private final ItemStack itemInHand;
    private final BlockHitResult hit;

    public BlockPlaceContext(Level level, Player player, ItemStack itemInHand, BlockHitResult hit) {
        this.level = level;
        this.itemInHand = itemInHand;
        this.hit = hit;
    }

    public Level getLevel() { return level; }
    public ItemStack getItemInHand() { return itemInHand; }
    /**
     * Always the neighbour; Minecraft uses the clicked block itself when it is replaceable.
     */
    public BlockPos getClickedPos() { return hit.getBlockPos().relative(hit.getDirection()); }
    public Direction getClickedFace() { return hit.getDirection(); }
}
