/*
 * Plays each of the six bonus levels from a running game. Three skull hits on the table open level
 * bonuscomplete % 6 + 1, each target of that level is hit, and the test checks the 5000-point
 * award, the added level won and the return to the table. A last case lets the level end by time
 * and checks that a drained ball costs no life and that the table's skulls score again.
 */
package Pinball;

import static Pinball.Play.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class BonusTest {

    // in a game with levels won, the third skull hit starts the next level; its intro passes
    static void enter(int won) {
        game();
        cv.bonuscomplete = won;
        for (int i = 0; i < 3; i++) {
            // Each throw starts 14 pixels right of a skull, just outside the 13 pixels at which
            // bounce makes contact (skull radius 10 plus BALLR 3).
            ball(0, cv.skullrotx[i] + 14, cv.skullroty[i], -3, 0);
        }
        // With won = 1 this expects level 2; won = 6 wraps back to level 1.
        assertEquals(won % 6 + 1, cv.bonuslevel);
        assertTrue(cv.bonuslevelbegins > 0);
        // 3001 is one more than the 3000 that flipBonusLevel adds to bonuslevelbegins.
        later(3001);
        assertEquals(0, cv.bonuslevelbegins);
    }

    // ball 0 thrown at a target at (x, y)
    static void hit(int x, int y) {
        ball(0, x + 9, y, -2, 0);
    }

    // all targets hit: 5000 once, one more level won, back to the table
    static void paid() {
        // The ball goes back to the lane spot (118, 310) that newBall uses.
        ball(0, 118, 310, 0, 0);
        assertTrue(cv.bonusachieved > 0);
        int s = cv.score, won = cv.bonuscomplete;
        later(3001);
        assertEquals(0, cv.bonuslevel);
        frames(3);
        assertEquals(s + 5000, cv.score);
        assertEquals(won + 1, cv.bonuscomplete);
    }

    @Test
    public void level1FiveStillSkulls() {
        enter(0);
        for (int i = 0; i < 5; i++) {
            hit(cv.bskullposx[i], cv.bskullposy[i]);
        }
        paid();
    }

    @Test
    public void level2FiveSlidingSkulls() {
        enter(1);
        int x = cv.bskullposx2[0];
        frames(1);
        // Level 2's skulls slide: one frame moves the first one a pixel to the right.
        assertEquals(x + 1, cv.bskullposx2[0]);
        for (int i = 0; i < 5; i++) {
            hit(cv.bskullposx2[i], cv.bskullposy2[i]);
        }
        paid();
    }

    @Test
    public void level3FourGhosts() {
        enter(2);
        for (int i = 0; i < 4; i++) {
            hit(cv.ghostx[i], cv.ghosty[i]);
            assertEquals(1, cv.ghostdead[i]);
        }
        paid();
    }

    @Test
    public void level4SkullInARingOfStoppers() {
        enter(3);
        hit(55, 240);
        paid();
    }

    @Test
    public void level5SkullOverAColumnOfStoppers() {
        enter(4);
        hit(55, 170);
        paid();
    }

    @Test
    public void level6ThreeSwingingSkulls() {
        enter(5);
        for (int i = 0; i < 5; i += 2) {
            // The swinging skulls sit on a circle: cos_table / 8 puts them up to 32 pixels either
            // side of x 55, one every 120 degrees (60 * i for i = 0, 2, 4).
            hit(55 + cv.cos_table[(cv.bonusrot + 60 * i) % 360] / 8, 260 - i * 22);
        }
        paid();
    }

    @Test
    public void outOfTimeReturnsToTheTableAndADrainCostsNoLife() {
        enter(6);
        // y 335 is past the 330 drain line; during a bonus level, lose skips the life and ball 0
        // waits in the lane at x 118.
        ball(0, 55, 335, 0, 0);
        assertEquals(3, cv.lives);
        assertEquals(118, cv.pinballx[0] / U);
        later(30001);
        assertEquals(1, cv.bonuslevel);
        later(3001);
        assertEquals(0, cv.bonuslevel);
        assertEquals(6, cv.bonuscomplete);
        frames(6);
        int s = cv.score;
        ball(0, cv.skullrotx[0] + 14, cv.skullroty[0], -3, 0);
        assertEquals("the table's skulls are back", s + 250, cv.score);
    }
}
