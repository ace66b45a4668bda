// Stand-in for Minecraft's direction-valued block state property.
package net.minecraft.world.level.block.state.properties;

/**
 * Name only, unlike Minecraft's direction set.
 */
public class DirectionProperty {
    private final String name;

    private DirectionProperty(String name) {
        this.name = name;
    }

    public static DirectionProperty create(String name) { return new DirectionProperty(name); }

    public String getName() { return name; }
}
