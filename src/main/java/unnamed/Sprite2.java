/*
 * Animated sprite state driven by a SpriteData. setAction starts an animation and resets its
 * counters, update advances it once per tick, and paint draws either the animated frame or a
 * forced one. The four-int state array is handed to SpriteData.advanceFrame, which updates it in
 * place. computeBounds and collidesWith give per-frame box positions and overlap tests.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite2 {
    public int offsetX;
    public int offsetY;
    public Image[] images;
    public int type;
    public SpriteData animation;
    public boolean noCollide;
    public int frameOverride = -1;
    /**
     * Slot 0 is the frame to draw, 1 the action, 2 the step passed to getFrame, and 3 a counter
     * reset alongside it.
     */
    private int[] state = new int[4];
    private boolean hidden;
    public boolean ended;
    public boolean looping = true;
    private short[] bounds = new short[4];
    private boolean dirty;
    public boolean visible;

    public final void setAction(int action, boolean resetFrame, boolean looping) {
        // The non-short-circuit OR restarts the animation when resetFrame is true, even for the
        // current action.
        if (resetFrame | action != this.state[1]) {
            this.state[1] = action;
            this.state[3] = 0;
            this.state[2] = 0;
            this.state[0] = this.animation.getFrame(this.state[1], this.state[2]);
            this.ended = false;
            this.frameOverride = -1;
            this.looping = looping;
            // dirty makes the next update skip advancing, so the first frame stays for one full
            // tick.
            this.dirty = true;
        }
    }

    public final void update() {
        if (this.dirty) {
            this.dirty = false;
        } else {
            // ended holds whatever advanceFrame returns for this tick.
            this.ended = this.animation.advanceFrame(this.state, this.looping);
        }
    }

    public final void paint(Graphics g, int x, int y, boolean flipX, boolean flipY, boolean hasPalette) {
        if (!this.hidden) {
            // A frameOverride of -1 means the animated frame from state[0] is drawn.
            this.paintFrame(g, x, y, this.frameOverride != -1 ? this.frameOverride : this.state[0], flipX, flipY, hasPalette);
        }

    }

    public final void paintFrame(Graphics g, int x, int y, int frameIdx, boolean flipX, boolean flipY, boolean hasPalette) {
        if (!this.hidden) {
            this.animation.drawSprite(g, this.images, x, y, frameIdx, flipX, flipY, hasPalette);
        }

    }

    public final int getAction() {
        return this.state[1];
    }

    public final int getBox(int index, boolean flipped) {
        return this.animation.getBox(this.state[0], index, flipped);
    }

    public final int getSecondBox(int index, boolean flipped) {
        return this.animation.getSecondBox(this.state[0], index, flipped);
    }

    /**
     * Returns the same array on every call, so callers must copy it before the next call. Entries
     * are the frame's box edges 0–3 plus the offsets, truncated to short.
     */
    public final short[] computeBounds(boolean flipped) {
        int frame = this.state[0];
        this.bounds[0] = (short)(this.animation.getBox(frame, 0, flipped) + this.offsetX);
        this.bounds[1] = (short)(this.animation.getBox(frame, 1, flipped) + this.offsetY);
        this.bounds[2] = (short)(this.animation.getBox(frame, 2, flipped) + this.offsetX);
        this.bounds[3] = (short)(this.animation.getBox(frame, 3, flipped) + this.offsetY);
        return this.bounds;
    }

    /**
     * Strict overlap test: rectangles that only share an edge do not collide. Example: (0,0,10,10)
     * and (10,0,20,10) fail at 10 < 10. A zero-size rectangle (left equals right and top equals
     * bottom) never collides.
     */
    public final boolean collidesWith(int left1, int top1, int right1, int bottom1, int left2, int top2, int right2, int bottom2) {
        if (!this.noCollide && !this.hidden) {
            if (left1 == right1 && top1 == bottom1) {
                return false;
            } else if (left2 == right2 && top2 == bottom2) {
                return false;
            } else if (left2 < right1) {
                if (top2 < bottom1) {
                    if (right2 > left1) {
                        if (bottom2 > top1) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Width and height are used as extents, and the comparisons are inclusive, so touching edges
     * count. Example: (0,0,10,10) against (10,0,5,5) is true because 10 <= 10.
     */
    public static boolean rectsOverlap(int posX, int posY, int width, int height, int objX, int objY, int objW, int objH) {
        if (objY + objH >= posY && objY <= posY + height && objX + objW >= posX && objX <= posX + width) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears the action and counters but leaves ended, looping and frameOverride as they were.
     */
    public final void reset() {
        this.state[0] = 0;
        this.state[1] = 0;
        this.state[2] = 0;
        this.state[3] = 0;
        this.dirty = false;
    }
}
