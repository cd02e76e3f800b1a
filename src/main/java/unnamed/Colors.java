package unnamed;

// Plain colours shared by the drawing code; PixelRenderer picks palette[mode].
public interface Colors {
    int BLACK = 0x000000;
    int WHITE = 0xFFFFFF;
    int RED = 0xFF0000;
    int BLUE = 0x0000FF;

    /**
     * Order is the mode number: the heart is drawn in mode 2, and the tests expect it to stay RED.
     */
    int[] palette = {BLACK, WHITE, RED, BLUE};
}
