package Pinball;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts Pinball_2 in MicroEmulator, headless and in this JVM; the test then steps the frames
 * and moves the game clock itself.
 */
class Play {
    static final int U = PinballCanvas.U;
    static Pinball_2 midlet;
    static PinballCanvas cv;

    // rms: "memory", or "file" to keep the record store for the next start
    static PinballCanvas start(String rms) {
        Pinball_2.started = 0;
        Headless.main(new String[] {"--rms", rms, "--appclassloader", "system", "Pinball.Pinball_2"});
        midlet = (Pinball_2) MIDletBridge.getCurrentMIDlet();
        cv = midlet.canvas;
        cv.running = false;
        frames(1);
        return cv;
    }

    // a game started from the title
    static PinballCanvas game() {
        start("memory");
        key(-7);
        return cv;
    }

    static void frames(int n) {
        while (n-- > 0) {
            cv.frame();
        }
    }

    static void later(long ms) {
        cv.gamepauseadjust -= ms;
        frames(1);
    }

    // a tap: pressed and let go before the next frame
    static void key(int k) {
        cv.keyPressed(k);
        cv.keyReleased(k);
        frames(2);
    }

    // ball b at (x, y) pixels moving (vx, vy) pixels a frame, then one frame
    static void ball(int b, int x, int y, int vx, int vy) {
        cv.ballon[b] = true;
        cv.pinballx[b] = x * U;
        cv.pinbally[b] = y * U;
        cv.ballvx[b] = vx * U;
        cv.ballvy[b] = vy * U;
        frames(1);
    }
}
