/*
 * Runs a pinball game on a full-screen canvas. A thread calls frame about every 40 ms; frame draws
 * the current page into an off-screen buffer, which paint copies to the screen, then plays any
 * queued tone and drops keys that were let go. The game page reads keys, keeps the view on ball 0
 * and moves the flippers. It then steps each ball eight times a frame against walls, triangle
 * bumpers, flippers and skulls through seg and bounce, all in fixed-point units of U per pixel.
 * Scoring events set timers against gametime, a clock that stops while the game is paused. lose,
 * newBall and flipBonusLevel move the game between balls, lives and bonus levels.
 */
package Pinball;

import com.nokia.mid.sound.Sound;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The screen, the frame loop, the menus and the table with its balls, flippers and bumpers.
 * Pages: 0 loading, 1 title, 2 controls, 3 options, 4 game, 5 high scores, 6 credits.
 */
public class PinballCanvas extends Canvas implements Runnable {

    /**
     * Positions and velocities are in U units: a ball at pixel 118 has x 1180000, and a velocity
     * of 20000 moves it 2 pixels a frame.
     */
    static final int U = 10000;     // ball units a pixel
    static final int BALLR = 3;     // ball radius in pixels
    static final int BALLS = 3;

    /**
     * run calls frame only while running is set; clearing alive ends the thread after its current
     * sleep.
     */
    volatile boolean running = true;
    volatile boolean alive = true;
    /**
     * gametime is the wall clock minus gamepauseadjust, so it stands still while gamepaused is 1;
     * attractmodetimer is the gametime at which the title starts a demo.
     */
    long gametime, gamepausetime, gamepauseadjust, attractmodetimer;
    int gamepaused, timer, page;

    /**
     * keypressed holds the direction bits from keybit and allkeys the last raw key code; holdkey
     * keeps one press from acting in more than one frame, until no key is held.
     */
    int keypressed, allkeys, holdkey;
    int keyup;      // released: let go at the end of the frame, so a quick tap is still seen

    int swidth, sheight, centery;
    Font ingamefont;
    Image buffer, ball, stop, bonuslight;
    Image[] skullimage = new Image[2], ghost = new Image[1];

    int[] optionson = {1, 1};
    int optionselect, menuselect;
    Sound sfx = new Sound(0, 50);
    int playsound, tone;
    boolean tuneplaying;

    HighScores hs = new HighScores();

    /**
     * Whole-degree cosine and sine scaled by 256, filled in load before any page uses them.
     */
    int[] cos_table = new int[360], sin_table = new int[360];
    /**
     * The table pixel shown at the screen's left and top edges; every drawn x and y subtracts it.
     */
    int ctablex, ctabley;

    int[] pinballx = new int[BALLS], pinbally = new int[BALLS];
    int[] ballvx = new int[BALLS], ballvy = new int[BALLS];
    boolean[] ballon = new boolean[BALLS];
    int[] lift = new int[2];                // flippers raised, degrees
    boolean[] flipping = new boolean[2];    // rising this frame

    int[] skullrot = {0, 120, 240}, skullrotx = new int[3], skullroty = new int[3], skullhit = new int[3];
    int skullroton;
    int[] tribumphit = new int[2];
    int[] bonusy = {150, 160, 170, 180, 190, 200};
    int launchy;
    int score, lives, superjackpotactive;
    /**
     * Event timers in gametime: zero means none is pending, otherwise the time the event fires or
     * ends.
     */
    long jackpotwon, multiballgo, warpball, showgameover, flashextraball;
    boolean demo;
    int skullcount;                         // skull hits: every 3rd starts a bonus level
    int[] tricount = new int[2];            // triangle hits: every 5th warps (left) or multiballs (right)

    int bonuslevel, bonuscomplete, bonusrot;
    long bonuslevelbegins, bonusleveltimer, bonusachieved;
    int[] bskullhit = new int[5], bskullmove = new int[5];
    int[] bskullposx = {30, 80, 55, 30, 80}, bskullposy = {130, 130, 170, 210, 210};
    int[] bskullposx2 = new int[5], bskullposy2 = {120, 150, 180, 210, 240};
    int[] ghostx = new int[4], ghosty = new int[4], ghostmx = new int[4], ghostmy = new int[4], ghostdead = new int[4];

    public PinballCanvas() {
        setFullScreenMode(true);
        swidth = getWidth();
        sheight = getHeight();
        centery = sheight / 2;
        // Example: a 176-pixel-wide screen gives -24, so every drawn x moves 24 pixels right.
        ctablex = (128 - swidth) / 2;   // table centred across the screen
        ingamefont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        buffer = Image.createImage(swidth, sheight);
        new Thread(this).start();
    }

    public void run() {
        while (alive) {
            // The lock is the canvas itself, the same monitor that frame takes, so other code
            // synchronized on it never runs halfway through a frame.
            synchronized (this) {
                if (running) {
                    frame();
                    repaint();
                }
            }
            try {
                // A 40 ms sleep allows at most 25 frames a second; the time a frame takes adds to
                // that.
                Thread.sleep(40);
            } catch (InterruptedException e) {
            }
        }
    }

    public void destroy() {
        alive = false;
    }

    protected void paint(Graphics g) {
        g.drawImage(buffer, 0, 0, 0);
    }

    // one frame of the current page, drawn into the buffer
    synchronized void frame() {
        Graphics g = buffer.getGraphics();
        // While a game is paused, gametime stays frozen; on any other page the pause is lifted so
        // the menus run on live time.
        if (gamepaused == 0) {
            gametime = System.currentTimeMillis() - gamepauseadjust;
        } else if (page != 4) {
            setPaused(0);   // only a game stays frozen
        }
        timer++;
        g.setFont(ingamefont);
        switch (page) {
            case 0: load(g); break;
            case 1: title(g); break;
            case 2: clear(g); hs.showControls(this, g); break;
            case 3: hs.drawOptions(this, g); break;
            case 4: game(g); break;
            case 5: hs.drawHighScores(this, g); break;
            case 6: credits(g); break;
        }
        // A tone requested by hit or by the tune plays at most once a frame; the request is
        // cleared even with sound off, so it does not wait to play later.
        if (playsound == 1) {
            if (optionson[0] == 1) {
                sfx.init(Table.freqlist[tone], 50);
                sfx.play(1);
            }
            playsound = 0;
        }
        // Released bits are cleared only now, after the page has seen them, so a press and release
        // between two frames still counts once. Bit 16 marks any release, so it also clears
        // allkeys.
        if (keyup != 0) {
            keypressed &= ~keyup;
            allkeys = keyup = 0;
        }
        // holdkey re-arms only once no key code remains.
        if (allkeys == 0) {
            holdkey = 0;
        }
    }

    /**
     * Example: paused at gametime 5000 and resumed when the clock reads 20000, the adjust becomes
     * 15000, so gametime carries on from 5000.
     */
    void setPaused(int p) {
        if (p == 1) {
            gamepausetime = gametime;
        } else {
            gamepauseadjust = System.currentTimeMillis() - gamepausetime;
        }
        gamepaused = p;
    }

    void load(Graphics g) {
        clear(g);
        drawTextCentered(g, Text.LOADING, centery, 0xffffff);
        repaint();
        for (int i = 0; i < 360; i++) {
            // Example: i = 60 gives a cosine of 128 and a sine of 221.
            cos_table[i] = (int) (Math.cos(i * Math.PI / 180) * 256);
            sin_table[i] = (int) (Math.sin(i * Math.PI / 180) * 256);
        }
        try {
            ball = Image.createImage("/ball.png");
            skullimage[0] = Image.createImage("/skull.png");
            skullimage[1] = Image.createImage("/skullhit.png");
            ghost[0] = Image.createImage("/ghost.png");
            stop = Image.createImage("/stop.png");
            bonuslight = Image.createImage("/light.png");
        } catch (IOException e) {
            // A missing image stops loading with an unchecked exception, which run does not catch.
            throw new RuntimeException(e.getMessage());
        }
        hs.lsHighScores(this, 0);
        // After 6 seconds idle on the title, the demo starts.
        attractmodetimer = gametime + 6000;
        page = 1;
    }

    void clear(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, swidth, sheight);
    }

    void title(Graphics g) {
        int n = Text.OTITLE.length;
        clear(g);
        drawTextCentered(g, Text.SKULL_CASTLE, 15, 0xff0000);
        drawTextCentered(g, Text.PINBALL, 30, 0xffff00);
        for (int i = 0; i < n; i++) {
            drawTextCentered(g, Text.OTITLE[i], 60 + i * 15, i == menuselect ? 0xffffff : 0x8080ff);
        }
        g.setColor(0xffff00);
        g.drawRect(1, 58 + menuselect * 15, swidth - 3, 14);
        drawTextCentered(g, Text.USEUD28, 70 + n * 15, 0xff0000);
        drawText(g, Text.SELECT, swidth - getStringWidth(g, Text.SELECT), sheight - 12, 0xffff00);
        if (allkeys != 0 && holdkey == 0) {
            holdkey = 1;
            attractmodetimer = gametime + 6000;
            if ((keypressed & 4) != 0) {
                // Adding n - 1 instead of subtracting 1 keeps the index from going negative: with
                // n entries, moving up from 0 lands on n - 1.
                menuselect = (menuselect + n - 1) % n;
            } else if ((keypressed & 8) != 0) {
                menuselect = (menuselect + 1) % n;
            } else if (allkeys == -7 || allkeys == -5) {
                switch (menuselect) {
                    case 0: startGame(false); break;
                    case 3: showScores(); break;
                    // Entries 1 and 2 open pages 2 and 3 (controls, options); entry 4 opens the
                    // credits, page 6.
                    default: page = menuselect == 4 ? 6 : menuselect + 1;
                }
            }
        }
        // left alone, the title plays a demo
        if (page == 1 && gametime > attractmodetimer) {
            startGame(true);
        }
    }

    void credits(Graphics g) {
        clear(g);
        for (int i = 0; i < Text.CREDITS.length; i++) {
            drawTextCentered(g, Text.CREDITS[i], 10 + i * 14, 0xffff00);
        }
        drawText(g, Text.BACK, 1, sheight - 12, 0xffff00);
        // Only key code -6 leaves this page; the demo timer restarts so the title does not start a
        // demo at once.
        if (allkeys == -6) {
            page = 1;
            attractmodetimer = gametime + 6000;
        }
    }

    void showScores() {
        demo = false;
        hs.hsdrawn = 0;
        attractmodetimer = gametime + 5000;
        page = 5;
    }

    void startGame(boolean d) {
        demo = d;
        resetGame(0);
        page = 4;
    }

    // 0: a new game; 1: the multiball round puts the other balls in play
    void resetGame(int m) {
        if (m == 0) {
            score = superjackpotactive = bonuslevel = bonuscomplete = skullcount = 0;
            tricount[0] = tricount[1] = 0;
            jackpotwon = multiballgo = warpball = showgameover = flashextraball = bonusachieved = 0;
            lives = 3;
            // Only ball 0 is put in play; newBall also clears the super jackpot.
            ballon[1] = ballon[2] = false;
            newBall();
        } else {
            for (int b = 1; b < BALLS; b++) {
                ballon[b] = true;
                // Example: ball 1 starts at (45, 20) heading left and ball 2 at (70, 20) heading
                // right, each at 2 pixels a frame.
                pinballx[b] = (20 + b * 25) * U;
                pinbally[b] = 20 * U;
                ballvx[b] = b == 1 ? -20000 : 20000;
                ballvy[b] = 0;
            }
        }
    }

    // ball 0 waits in the launch lane
    void newBall() {
        ballon[0] = true;
        // The point (118, 310) lies inside the launch lane walls (x 111 to 125, floor 314), which
        // is where launch looks for a waiting ball.
        pinballx[0] = 118 * U;
        pinbally[0] = 310 * U;
        ballvx[0] = ballvy[0] = 0;
        superjackpotactive = 0;
        tuneplaying = false;
    }

    void game(Graphics g) {
        if (allkeys != 0 && holdkey == 0) {
            holdkey = 1;
            // In the demo, any key ends it on the score page.
            if (demo) {
                showScores();
                return;
            }
            if (allkeys == '*') {
                setPaused(1 - gamepaused);
            } else if (allkeys == '#') {
                setPaused(0);
                page = 1;
                attractmodetimer = gametime + 6000;
                return;
            } else if ((keypressed & 8) != 0 && gamepaused == 0 && !launch()) {
                // nudge
                for (int b = 0; b < BALLS; b++) {
                    ballvy[b] -= 30000;
                    ballvx[b] += (timer & 1) == 0 ? 15000 : -15000;
                }
            }
        }
        // the view follows ball 0
        ctabley = Math.max(0, Math.min(320 - sheight, pinbally[0] / U - sheight / 2));
        clear(g);
        g.setColor(0x6060ff);
        walls(g, 0);
        int[] k = Table.kickers;
        // Each kicker is filled as the triangle made by its face and the corner (x1, y2); it shows
        // yellow while tribumphit is set.
        for (int t = 0; t < 8; t += 4) {
            g.setColor(tribumphit[t / 4] > 0 ? 0xffff00 : 0xc00000);
            g.fillTriangle(k[t] - ctablex, k[t + 1] - ctabley, k[t + 2] - ctablex, k[t + 3] - ctabley,
                    k[t] - ctablex, k[t + 3] - ctabley);
        }
        if (bonuslevel == 0) {
            hs.updateLights(this, g);
        } else {
            hs.updateBonusTable(this, 0, g);
        }
        // Moving the balls after the table is drawn and before the balls are drawn shows each ball
        // at its new position.
        if (gamepaused == 0) {
            move();
        }
        g.setColor(0xffffff);
        for (int f = 0; f < 2; f++) {
            int x = Table.flipx[f] - ctablex, y = Table.flipy - ctabley, a = flipangle(f);
            // Three one-pixel lines give a flipper its 3-pixel thickness; 18 pixels is its length,
            // the same length collide uses.
            for (int d = -1; d <= 1; d++) {
                g.drawLine(x, y + d, x + cos_table[a] * 18 / 256, y + d + sin_table[a] * 18 / 256);
            }
        }
        for (int b = 0; b < BALLS; b++) {
            // Ball 0 is hidden while it warps.
            if (ballon[b] && (b > 0 || warpball == 0)) {
                g.drawImage(ball, pinballx[b] / U - ctablex - BALLR, pinbally[b] / U - ctabley - BALLR, 0);
            }
        }
        if (tuneplaying && (timer & 1) == 0) {
            // Every other frame, the tune steps through tones 24 to 31: timer 10 gives 24 + 5 % 8,
            // tone 29.
            tone = 24 + (timer >> 1) % 8;
            playsound = 1;
        }
        hs.updateStatus(this, g);
        if (gamepaused == 1) {
            drawTextCenteredAgainstBlack(g, Text.PAUSED, centery);
        }
        if (demo) {
            drawTextCentered(g, Text.DEMO, centery + 20, 0xffffff);
        }
    }

    int flipangle(int f) {
        // Angles are in degrees with y pointing down. The left flipper goes from 30 at lift 0 (tip
        // right and down) to 330 at lift 60 (tip right and up); the right one mirrors it, from 150
        // to 210.
        return f == 0 ? (390 - lift[0]) % 360 : 150 + lift[1];
    }

    // true when ball 0 was waiting in the lane and is sent up it
    boolean launch() {
        // Only a ball in the lane, right of x 111 and below y 290, is launched.
        if (!ballon[0] || pinballx[0] < 111 * U || pinbally[0] < 290 * U) {
            return false;
        }
        // Each step of launchy adds 357 units of speed; at launchy 0 the ball leaves at 13 pixels
        // a frame upward.
        ballvy[0] = -(130000 + launchy * 357);
        skullroton = 100;
        return true;
    }

    // flippers, then every ball in play in 8 steps a frame
    void move() {
        int k = keypressed;
        if (demo) {
            k = 0;
            for (int b = 0; b < BALLS; b++) {
                if (ballon[b] && pinbally[b] > 275 * U && ballvy[b] > 0) {
                    // In demo play, a falling ball low on the table raises the flipper on its side
                    // of x 56.
                    k |= pinballx[b] < 56 * U ? 1 : 2;
                }
            }
            // A launch is tried every 32 frames; launch does nothing unless a ball waits.
            if ((timer & 31) == 0) {
                launch();
            }
        }
        for (int f = 0; f < 2; f++) {
            int was = lift[f];
            // A flipper rises on its own bit (1 for left, 2 for right) or on up (4) by 20 degrees
            // a frame to 60, so it is fully up in 3 frames; it falls 10 degrees a frame and is
            // back down in 6.
            lift[f] = (k & (f + 1 | 4)) != 0 ? Math.min(lift[f] + 20, 60) : Math.max(lift[f] - 10, 0);
            // Only frames in which the flipper rises give it a kick in collide.
            flipping[f] = lift[f] > was;
        }
        if (skullroton > 0) {
            skullroton--;
        }
        for (int b = 0; b < BALLS; b++) {
            if (!ballon[b]) {
                continue;
            }
            if (b == 0 && warpball > 0) {   // off the table while it warps
                ballvx[0] = ballvy[0] = 0;
                continue;
            }
            // Gravity adds 2500 units, a quarter pixel a frame, every frame.
            ballvy[b] += 2500;
            // Capping speed at 16 pixels a frame keeps each of the 8 sub-steps to 2 pixels, less
            // than the 3-pixel ball radius.
            ballvx[b] = Math.max(-160000, Math.min(160000, ballvx[b]));
            ballvy[b] = Math.max(-160000, Math.min(160000, ballvy[b]));
            for (int s = 0; s < 8; s++) {
                pinballx[b] += ballvx[b] / 8;
                pinbally[b] += ballvy[b] / 8;
                collide(b);
            }
            // The drain line at 330 is 10 pixels below the table's bottom edge at 320.
            if (pinbally[b] > 330 * U) {
                lose(b);
            }
        }
    }

    void collide(int b) {
        walls(null, b);
        int[] k = Table.kickers;
        for (int t = 0; t < 2; t++) {
            // A kicker's face pushes the ball out at 6 pixels a frame.
            if (seg(b, k[t * 4] * U, k[t * 4 + 1] * U, k[t * 4 + 2] * U, k[t * 4 + 3] * U, 0, 60000, 0)) {
                // Each contact resets tribumphit to 4, but only a contact made while it is 0
                // scores and counts.
                if (tribumphit[t] == 0) {
                    hit(100, 5);
                    // On every 5th counted hit outside bonus levels, the left bumper warps ball 0
                    // after 2 seconds unless a warp is pending; the right one starts multiball
                    // after 3 seconds if only ball 0 is in play and no multiball is pending.
                    if (++tricount[t] % 5 == 0 && bonuslevel == 0) {
                        if (t == 0 && warpball == 0) {
                            warpball = gametime + 2000;
                        } else if (t == 1 && multiballgo == 0 && !ballon[1] && !ballon[2]) {
                            multiballgo = gametime + 3000;
                        }
                    }
                }
                tribumphit[t] = 4;
            }
        }
        for (int f = 0; f < 2; f++) {
            int x = Table.flipx[f] * U, y = Table.flipy * U, a = flipangle(f);
            // Flippers are 2 pixels thick. While rising, they kick 5 pixels a frame at the pivot
            // plus up to 13 more toward the tip: a contact halfway along, t = 128, gives 50000 +
            // 65000 = 115000.
            seg(b, x, y, x + cos_table[a] * 18 * U / 256, y + sin_table[a] * 18 * U / 256, 2,
                    flipping[f] ? 50000 : 0, flipping[f] ? 130000 : 0);
        }
        for (int i = 0; bonuslevel == 0 && i < 3; i++) {
            // The bounce is tested first, so a skull still deflects the ball during the 6-frame
            // scoring cooldown kept in skullhit.
            if (doRoundBumperCollision(b, skullrotx[i], skullroty[i]) && skullhit[i] == 0) {
                skullhit[i] = 6;
                skullroton = 100;
                hit(250, 12);
                // With extra balls in play, a skull hit arms the jackpot instead of counting
                // toward a bonus level.
                if (ballon[1] || ballon[2]) {
                    if (jackpotwon == 0 && superjackpotactive == 0) {
                        jackpotwon = gametime + 3000;
                    }
                } else if (++skullcount % 3 == 0 && warpball == 0 && multiballgo == 0 && jackpotwon == 0) {
                    flipBonusLevel(1);
                }
            }
        }
    }

    // the walls: drawn when g is given, else ball b bounces off them
    void walls(Graphics g, int b) {
        int[] w = Table.walls;
        // The loop moves one point at a time. On a -1, the extra i++ plus the loop's step skip
        // both the line's last point and the marker, so the next line starts at its own first
        // point.
        for (int i = 0; i + 3 < w.length; i += 2) {
            if (w[i + 2] < 0) {
                i++;
                continue;
            }
            if (g != null) {
                g.drawLine(w[i] - ctablex, w[i + 1] - ctabley, w[i + 2] - ctablex, w[i + 3] - ctabley);
            } else {
                seg(b, w[i] * U, w[i + 1] * U, w[i + 2] * U, w[i + 3] * U, 0, 0, 0);
            }
        }
    }

    // points (times the super jackpot) and a tone; every 25000 points an extra ball
    void hit(int points, int t) {
        int was = score;
        // Example: with superjackpotactive 10, a 250-point skull scores 2500.
        score += superjackpotactive > 0 ? points * superjackpotactive : points;
        // Compares which block of 25000 the score is in before and after: 24900 + 250 = 25150
        // moves from block 0 to block 1 and gives a life. A jump across several blocks still gives
        // only one.
        if (score / 25000 > was / 25000) {
            lives++;
            flashextraball = gametime + 3000;
            tuneplaying = true;
        }
        tone = t;
        playsound = 1;
    }

    void lose(int b) {
        ballon[b] = false;
        for (int o = 0; o < BALLS; o++) {
            if (ballon[o]) {
                // another ball is still in play: it becomes ball 0
                if (b == 0) {
                    pinballx[0] = pinballx[o];
                    pinbally[0] = pinbally[o];
                    ballvx[0] = ballvx[o];
                    ballvy[0] = ballvy[o];
                    ballon[0] = true;
                    ballon[o] = false;
                }
                return;
            }
        }
        if (demo) {
            showScores();
        } else if (bonuslevel == 0 && --lives == 0) {
            showgameover = gametime + 3000;
        } else {
            newBall();
        }
    }

    void flipBonusLevel(int on) {
        bonusachieved = 0;
        if (on == 0) {
            bonuslevel = 0;
            return;
        }
        // Levels cycle from 1 to 6 by the number already won: bonuscomplete 6 gives level 1 again.
        bonuslevel = bonuscomplete % 6 + 1;
        for (int i = 0; i < 5; i++) {
            bskullhit[i] = 0;
            bskullposx2[i] = 40 + i * 8;
            bskullmove[i] = i & 1;
        }
        for (int i = 0; i < 4; i++) {
            ghostdead[i] = 0;
            ghostx[i] = 40 + i * 12;
            ghosty[i] = 180 + i * 30;
            ghostmx[i] = i & 1;
            ghostmy[i] = i >> 1;
        }
        bonusrot = 0;
        bonuslevelbegins = gametime + 3000;
    }

    // a skull at (x, y) bounces the ball off with a kick
    boolean doRoundBumperCollision(int b, int x, int y) {
        // A skull is 10 pixels in radius and kicks at 6 pixels a frame.
        return bounce(b, x * U, y * U, 10, 60000);
    }

    boolean doPointCollision(int b, int x, int y, int r) {
        // A plain bounce with no kick.
        return bounce(b, x * U, y * U, r, 0);
    }

    // ball b against the line (x1,y1)-(x2,y2) in ball units; kickt adds kick toward (x2,y2)
    boolean seg(int b, int x1, int y1, int x2, int y2, int r, int kick, int kickt) {
        long ex = x2 - x1, ey = y2 - y1;
        // t is the ball's projection onto the line in 256ths of its length, computed in long so
        // the products do not overflow. Example: a line from x 0 to x 10 with the ball above x 4
        // gives t = 4 * 10 * 256 / 100 = 102.
        long t = ((long) (pinballx[b] - x1) * ex + (long) (pinbally[b] - y1) * ey) * 256 / (ex * ex + ey * ey);
        // Clamping t makes the line's ends act as round points.
        t = Math.max(0, Math.min(256, t));
        // The kick grows linearly from kick at (x1, y1) to kick + kickt at (x2, y2).
        return bounce(b, x1 + (int) (ex * t / 256), y1 + (int) (ey * t / 256), r, kick + kickt * (int) t / 256);
    }

    // ball b against the point (cx, cy) r pixels thick: pushed out, bounced, sent off at kick at least
    boolean bounce(int b, int cx, int cy, int r, int kick) {
        long dx = pinballx[b] - cx, dy = pinbally[b] - cy, d2 = dx * dx + dy * dy;
        int rr = (r + BALLR) * U;
        // There is no contact beyond the combined radius; a ball exactly on the point has no
        // direction and is left alone.
        if (d2 == 0 || d2 >= (long) rr * rr) {
            return false;
        }
        int d = isqrt(d2);
        // The unit normal from the point toward the ball, scaled by 256.
        int nx = (int) (dx * 256 / d), ny = (int) (dy * 256 / d);
        // The ball is put back exactly at the contact distance.
        pinballx[b] = cx + rr * nx / 256;
        pinbally[b] = cy + rr * ny / 256;
        // vn is the speed along the normal, negative while the ball moves inward.
        int vn = (ballvx[b] * nx + ballvy[b] * ny) / 256;
        if (vn < 0) {
            // Removing 1.5 times the inward part reflects it at half speed: a vn of -40000 leaves
            // at 20000.
            ballvx[b] -= vn * nx * 3 / 512;
            ballvy[b] -= vn * ny * 3 / 512;
            vn = -vn / 2;
        }
        // The outgoing normal speed is then raised to at least kick: with kick 60000, 20000
        // becomes 60000.
        if (vn < kick) {
            ballvx[b] += (kick - vn) * nx / 256;
            ballvy[b] += (kick - vn) * ny / 256;
        }
        return true;
    }

    static int isqrt(long n) {
        // Newton's method for the integer square root, starting from (n + 1) / 2 so it never
        // divides by zero for n of 1 or more: n = 10 tries 5, then 3, and returns 3.
        long x = n, y = (n + 1) / 2;
        while (y < x) {
            x = y;
            y = (x + n / x) / 2;
        }
        return (int) x;
    }

    protected void keyPressed(int k) {
        // A press also removes its bit and the release marker 16 from keyup, so pressing again
        // before the frame ends is not undone.
        allkeys = k;
        keypressed |= keybit(k);
        keyup &= ~(keybit(k) | 16);
    }

    protected void keyReleased(int k) {
        // A release only marks the bits; frame clears them after the page has run.
        keyup |= keybit(k) | 16;
    }

    // arrows and 4/6/2/8: 1 left, 2 right, 4 up, 8 down
    int keybit(int k) {
        // Number keys are checked before game actions.
        switch (k) {
            case KEY_NUM4: return 1;
            case KEY_NUM6: return 2;
            case KEY_NUM2: return 4;
            case KEY_NUM8: return 8;
        }
        switch (getGameAction(k)) {
            case LEFT: return 1;
            case RIGHT: return 2;
            case UP: return 4;
            case DOWN: return 8;
        }
        return 0;
    }

    void drawText(Graphics g, String s, int x, int y, int colour) {
        g.setColor(colour);
        g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
    }

    void drawTextCentered(Graphics g, String s, int y, int colour) {
        drawText(g, s, (swidth - getStringWidth(g, s)) / 2, y, colour);
    }

    void drawTextCenteredAgainstBlack(Graphics g, String s, int y) {
        int w = getStringWidth(g, s);
        g.setColor(0x000000);
        g.fillRect((swidth - w) / 2 - 2, y - 1, w + 4, g.getFont().getHeight() + 2);
        drawTextCentered(g, s, y, 0xffffff);
    }

    int getStringWidth(Graphics g, String s) {
        return g.getFont().stringWidth(s);
    }
}
