package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class PixelRendererTest {
    // Row 0 sets column 0, row 11 sets column 11.
    private static final byte[] GLYPH = new byte[24];
    static {
        // 0x80 is the top bit of byte 0: row 0, column 0.
        GLYPH[0] = (byte) 0x80;
        // Byte 23 is row 11's second byte; 0x10 is its bit 3 from the top, so column 8 + 3 = 11.
        GLYPH[23] = 0x10;
    }

    @Test
    public void setsExactlyTheSetBitsInPaletteOrRgbColour() {
        Host.start();
        assertEquals(Colors.palette[2], setPixels(2, Colors.palette[2]));
        // 0x123456 is not a palette index, so it is used as the colour itself.
        assertEquals(0x123456, setPixels(0x123456, 0x123456));
    }

    // Draws GLYPH at (2, 3) and checks that just its two bits are set, in colour; returns that colour.
    private static int setPixels(int mode, int colour) {
        Image img = Image.createImage(16, 16);
        PixelRenderer.drawBitmap(GLYPH, img.getGraphics(), 12, 2, 3, mode);
        int[] rgb = new int[16 * 16];
        img.getRGB(rgb, 0, 16, 0, 0, 16, 16);
        int set = 0;
        for (int i = 0; i < rgb.length; i++) {
            // A new mutable image is all white, so anything else was drawn.
            if ((rgb[i] & 0xFFFFFF) != 0xFFFFFF) set++;
        }
        assertEquals(2, set);
        // Row 0, column 0 lands at (2, 3).
        assertEquals(colour, rgb[3 * 16 + 2] & 0xFFFFFF);
        // Row 11, column 11 lands at (13, 14).
        return rgb[14 * 16 + 13] & 0xFFFFFF;
    }
}
