// Stand-in for Minecraft (net.minecraft.client.gui.GuiGraphics): paints into a BufferedImage through the pose
// (translate/scale) and records every string drawn (transformed position, colour, § codes stripped) in strings().
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class GuiGraphics {
    private static final int[] CODE_COLORS = {0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00,
            0xAAAAAA, 0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};
    private static final java.awt.Font AWT_FONT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10);

    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();
    private final List<DrawnString> strings = new ArrayList<>();

    public record DrawnString(float x, float y, int color, String text) {
    }

    public GuiGraphics(BufferedImage image) {
        g = image.createGraphics();
        g.setFont(AWT_FONT);
    }

    public PoseStack pose() {
        return pose;
    }

    public List<DrawnString> strings() {
        return strings;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        applyPose();
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public void drawString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x, y, color, true);
    }

    public void drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        // A colour with (almost) no alpha is drawn opaque.
        if ((color & 0xFC000000) == 0) {
            color |= 0xFF000000;
        }
        // Only the pose's x and y are recorded, and they are taken before painting.
        Vector3f at = pose.last().pose().transformPosition(x, y, 0, new Vector3f());
        strings.add(new DrawnString(at.x, at.y, color, Font.strip(text)));
        if (shadow) {
            paint(text, x + 1, y + 1, color, true);
        }
        paint(text, x, y, color, false);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        String s = text.getString();
        int x = mouseX + 12;
        int y = mouseY - 12;
        int width = font.width(s);
        fill(x - 3, y - 3, x + width + 3, y + 11, 0xF0100010);
        renderOutline(x - 3, y - 3, width + 6, 14, 0x505000FF);
        drawString(font, s, x, y, 0xFFFFFFFF);
    }

    private void paint(String text, int x, int y, int color, boolean shadow) {
        applyPose();
        int rgb = color;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '§' && i + 1 < text.length()) {
                char code = Character.toLowerCase(text.charAt(++i));
                int index = "0123456789abcdef".indexOf(code);
                rgb = index >= 0 ? CODE_COLORS[index] | color & 0xFF000000 : code == 'r' ? color : rgb;
                continue;
            }
            g.setColor(new Color(shadow ? (rgb & 0xFCFCFC) >> 2 | rgb & 0xFF000000 : rgb, true));
            // Each character is painted with AWT's monospaced font in a fixed 6 px cell, not with
            // Minecraft's glyphs and widths.
            g.drawString(String.valueOf(c), x, y + 8);
            x += 6;
        }
    }

    private void applyPose() {
        Matrix4f m = pose.last().pose();
        // Only the 2D part of the pose is applied: x/y scale, shear and translation, with z and
        // perspective dropped.
        g.setTransform(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
    }
}
