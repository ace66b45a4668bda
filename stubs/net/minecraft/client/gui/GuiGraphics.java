// Stand-in for Minecraft's GUI drawing: paints rectangles and text onto a java.awt image.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    /**
     * Only this stub records drawn text, each string with its leading code's colour or else the
     * given one; Minecraft's GuiGraphics keeps no such list.
     */
    public final List<FormattedCharSequence> drawnText = new ArrayList<>();
    private final Graphics2D g;

    public GuiGraphics(BufferedImage image, int scale) {
        this.g = image.createGraphics();
        g.scale(scale, scale);
        g.setFont(Font.AWT);
    }

    public void translate(int dx, int dy) { g.translate(dx, dy); }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        ChatFormatting style = text.getColor();
        return drawString(font, new FormattedCharSequence(text.getString(), style == null ? null : style.getColor()), x, y, color, shadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        int rgb = text.color() != null ? text.color() : color;
        String first = text.text().startsWith("§") && text.text().length() > 1 ? text.text().substring(1, 2) : "r";
        ChatFormatting lead = ChatFormatting.getByCode(first.charAt(0));
        drawnText.add(new FormattedCharSequence(text.text().replaceAll("§.", ""), lead != null ? lead.getColor() : rgb));
        String[] runs = ("§r" + text.text()).split("§");
        for (String run : runs) {
            if (run.isEmpty()) continue;
            ChatFormatting code = ChatFormatting.getByCode(run.charAt(0));
            if (code != null) rgb = code.getColor();
            String part = run.substring(1);
            if (shadow) draw(part, x + 1, y + 1, (rgb & 0xFCFCFC) >> 2);
            draw(part, x, y, rgb);
            x += font.width(part);
        }
        return x;
    }

    private void draw(String text, int x, int y, int rgb) {
        // Alpha is always forced opaque here; Minecraft keeps any nonzero alpha given in the
        // colour.
        g.setColor(new Color(rgb | 0xFF000000, true));
        g.drawString(text, x, y + 7);
    }
}
