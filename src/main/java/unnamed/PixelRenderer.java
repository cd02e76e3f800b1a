/*
 * Plots a 1-bit bitmap pixel by pixel in one colour.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PixelRenderer  implements Colors {
    public static void drawBitmap(byte[] bitmap, Graphics g, int size, int x, int y, int mode) {
        for (int row = 0; row < size; row++) {
            // Above the palette length, mode is an RGB value; otherwise it is a palette index,
            // applied only when size is 12 or 16.
            if (mode > palette.length) g.setColor(mode);
            else if (size == 12) g.setColor(palette[mode]);
            else if (size == 16) g.setColor(palette[mode]);

            // Rows are two bytes, high byte first, and bit 15 is column 0.
            int high = bitmap[row << 1] & 0xff;
            int bit = high << 8 | bitmap[(row << 1) + 1] & 0xff;
            for (int col = 0; col < size; col++) {
                int mask = 0x8000 >> col;
                if ((bit & mask) != 0) g.drawLine(x + col, y + row, x + col, y + row);
            }
        }
    }
}
