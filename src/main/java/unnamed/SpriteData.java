/*
 * Loads packed sprite data from a stream and uses it to draw frames, step animations and answer
 * collision-box queries. load fills every table in stream order. drawSprite then walks a frame's
 * parts, each pointing at a source rectangle in one of the caller's images, while advanceFrame and
 * getFrame step through an animation's frame/duration pairs. The width of many stream values
 * depends on format codes read in the header.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteData implements Colors {
    /**
     * Five shorts per rectangle: image index, source x, source y, width, height.
     */
    private short[] frameRects;

    /**
     * Per frame, four shorts per part: flag byte, rectangle index, x offset, y offset.
     */
    private short[][] partFrames;

    /**
     * Per animation, pairs of frame index and duration in ticks.
     */
    private short[][] animFrames;

    // Two boxes a frame, each left, top, right, bottom; mirrored, left and right swap and change sign.
    private short[][] boxes;

    private short[][] secondBoxes;

    private byte[] frameCounts;

    /**
     * Five bytes per animation: the first comes from the high nibble of its flag byte, and the
     * next four are read only when the low nibble is non-zero, otherwise they stay zero.
     */
    public byte[] frameIndexes;
    public int dataVersion;

    public int[] codes;

    /**
     * Header order matters: each format code picks the width readValue uses later (0 byte, 1
     * short, else int), and the codes table is read before the rectangles.
     */
    public final void load(DataInputStream stream) throws Exception {
        int i, j;
        int rectCount, frameCount;

        this.dataVersion = stream.readInt();

        int rectFormat = readValue(stream, 0, true);
        rectCount = readValue(stream, 1, true);

        int boxFormat = readValue(stream, 0, true);
        frameCount = readValue(stream, 1, true);

        int partFormat = readValue(stream, 0, true);
        int animFrameFormat = readValue(stream, 0, true);
        int animCount = readValue(stream, 1, true);
        int indexFormat = readValue(stream, 0, true);
        int codeCount = readValue(stream, 0, true);
        this.codes = new int[codeCount];
        for (i = 0; i < codeCount; i++) this.codes[i] = stream.readUnsignedShort();

        this.frameRects = new short[rectCount * 5];
        for (i = 0; i < rectCount * 5; i++) this.frameRects[i] = (short) readValue(stream, rectFormat, true);

        this.partFrames = new short[frameCount][];
        this.boxes = new short[frameCount][];
        this.secondBoxes = new short[frameCount][];
        for (i = 0; i < frameCount; i++) {
            int flags = readValue(stream, 0, false);
            this.boxes[i] = new short[4];
            this.secondBoxes[i] = new short[4];
            // A box is read when the flag bits above the low nibble are set, and a second box when
            // the low nibble is set; absent boxes stay all zero.
            if ((flags >> 4 & 0xFF) > 0) {
                for (j = 0; j < 4; j++) this.boxes[i][j] = (short) readValue(stream, boxFormat, false);
            }
            if ((flags & 0xF) > 0) {
                for (j = 0; j < 4; j++) this.secondBoxes[i][j] = (short) readValue(stream, boxFormat, false);
            }

            int size = readValue(stream, 1, true);

            this.partFrames[i] = new short[size * 4];
            for (j = 0; j < size * 4; j++) {
                // The flag byte of each part is unsigned; the rectangle index and offsets use
                // partFormat and are signed.
                if (j % 4 == 0) {
                    this.partFrames[i][j] = (short) readValue(stream, 0, true);
                } else {
                    this.partFrames[i][j] = (short) readValue(stream, partFormat, false);
                }
            }
        }

        this.animFrames = new short[animCount][];
        this.frameCounts = new byte[animCount];
        this.frameIndexes = new byte[animCount * 5];
        for (i = 0; i < animCount; i++) {
            short size = (short) readValue(stream, 1, false);
            this.frameCounts[i] = (byte) size;
            this.animFrames[i] = new short[size * 2];
            for (j = 0; j < size; j++) {
                this.animFrames[i][j * 2] = (short) readValue(stream, animFrameFormat, false);
                this.animFrames[i][j * 2 + 1] = (short) readValue(stream, 0, false);
            }
            int flags = readValue(stream, 0, false);
            this.frameIndexes[i * 5 + 0] = (byte) ((flags & 0xF0) >> 4);
            if ((flags & 0xF) != 0) {
                for (j = 1; j < 5; j++) this.frameIndexes[i * 5 + j] = (byte) readValue(stream, indexFormat, false);
            }
        }
    }

    private static int readValue(DataInputStream stream, int format, boolean unsigned) throws IOException {
        if (format == 0)
            return unsigned ? stream.readUnsignedByte() : stream.readByte();
        if (format == 1)
            return unsigned ? stream.readUnsignedShort() : stream.readShort();
        return stream.readInt();
    }

    /**
     * Masks to 0..255, so frame ids stored as negative bytes read back as unsigned.
     */
    public final int getFrame(int animIndex, int frameIndex) {
        return this.animFrames[animIndex][frameIndex << 1] & 0xFF;
    }

    /**
     * animState holds the current frame id, animation index, position in the animation and ticks
     * spent there. A frame with duration 3 shows for three calls: the tick counter goes to 1, then
     * 2, and the third call steps. Returns true once the end is passed; it wraps to 0 when looping
     * and otherwise stays on the last frame.
     */
    public final boolean advanceFrame(int[] animState, boolean loop) {
        ++animState[3];
        if (animState[3] < this.animFrames[animState[1]][(animState[2] << 1) + 1])
            return false;
        ++animState[2];
        boolean ended = false;
        if (animState[2] > this.frameCounts[animState[1]] - 1) {
            if (loop) {
                animState[2] = 0;
            } else {
                --animState[2];
            }
            ended = true;
        }
        animState[0] = getFrame(animState[1], animState[2]);
        animState[3] = 0;
        return ended;
    }

    public final void drawSprite(Graphics g, Image[] imageSets, int x, int y, int frame, boolean flipH, boolean flipV, boolean batch) {
        short[] renderData = this.partFrames[frame];
        int partIndex = 0;
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        int ptr = 0;
        while (ptr < renderData.length) {
            partIndex = renderData[ptr + 1];
            partIndex *= 5;
            int flags = renderData[ptr] & 0xFF;
            short imageIndex = this.frameRects[partIndex];
            short srcX = this.frameRects[partIndex + 1];
            short srcY = this.frameRects[partIndex + 2];
            short partW = this.frameRects[partIndex + 3];
            short partH = this.frameRects[partIndex + 4];
            // Per-part flips combine with the whole-sprite flips by XOR, while the offset itself
            // is mirrored only by the sprite-level flips.
            boolean hFlipped = flipH ^ ((flags & 1) != 0);
            boolean vFlipped = flipV ^ ((flags & 2) != 0);
            boolean rotated = ((flags & 4) != 0);
            int drawX = flipH ? x - renderData[ptr + 2] : x + renderData[ptr + 2];
            int drawY = flipV ? y - renderData[ptr + 3] : y + renderData[ptr + 3];
            short rotW = rotated ? partH : partW;
            short rotH = rotated ? partW : partH;
            // Shifts the anchor back by the drawn width when flipped or rotated, but not both;
            // e.g. a 10x6 part rotated without flips draws at drawX - 6.
            int finalX = drawX - (hFlipped ^ rotated ? rotW : 0);
            int finalY = drawY - (vFlipped ? rotH : 0);
            // Culls against the clip size measured from the origin, using the unrotated width and
            // height.
            if (Sprite2.rectsOverlap(finalX, finalY, partW, partH, 0, 0, clipW, clipH)) {
                int transform;
                if (rotated) {
                    // Rotation adds 4; e.g. rotated with only hFlipped gives 0 + 0 + 4 = 4, and
                    // unrotated with both flips gives 2 + 1 = 3.
                    transform = (hFlipped ? 0 : 1) + (vFlipped ? 2 : 0);
                    transform += 4;
                } else {
                    transform = (hFlipped ? 2 : 0) + (vFlipped ? 1 : 0);
                }
                GameCanvas.drawSprite(g, imageSets[imageIndex], srcX, srcY, partW, partH, transform, finalX, finalY, 0, batch, x, y);
            }
            ptr += 4;
        }
    }

    public final short getBox(int frame, int index, boolean mirror) {
        if (mirror) {
            if (index == 0) return (short) -this.boxes[frame][2];
            if (index == 2) return (short) -this.boxes[frame][0];
        }
        return this.boxes[frame][index];
    }

    public final short getSecondBox(int frame, int index, boolean mirror) {
        if (mirror) {
            if (index == 0) return (short) -this.secondBoxes[frame][2];
            if (index == 2) return (short) -this.secondBoxes[frame][0];
        }
        return this.secondBoxes[frame][index];
    }
}
