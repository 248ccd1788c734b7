/*
 * Walks the title menu by key codes. Each entry opens its page and comes back, up wraps around the
 * entries, and options switch sound and lights. High scores saved with lsHighScores(cv, 1) come
 * back in a fresh HighScores on the next start.
 */
package Pinball;

import static Pinball.Play.*;
import static org.junit.Assert.*;

import com.nokia.mid.ui.DeviceControl;
import javax.microedition.lcdui.Canvas;
import org.junit.Test;

public class MenuTest {

    @Test
    public void titleEntriesOpenTheirScreensAndReturn() {
        start("memory");
        assertEquals(1, cv.page);
        // Entries 1 to 4 open controls, options, high scores and credits, as set in title's
        // switch.
        int[] pages = {2, 3, 5, 6};
        for (int i = 0; i < 4; i++) {
            key(i % 2 == 0 ? Canvas.KEY_NUM8 : -2);     // 8 or the down arrow
            key(-7);
            assertEquals(pages[i], cv.page);
            if (cv.page == 5) {
                later(5001);        // the high score table times out
            } else {
                key(-6);
            }
            assertEquals(1, cv.page);
        }
        // After the loop, menuselect is 4; three ups (-1, -1, then 2) land on entry 1.
        key(-1);
        key(-1);
        key(Canvas.KEY_NUM2);
        key(-7);
        assertEquals("up wraps round to CONTROLS", 2, cv.page);
        key(-6);
        // From entry 1, one up reaches entry 0, and -5 starts a game.
        key(-1);
        key(-5);
        assertEquals(4, cv.page);
        assertFalse(cv.demo);
        assertEquals(3, cv.lives);
    }

    @Test
    public void optionsSwitchSoundAndLights() {
        start("memory");
        key(-2);
        key(-2);
        key(-7);
        assertEquals(3, cv.page);
        key(-7);
        assertEquals(0, cv.optionson[0]);
        key(-2);
        key(-7);
        assertEquals(0, cv.optionson[1]);
        assertEquals(0, DeviceControl.lastlevel);
        key(-7);
        assertEquals(1, cv.optionson[1]);
        assertEquals(100, DeviceControl.lastlevel);
        assertEquals(0, cv.optionson[0]);
    }

    @Test
    public void highScoresAreReadBackOnTheNextStart() {
        start("file");
        HighScores hs = cv.hs;
        hs.highscoretable[1] = hs.highscoretable[0] - 1;
        // The name changes with the clock, so the read-back can match only what this run wrote.
        hs.highscorenames[1] = "SAVED " + (char) ('A' + System.currentTimeMillis() % 26) + " ";
        hs.lsHighScores(cv, 1);
        start("file");
        assertNotSame(hs, cv.hs);
        assertEquals(hs.highscoretable[1], cv.hs.highscoretable[1]);
        assertEquals(hs.highscorenames[1], cv.hs.highscorenames[1]);
    }
}
