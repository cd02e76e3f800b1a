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
    private int[] state = new int[4];
    private boolean hidden;
    public boolean ended;
    public boolean looping = true;
    private short[] bounds = new short[4];
    private boolean dirty;
    public boolean visible;

    public final void setAction(int action, boolean resetFrame, boolean looping) {
        if (resetFrame | action != this.state[1]) {
            this.state[1] = action;
            this.state[3] = 0;
            this.state[2] = 0;
            this.state[0] = this.animation.getFrame(this.state[1], this.state[2]);
            this.ended = false;
            this.frameOverride = -1;
            this.looping = looping;
            this.dirty = true;
        }
    }

    public final void update() {
        if (this.dirty) {
            this.dirty = false;
        } else {
            this.ended = this.animation.advanceFrame(this.state, this.looping);
        }
    }

    public final void paint(Graphics g, int x, int y, boolean flipX, boolean flipY, boolean hasPalette) {
        if (!this.hidden) {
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

    public final int getAnchorX(int anchorIdx, boolean flipped) {
        return this.animation.getOffsetX(this.state[0], anchorIdx, flipped);
    }

    public final int getAnchorY(int anchorIdx, boolean flipped) {
        return this.animation.getOffsetY(this.state[0], anchorIdx, flipped);
    }

    public final short[] computeBounds(boolean flipped) {
        int frame = this.state[0];
        this.bounds[0] = (short)(this.animation.getOffsetX(frame, 0, flipped) + this.offsetX);
        this.bounds[1] = (short)(this.animation.getOffsetX(frame, 1, flipped) + this.offsetY);
        this.bounds[2] = (short)(this.animation.getOffsetX(frame, 2, flipped) + this.offsetX);
        this.bounds[3] = (short)(this.animation.getOffsetX(frame, 3, flipped) + this.offsetY);
        return this.bounds;
    }

    public final boolean collidesWith(int minX1, int maxY1, int minX2, int maxX2, int minY1, int maxY2, int minY2, int maxYAlt) {
        if (!this.noCollide && !this.hidden) {
            if (minX1 == minX2 && maxY1 == maxX2) {
                return false;
            } else if (minY1 == minY2 && maxY2 == maxYAlt) {
                return false;
            } else if (minY1 < minX2) {
                if (maxY2 < maxX2) {
                    if (minY2 > minX1) {
                        if (maxYAlt > maxY1) {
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

    public static boolean rectsOverlap(int posX, int posY, int width, int height, int objX, int objY, int objW, int objH) {
        if (objY + objH >= posY && objY <= posY + height && objX + objW >= posX && objX <= posX + width) {
            return true;
        } else {
            return false;
        }
    }

    public final void reset() {
        this.state[0] = 0;
        this.state[1] = 0;
        this.state[2] = 0;
        this.state[3] = 0;
        this.dirty = false;
    }
}
