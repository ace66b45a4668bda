// Stand-in for Minecraft's state definition: the properties a block's states carry.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class StateDefinition<O, S> {
    private final O owner;
    private final List<DirectionProperty> properties;

    private StateDefinition(O owner, List<DirectionProperty> properties) {
        this.owner = owner;
        this.properties = properties;
    }

    public List<DirectionProperty> getProperties() { return properties; }

    @SuppressWarnings("unchecked")
    public S any() {
        Map<DirectionProperty, Direction> values = new LinkedHashMap<>();
        // Gives each property the first Direction constant, whatever values the property allows;
        // Minecraft's any() picks the first of the property's own possible values.
        properties.forEach(p -> values.put(p, Direction.values()[0]));
        return (S) new BlockState((Block) owner, values);
    }

    public static class Builder<O, S> {
        private final O owner;
        private final List<DirectionProperty> properties = new ArrayList<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> add(DirectionProperty... added) {
            properties.addAll(List.of(added));
            return this;
        }

        public StateDefinition<O, S> create() { return new StateDefinition<>(owner, properties); }
    }
}
