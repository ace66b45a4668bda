// Stand-in for Minecraft's styled line of text, as the font splits it.
package net.minecraft.util;

public record FormattedCharSequence(String text, Integer color) {
}
