// Stand-in for Minecraft's mutable text component.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private ChatFormatting color;

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /**
     * Any format replaces the colour here, even bold; Minecraft only sets colour for colour
     * formats.
     */
    public MutableComponent withStyle(ChatFormatting format) {
        this.color = format;
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder();
        if (args == null) {
            out.append(text);
        } else {
            Object[] resolved = new Object[args.length];
            for (int i = 0; i < args.length; i++) resolved[i] = args[i] instanceof Component c ? c.getString() : args[i];
            out.append(String.format(Locale.ROOT, Language.getOrDefault(text), resolved));
        }
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, args);
        copy.color = color;
        // Siblings are deep-copied here; Minecraft's copy shares the sibling components.
        siblings.forEach(s -> copy.siblings.add(s.copy()));
        return copy;
    }

    @Override public ChatFormatting getColor() { return color; }

    @Override public List<Component> getSiblings() { return siblings; }
}
