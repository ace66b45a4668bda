// Stand-in for Minecraft's font: measures and wraps text with a java.awt font.
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    /**
     * Widths come from an 8-point AWT sans-serif font rather than Minecraft's glyph widths.
     */
    static final java.awt.Font AWT = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    private static final FontMetrics METRICS = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(AWT);

    public int width(Component text) { return width(text.getString()); }

    public int width(String text) { return METRICS.stringWidth(text.replaceAll("§.", "")); }

    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        // Every line takes only the outer component's colour; Minecraft keeps the styles of
        // sibling parts.
        ChatFormatting color = text.getColor();
        List<FormattedCharSequence> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            if (line.length() > 0 && width(line + " " + word) > maxWidth) {
                lines.add(new FormattedCharSequence(line.toString(), color == null ? null : color.getColor()));
                line.setLength(0);
            }
            line.append(line.length() > 0 ? " " : "").append(word);
        }
        lines.add(new FormattedCharSequence(line.toString(), color == null ? null : color.getColor()));
        return lines;
    }
}
