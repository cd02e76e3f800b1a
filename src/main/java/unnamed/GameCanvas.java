package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas {
    // Draws one part of a sprite frame; transform is a Sprite.TRANS_* value.
    public static void drawSprite(Graphics g, Image img, int srcX, int srcY, int w, int h, int transform, int x, int y, int anchor, boolean batch, int originX, int originY) {
        g.drawRegion(img, srcX, srcY, w, h, transform, x, y, anchor);
    }

    protected void paint(Graphics g) {
    }
}
