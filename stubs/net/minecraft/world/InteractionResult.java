// Stand-in for Minecraft's result of using a block or item.
package net.minecraft.world;

public enum InteractionResult { SUCCESS, PASS, FAIL }
