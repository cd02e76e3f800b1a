/*
 * Wraps text by per-character width and draws it line by line, skipping lines before a start
 * index.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextLayout {
    /**
     * Returns the index after a newline, the index of the first character that overflows (that
     * character starts the next line), or 0 when all of the text fits. A first character wider
     * than maxWidth also returns 0, so the rest is drawn unwrapped.
     */
    private static int findLineBreak(String text, Font font, int maxWidth) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') return i + 1;
            width += font.charWidth(c);
            if (width > maxWidth) return i;
        }
        return 0;
    }

    public static int measureWidth(String text, Font font) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) width += font.charWidth(text.charAt(i));
        return width;
    }

    // Returns the final y position and the number of lines counted at or below maxHeight.
    public static int[] drawWrapped(Graphics g, String text, Font font, int maxWidth, int maxHeight, int startLine, int x, int y, int lineGap) {
        int lineNo = 0;
        int hiddenLines = 0;
        while (true) {
            int breakPos = findLineBreak(text, font, maxWidth);
            if (breakPos == 0) {
                // The last piece is drawn without advancing y or counting toward hiddenLines.
                if (lineNo >= startLine && y < maxHeight) g.drawString(text, x, y, 0);
                return new int[]{y, hiddenLines};
            }

            String line;
            if (text.charAt(breakPos - 1) == '\n') line = text.substring(0, breakPos - 1);
            else line = text.substring(0, breakPos);

            // Lines skipped before startLine do not move y, so drawing begins at the given y.
            if (lineNo >= startLine && y < maxHeight) {
                g.drawString(line, x, y, 0);
                y = y + font.getHeight() + lineGap;
            }

            if (y >= maxHeight)
                hiddenLines++;
            lineNo++;
            text = text.substring(breakPos, text.length());
        }
    }
}
