/*
 * Loads the shipped /a.bin into a sprite without images and reads its frames through
 * computeBounds. It checks that once-played action 2 steps through its frames and ends, and that
 * bounds mirror when flipped and drive the collision tests.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.Test;

public class Sprite2Test {
    static Sprite2 shippedSprite() throws Exception {
        SpriteData data = new SpriteData();
        DataInputStream in = new DataInputStream(Sprite2Test.class.getResourceAsStream("/a.bin"));
        data.load(in);
        in.close();
        Sprite2 sprite = new Sprite2();
        sprite.animation = data;
        return sprite;
    }

    @Test
    public void playsTheShippedOnceActionToItsEnd() throws Exception {
        Sprite2 sprite = shippedSprite();
        // A false third argument plays the action once, as GameCanvas does for action 2.
        sprite.setAction(2, true, false);
        // Action 2 is frame 2 for 1 tick, frame 0 for 2, frame 1 for 1; each frame's box tells it apart.
        int[] tops = {-20, -20, -24, -24, -26};
        // ended stays false through all five reads, turns true only after the fifth update, and
        // the last frame's top then stays.
        for (int i = 0; i < tops.length; i++) {
            assertFalse(sprite.ended);
            assertEquals(tops[i], sprite.computeBounds(false)[1]);
            sprite.update();
        }
        assertTrue(sprite.ended);
        assertEquals(-26, sprite.computeBounds(false)[1]);
    }

    @Test
    public void boundsFlipAndCollide() throws Exception {
        Sprite2 sprite = shippedSprite();
        sprite.setAction(2, true, false);
        // Two updates reach the frame with top -24, so at offset (100, 50) the box spans x 92 to
        // 120 and y 26 to 50.
        sprite.update();
        sprite.update();
        sprite.offsetX = 100;
        sprite.offsetY = 50;
        short[] box = (short[]) sprite.computeBounds(false).clone();
        assertArrayEquals(new short[]{92, 26, 120, 50}, box);
        short[] flipped = (short[]) sprite.computeBounds(true).clone();
        // Flipping mirrors x about offsetX: 100 - 20 = 80 and 100 + 8 = 108.
        assertArrayEquals(new short[]{80, 26, 108, 50}, flipped);
        // A box right of x 108 overlaps the sprite, and is apart from it flipped.
        assertTrue(sprite.collidesWith(box[0], box[1], box[2], box[3], 112, 30, 116, 40));
        assertFalse(sprite.collidesWith(flipped[0], flipped[1], flipped[2], flipped[3], 112, 30, 116, 40));
        // rectsOverlap takes widths and heights: 120 - 92 = 28 by 50 - 26 = 24, and 116 - 112 = 4
        // by 40 - 30 = 10.
        assertTrue(Sprite2.rectsOverlap(box[0], box[1], 28, 24, 112, 30, 4, 10));
        assertFalse(Sprite2.rectsOverlap(flipped[0], flipped[1], 28, 24, 112, 30, 4, 10));
    }
}
