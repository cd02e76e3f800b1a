package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The game's canvas: loads the sprite images and data, and plays the animations on its own thread.
public final class GameCanvas extends Canvas implements Runnable, Colors {
    static final String SPRITE_DATA = "/a.bin";
    /**
     * Milliseconds between loop steps; each step advances every sprite once and repaints.
     */
    static final int TICK = 100;

    // The game's ids and price for PayCodeResolver, and the version of the saved charge's record.
    static final String CP_ID = "101";
    static final String GAME_ID = "202";
    static final String ACTION_ID = "01";
    static final String MACHINE_ID = "303";
    static final int PRICE = 4;
    static final int CONFIG_VERSION = 1;

    // A 12-row heart, two bytes a row, drawn with PixelRenderer.
    static final byte[] GLYPH = {
        0x30, (byte) 0xC0, 0x79, (byte) 0xE0, (byte) 0xFF, (byte) 0xF0, (byte) 0xFF, (byte) 0xF0,
        (byte) 0xFF, (byte) 0xF0, 0x7F, (byte) 0xE0, 0x3F, (byte) 0xC0, 0x1F, (byte) 0x80,
        0x0F, 0x00, 0x06, 0x00, 0x00, 0x00, 0x00, 0x00};

    private final ObjectList sprites = new ObjectList();
    private Thread thread;
    /**
     * Text shown until a saved charge is loaded or key 5 resolves a new one.
     */
    private String text = "\u6309 5 \u952e\u8ba1\u8d39";

    public GameCanvas() throws Exception {
        // A missing image makes the constructor throw, and GameMIDlet then refuses to start.
        Image[] images = new Image[ImageNames.imageFiles.length];
        for (int i = 0; i < images.length; i++) images[i] = Image.createImage("/" + ImageNames.imageFiles[i]);
        SpriteData data = new SpriteData();
        DataInputStream in = new DataInputStream(getClass().getResourceAsStream(SPRITE_DATA));
        data.load(in);
        in.close();
        // One sprite for each animation of the data file, the last one played once.
        for (int action = 0; action < 3; action++) {
            Sprite2 sprite = new Sprite2();
            sprite.animation = data;
            sprite.images = images;
            // The sprites stand 55 pixels apart from x 30: at 30, 85 and 140.
            sprite.offsetX = 30 + 55 * action;
            sprite.offsetY = getHeight() - 20;
            sprite.setAction(action, true, action < 2);
            this.sprites.add(sprite);
        }
        // A stored charge, if the store returns one, replaces the default text at start.
        ChargeInfo saved = InfoStore.loadInfo(CP_ID, GAME_ID, ACTION_ID, MACHINE_ID, CONFIG_VERSION);
        if (saved != null) this.text = saved.toString();
    }

    final void start() {
        this.thread = new Thread(this);
        this.thread.start();
    }

    final void stop() {
        // Clearing the field ends run's loop at its next check, after the current sleep; the
        // thread is not interrupted.
        this.thread = null;
    }

    public void run() {
        Thread current = Thread.currentThread();
        // The loop runs only while this thread is the stored one, so after stop and start the old
        // thread exits on its next check.
        while (this.thread == current) {
            for (int i = 0; i < this.sprites.size; i++) ((Sprite2) this.sprites.get(i)).update();
            repaint();
            try {
                Thread.sleep(TICK);
            } catch (InterruptedException e) {
                // An interrupt ends the loop for good; only start makes a new thread.
                return;
            }
        }
    }

    protected void keyPressed(int keyCode) {
        if (keyCode == KEY_NUM5 || getGameAction(keyCode) == FIRE) charge();
    }

    // Resolves the SMS charge for PRICE, keeps it in the record store and shows it; no SMS is sent.
    private void charge() {
        try {
            ChargeInfo info = PayCodeResolver.resolve(CP_ID, GAME_ID, ACTION_ID, MACHINE_ID, PRICE);
            InfoStore.saveInfo(info, CP_ID, GAME_ID, ACTION_ID, MACHINE_ID, CONFIG_VERSION);
            this.text = info.toString();
        } catch (IllegalArgumentException e) {
            this.text = e.getMessage();
        }
        // Repaints at once, so the new text shows even while the loop is stopped.
        repaint();
    }

    protected void paint(Graphics g) {
        g.setColor(WHITE);
        // Clearing to white every frame wipes the sprites' previous positions.
        g.fillRect(0, 0, getWidth(), getHeight());
        for (int i = 0; i < this.sprites.size; i++) {
            Sprite2 sprite = (Sprite2) this.sprites.get(i);
            sprite.paint(g, sprite.offsetX, sprite.offsetY, i == 1, false, false);
        }
        g.setColor(BLACK);
        // Wrapped to the width less 4-pixel margins, from (4, 4), 2 pixels between lines, with
        // height limited to getHeight() - 60.
        TextLayout.drawWrapped(g, this.text, Font.getDefaultFont(), getWidth() - 8, getHeight() - 60, 0, 4, 4, 2);
        // Mode 2 picks palette[2], red; the 12-pixel-wide heart starts 16 pixels from the right
        // edge and 56 above the bottom.
        PixelRenderer.drawBitmap(GLYPH, g, 12, getWidth() - 16, getHeight() - 56, 2);
    }

    // Draws one part of a sprite frame; transform is a Sprite.TRANS_* value.
    public static void drawSprite(Graphics g, Image img, int srcX, int srcY, int w, int h, int transform, int x, int y, int anchor, boolean batch, int originX, int originY) {
        g.drawRegion(img, srcX, srcY, w, h, transform, x, y, anchor);
    }
}
