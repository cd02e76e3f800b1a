/*
 * JUnit tests that drive the game's canvas inside the emulator started by Host. One paints the
 * canvas into an off-screen image and looks for sprite, glyph and text colours; the other presses
 * key 5 and reads the charge back from the record store. The canvas comes from another class
 * loader, so it is handled only as a Canvas, and its protected paint and keyPressed are reached by
 * reflection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class GameMIDletTest {
    // The shown canvas of the running MIDlet, a GameCanvas of MicroEmulator's class loader.
    static Canvas shownCanvas() {
        Displayable shown = Host.start();
        assertEquals("unnamed.GameCanvas", shown.getClass().getName());
        return (Canvas) shown;
    }

    static int[] paint(Canvas canvas) throws Exception {
        Image img = Image.createImage(canvas.getWidth(), canvas.getHeight());
        // Looked up on Canvas but invoked on the GameCanvas, so the override runs.
        Method paint = Canvas.class.getDeclaredMethod("paint", new Class[]{Graphics.class});
        paint.setAccessible(true);
        paint.invoke(canvas, new Object[]{img.getGraphics()});
        int[] rgb = new int[img.getWidth() * img.getHeight()];
        img.getRGB(rgb, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
        // Drops the alpha byte so pixels compare equal to the 0xRRGGBB constants.
        for (int i = 0; i < rgb.length; i++) rgb[i] &= 0xFFFFFF;
        return rgb;
    }

    /**
     * Counts pixels equal to colour over flat indices [from, to), where pixel (x, y) is at y *
     * width + x.
     */
    static int count(int[] rgb, int colour, int from, int to) {
        int n = 0;
        for (int i = from; i < to; i++) {
            if (rgb[i] == colour) n++;
        }
        return n;
    }

    @Test
    public void paintsSpritesGlyphAndText() throws Exception {
        Canvas canvas = shownCanvas();
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        int[] rgb = paint(canvas);
        assertTrue(count(rgb, 0xD96957, 0, rgb.length) > 0); // player.png
        assertTrue(count(rgb, 0x57D999, 0, rgb.length) > 0); // panda.png
        // The heart's third row is full: 12 red pixels from (w - 16, h - 54).
        int row = (h - 54) * w + w - 16;
        // GameCanvas draws the glyph in mode 2, which picks palette[2], RED.
        assertEquals(12, count(rgb, Colors.RED, row, row + 12));
        // GameCanvas starts the text at y 4, so its first line fills the rows from 4 up to 4 plus
        // the font height.
        int textTop = 4 * w;
        assertTrue(count(rgb, Colors.BLACK, textTop, textTop + Font.getDefaultFont().getHeight() * w) > 0);
    }

    @Test
    public void keyFiveResolvesAndSavesTheCharge() throws Exception {
        Canvas canvas = shownCanvas();
        Method keyPressed = Canvas.class.getDeclaredMethod("keyPressed", new Class[]{int.class});
        keyPressed.setAccessible(true);
        // keyPressed charges on this thread, so the record is saved before loadInfo reads it.
        keyPressed.invoke(canvas, new Object[]{new Integer(Canvas.KEY_NUM5)});
        ChargeInfo saved = InfoStore.loadInfo(GameCanvas.CP_ID, GameCanvas.GAME_ID, GameCanvas.ACTION_ID, GameCanvas.MACHINE_ID,
                GameCanvas.CONFIG_VERSION);
        String content = "PAY41012020130307";
        // Price 4 is met by one fee of 4, hence unit price 4 and count 1.
        assertEquals(PayCodeResolverTest.charge("99900", content, 4, 1, PayCodeResolverTest.DESC + "4\u5143", "99901", content)
                .toString(), saved.toString());
        assertTrue(saved.flag);
    }
}
