// Stand-in for Minecraft's text component codecs: hands the component over the in-memory buffer.
package net.minecraft.network.chat;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public class ComponentSerialization {
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> TRUSTED_STREAM_CODEC = new StreamCodec<>() {
        @Override public Component decode(RegistryFriendlyByteBuf buf) { return (Component) buf.readObject(); }
        @Override public void encode(RegistryFriendlyByteBuf buf, Component value) { buf.writeObject(value.copy()); }
    };
}
