package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts the game's MIDlet in MicroEmulator once per test JVM, which also makes the MIDP API work in the tests.
final class Host {
    private static Displayable shown;

    // Returns what the MIDlet shows, once it shows something.
    static synchronized Displayable start() {
        if (shown == null) {
            // Called at most once per JVM; later calls return the first Displayable.
            Headless.main(new String[]{"unnamed.GameMIDlet"});
            // Polls every 50 ms for about 5 seconds, and returns null if nothing is shown by then.
            for (int i = 0; i < 100 && shown == null; i++) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e.toString());
                }
                shown = Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
            }
        }
        return shown;
    }
}
