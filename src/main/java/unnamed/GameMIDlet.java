/*
 * Builds the GameCanvas on the first startApp, shows it and starts its animation thread; pauseApp
 * and destroyApp stop that thread, and a later startApp reuses the same canvas with a new thread.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

// The start: shows the game's canvas and runs its loop.
public final class GameMIDlet extends MIDlet {
    private GameCanvas canvas;

    protected void startApp() throws MIDletStateChangeException {
        // After a failed build the canvas stays null, so the next startApp tries again.
        if (this.canvas == null) {
            try {
                this.canvas = new GameCanvas();
            } catch (Exception e) {
                e.printStackTrace();
                throw new MIDletStateChangeException(e.toString());
            }
        }
        Display.getDisplay(this).setCurrent(this.canvas);
        this.canvas.start();
    }

    protected void pauseApp() {
        this.canvas.stop();
    }

    protected void destroyApp(boolean unconditional) {
        if (this.canvas != null) this.canvas.stop();
    }
}
