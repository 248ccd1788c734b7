/*
 * Checks the table's counted events: the fifth hit on the left triangle warps ball 0 and the fifth
 * on the right starts multiball. It also checks that a skull hit during multiball leads to the
 * tenfold super jackpot until the ball is lost, and that crossing 25000 points gives a life and a
 * tune.
 */
package Pinball;

import static Pinball.Play.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class EventsTest {

    // n hits on the left (0) or right (1) triangle bumper's face
    static void triangle(int t, int n) {
        for (int i = 0; i < n; i++) {
            // The starting points lie along the faces in Table.kickers, left (1,240)-(17,268) and
            // right (109,238)-(93,266), with the ball thrown toward the face.
            ball(0, t == 0 ? 5 : 105, t == 0 ? 247 : 245, t == 0 ? 3 : -3, 0);
            // collide scores a face only while tribumphit is 0, and sets it to 4 on each contact.
            frames(4);
        }
    }

    static void skull(int b, int i) {
        ball(b, cv.skullrotx[i] + 14, cv.skullroty[i], -3, 0);
    }

    @Test
    public void fifthLeftTriangleHitWarpsBall0() {
        game();
        triangle(0, 4);
        assertEquals(0, cv.warpball);
        triangle(0, 1);
        assertTrue(cv.warpball > 0);
        int y = cv.pinbally[0];
        frames(3);
        assertEquals("ball 0 is off the table", y, cv.pinbally[0]);
        assertEquals(Table.freqlist[20], cv.sfx.freq);
        later(2001);
        assertEquals(0, cv.warpball);
        int x = cv.pinballx[0] / U;
        assertTrue(x == 94 && cv.pinbally[0] == 165 * U || x == 7 && cv.pinbally[0] == 177 * U);
        frames(2);
        assertTrue("and falls from there", cv.pinbally[0] > (x == 94 ? 165 : 177) * U);
    }

    @Test
    public void fifthRightTriangleHitStartsMultiball() {
        game();
        triangle(1, 5);
        assertTrue(cv.multiballgo > 0);
        later(3001);
        assertTrue(cv.ballon[1] && cv.ballon[2]);
        int y1 = cv.pinbally[1], y2 = cv.pinbally[2];
        frames(3);
        assertTrue(cv.pinbally[1] > y1 && cv.pinbally[2] > y2);
        ball(1, 55, 335, 0, 0);
        assertFalse(cv.ballon[1]);
        ball(0, 55, 335, 0, 0);
        // Losing ball 0 while ball 2 is still up copies ball 2 into slot 0, so no life is taken.
        assertTrue("ball 2 goes on as ball 0", cv.ballon[0] && !cv.ballon[2] && cv.pinbally[0] < 330 * U);
        assertEquals(3, cv.lives);
        ball(0, 55, 335, 0, 0);
        // With only one ball left, a drain costs a life: 3 becomes 2.
        assertEquals(2, cv.lives);
    }

    @Test
    public void skullHitInMultiballIsTheSuperJackpot() {
        game();
        triangle(1, 5);
        later(3001);
        skull(0, 0);
        assertTrue(cv.jackpotwon > 0);
        later(3001);
        assertEquals(10, cv.superjackpotactive);
        int s = cv.score;
        skull(0, 1);
        // 250 points times superjackpotactive 10.
        assertEquals(s + 2500, cv.score);
        cv.ballon[1] = cv.ballon[2] = false;
        ball(0, 55, 335, 0, 0);
        // newBall clears superjackpotactive.
        assertEquals("until the ball is lost", 0, cv.superjackpotactive);
    }

    @Test
    public void every25000PointsIsAnExtraBall() {
        game();
        cv.score = 24900;
        // 24900 + 250 crosses 25000, so lives go from 3 to 4.
        skull(0, 0);
        assertEquals(4, cv.lives);
        assertTrue(cv.flashextraball > 0 && cv.tuneplaying);
        cv.sfx.freq = 0;
        frames(2);
        // The tune plays tones 24 to 31, so its frequency is at least freqlist[24].
        assertTrue(cv.sfx.freq >= Table.freqlist[24]);
        ball(0, 55, 335, 0, 0);
        assertFalse("a new ball ends the tune", cv.tuneplaying);
        assertEquals(3, cv.lives);
    }
}
