/*
 * Plays whole games by sending key codes and placing balls, then checks the fields the canvas
 * keeps. It covers the launch, a flipper kick, scoring on skulls and triangles, losing lives down
 * to game over with a saved name, and the score page timing out to the title. It also checks that
 * pause and MIDlet pause keep gametime whole, that tones play only with sound on, and how the demo
 * runs.
 */
package Pinball;

import static Pinball.Play.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class GameTest {

    @Test
    public void launchedBallReachesTheTable() {
        game();
        assertEquals(118, cv.pinballx[0] / U);
        // Key code -2 is down; with ball 0 in the lane, that launches it.
        key(-2);
        frames(60);
        // Left of x 111 means the ball has left the lane.
        assertTrue(cv.pinballx[0] < 111 * U);
        assertEquals(3, cv.lives);
    }

    @Test
    public void flipperSendsTheBallBackUp() {
        game();
        // The ball is dropped above the left flipper, whose pivot is at x 34 and which reaches 18
        // pixels right.
        ball(0, 44, 290, 0, 0);
        frames(5);
        assertTrue(cv.pinbally[0] > 290 * U);
        // No release follows, so keypressed keeps the bit and the flipper stays raised.
        cv.keyPressed(-3);
        frames(3);
        // -8 * U is 8 pixels a frame upward.
        assertTrue(cv.ballvy[0] < -8 * U);
        frames(10);
        assertTrue(cv.pinbally[0] < 200 * U);
    }

    @Test
    public void skullsAndTriangleBumpersScore() {
        game();
        frames(1);
        int x = cv.skullrotx[0], y = cv.skullroty[0];
        ball(0, x + 14, y, -3, 0);
        assertEquals(250, cv.score);
        assertTrue(cv.skullhit[0] > 0 && cv.skullroton > 0);
        assertTrue(cv.ballvx[0] > 0);
        ball(0, 105, 245, -3, 0);               // the right triangle's face
        assertEquals(350, cv.score);
        assertTrue(cv.ballvx[0] < 0 && cv.tribumphit[1] > 0);
        frames(6);
        assertEquals("the right triangle goes out again", 0, cv.tribumphit[1]);
        ball(0, 105, 245, -3, 0);
        assertEquals(450, cv.score);
    }

    @Test
    public void lostBallsEndInGameOverAndTheNameIsSaved() {
        start("file");
        key(-7);
        for (int lives = 2; lives > 0; lives--) {
            ball(0, 55, 335, 0, 0);
            assertEquals(lives, cv.lives);
            assertEquals(118, cv.pinballx[0] / U);
        }
        // One point above the top entry, so the game ends in name entry.
        cv.score = cv.hs.highscoretable[0] + 1;
        ball(0, 55, 335, 0, 0);
        assertTrue(cv.showgameover > 0);
        later(3001);
        assertEquals(5, cv.page);
        assertEquals(1, cv.hs.entername);
        key(-1);                                // B
        key(-4);                                // B A
        key(-1);                                // B B
        key(-4);
        key('*');
        start("file");
        assertEquals("BB      ", cv.hs.highscorenames[0]);
    }

    @Test
    public void noHighScoreShowsTheTableThenTheTitle() {
        game();
        cv.lives = 1;
        ball(0, 55, 335, 0, 0);
        later(3001);
        assertEquals(5, cv.page);
        assertEquals(0, cv.hs.entername);
        later(5001);
        assertEquals(1, cv.page);
    }

    @Test
    public void pauseFreezesTheClockAndQuitReturnsToTheTitle() throws Exception {
        start("memory");
        // paused and resumed on the title: the clock's offset moves by the pause alone
        long a = cv.gamepauseadjust;
        midlet.pauseApp();
        midlet.startApp();
        cv.running = false;
        assertTrue(cv.gamepauseadjust - a < 1000);
        key(-7);
        key('*');
        long t = cv.gametime;
        later(1000);
        assertEquals(t, cv.gametime);
        ball(0, 50, 100, 0, 0);
        assertEquals(100, cv.pinbally[0] / U);
        key('*');
        assertTrue(cv.gametime - t < 1000);
        // the MIDlet paused and resumed: the game waits, paused, with its clock whole
        midlet.pauseApp();
        assertFalse(cv.running);
        t = cv.gametime;
        midlet.startApp();
        cv.running = false;
        frames(1);
        assertEquals(1, cv.gamepaused);
        key('*');
        assertTrue(cv.gametime - t < 1000);
        key('#');
        assertEquals(1, cv.page);
        midlet.destroyApp(true);
        assertFalse(cv.alive);
    }

    @Test
    public void tonesOnlyWhenSoundIsOn() {
        game();
        cv.sfx.freq = 0;
        ball(0, cv.skullrotx[0] + 14, cv.skullroty[0], -3, 0);
        // A skull hit asks for tone 12.
        assertEquals(Table.freqlist[12], cv.sfx.freq);
        cv.optionson[0] = 0;
        cv.sfx.freq = 0;
        ball(0, cv.skullrotx[1] + 14, cv.skullroty[1], -3, 0);
        // Two skull hits of 250 each; with sound off the second plays no tone.
        assertEquals(500, cv.score);
        assertEquals(0, cv.sfx.freq);
    }

    @Test
    public void demoPlaysByItselfUntilAKeyOrALostBall() {
        start("memory");
        later(6001);
        assertEquals(4, cv.page);
        assertTrue(cv.demo);
        frames(40);
        assertTrue("launched by itself", cv.pinballx[0] < 111 * U || cv.pinbally[0] < 250 * U);
        key(-1);
        assertEquals(5, cv.page);
        later(5001);
        assertEquals(1, cv.page);
        later(6001);
        // A lost ball in the demo goes straight to the score page.
        ball(0, 55, 335, 0, 0);
        assertEquals(5, cv.page);
    }
}
