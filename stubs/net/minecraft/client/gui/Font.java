// Stand-in for Minecraft (net.minecraft.client.gui.Font): fixed 6 px glyphs, 9 px lines; § codes take no width.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) {
        // Real Minecraft glyph widths vary, so real text widths differ.
        return strip(text).length() * 6;
    }

    static String strip(String text) {
        return text.replaceAll("§.?", "");
    }
}
