// Stand-in for Minecraft's text component: literal or translated text with a colour and appended parts.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.ChatFormatting;

public interface Component {
    static MutableComponent literal(String text) { return new MutableComponent(text, null); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(key, args); }

    String getString();

    MutableComponent copy();

    ChatFormatting getColor();

    List<Component> getSiblings();
}
