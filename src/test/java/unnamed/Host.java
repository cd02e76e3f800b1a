package unnamed;

import org.microemu.app.Headless;

// Starts MicroEmulator once per test JVM, so that the MIDP API works in the tests.
final class Host {
    private static boolean started;

    static synchronized void start() {
        if (!started) {
            Headless.main(new String[0]);
            started = true;
        }
    }
}
