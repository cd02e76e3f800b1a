package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class TextLayoutTest {
    @Test
    public void breaksAtWidthAndNewlineSkipsStartLinesAndCountsHidden() {
        Host.start();
        Font font = Font.getDefaultFont();
        assertEquals(font.stringWidth("aaa"), TextLayout.measureWidth("aaa", font));
        // Exactly three 'a's wide, so a fourth 'a' forces a break.
        int maxWidth = TextLayout.measureWidth("aaa", font);
        // The line step is the font height plus the gap of 2 passed last.
        int step = font.getHeight() + 2;
        Image img = Image.createImage(100, 100);
        Graphics g = img.getGraphics();
        g.setColor(0);
        // "aaaaaa\nb" is "aaa", "aaa", "b": the width breaks the first, the '\n' the second.
        assertArrayEquals(new int[]{10 + 2 * step, 0},
                TextLayout.drawWrapped(g, "aaaaaa\nb", font, maxWidth, 100, 0, 0, 10, 2));
        // From line 1 only, with room for one line: "aaa" at y 10, then "b" hidden below, not drawn.
        img = Image.createImage(100, 100);
        g = img.getGraphics();
        g.setColor(0);
        assertArrayEquals(new int[]{10 + step, 1},
                TextLayout.drawWrapped(g, "aaaaaa\nb", font, maxWidth, 11, 1, 0, 10, 2));
        assertTrue(!inked(img, 0, 10) && inked(img, 10, 10 + font.getHeight()) && !inked(img, 10 + font.getHeight(), 100));
        // From line 3, past the last line: nothing is drawn.
        img = Image.createImage(100, 100);
        g = img.getGraphics();
        g.setColor(0);
        TextLayout.drawWrapped(g, "aaaaaa\nb", font, maxWidth, 100, 3, 0, 10, 2);
        assertTrue(!inked(img, 0, 100));
    }

    // Whether any pixel in rows [y0, y1) is not white.
    private static boolean inked(Image img, int y0, int y1) {
        // Reads only rows y0 to y1 - 1, across the full width.
        int[] rgb = new int[img.getWidth() * (y1 - y0)];
        img.getRGB(rgb, 0, img.getWidth(), 0, y0, img.getWidth(), y1 - y0);
        for (int i = 0; i < rgb.length; i++) {
            if ((rgb[i] & 0xFFFFFF) != 0xFFFFFF) return true;
        }
        return false;
    }
}
