// Stand-in for NeoForge's registry event, posted once for each registry in turn.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
    private final Object registry;

    public RegisterEvent(Object registry) {
        this.registry = registry;
    }

    public Object getRegistry() { return registry; }
}
