// Stand-in for Minecraft's basic stream codecs: the string one.
package net.minecraft.network.codec;

import net.minecraft.network.RegistryFriendlyByteBuf;

public class ByteBufCodecs {
    public static final StreamCodec<RegistryFriendlyByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        @Override public String decode(RegistryFriendlyByteBuf buf) { return buf.readUtf(); }
        @Override public void encode(RegistryFriendlyByteBuf buf, String value) { buf.writeUtf(value); }
    };
}
