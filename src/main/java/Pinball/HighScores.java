/*
 * Draws the options, controls and high-score screens, the in-game status overlay, the animated
 * lights on the lower table and the six bonus-table layouts, all by reading and changing fields of
 * the PinballCanvas passed to each method. At game over, updateStatus calls testHighScore and sets
 * cv.page to 5; drawHighScores then runs name entry frame by frame, and pressing '*' saves the
 * table through lsHighScores(cv, 1). During a bonus level, updateBonusTable counts targets hit and
 * calls testbonus, which sets cv.bonusachieved; updateStatus reads that time to show the bonus
 * message, add 5000 points and call flipBonusLevel. Key handling across the screens counts frames
 * or uses a hold flag so that one press acts once.
 */
package Pinball;

import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public class HighScores {

	int highscorepos = 0;	    // position in high score table being examined
	int entername = 0;		    // only 1 if player has entered the high score table

	int currentchr = 0;	        // current letter being examined
	int currentpos = 0;         // current position within the players name being entered
	char newname[] = new char[8];	    // current letters being examined
	/**
	 * Stores each name slot's index into hschrs as a char, so erasing back to a slot can restore
	 * currentchr from it; 26 is the index of the space.
	 */
	char newnametab[] = new char[8];	// holds position in alphabet table
    /**
     * Counts frames a name-entry key has been held; reset to 0 only when cv.allkeys reads 0.
     */
    int keyisdown = 0;

    // characters which may be entered as a players name
    char hschrs[] = {'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z',' ','-','.'};

    int hsdrawn = 0;                // flag set when we just draw the updated names of each high scorer
    // default high score names
    public String highscorenames[] = {"VORLON  ","TRON    ","KLAATU  ","GOOBY   ","ZERO    ","DR. G   "};
    /**
     * Only indices 0..3 are shown and saved; testHighScore shifts entries down as far as index 5.
     */
    public int[] highscoretable = {24000,12500,6400,200,6000,1000,0x07,0x05};
    /**
     * Record buffer for the store; save writes 16 score bytes and 32 name bytes at its start and
     * always writes the full 128-byte array.
     */
    public byte hsdata[] = new byte[128];

     public RecordStore rs = null;
     long holdhighscoretimer = 0;

     /**
      * Each call draws one frame of the two-entry options menu and handles at most one key action,
      * because every action sets cv.holdkey to 1 and only a frame with no key down clears it.
      */
     public void drawOptions(PinballCanvas cv, Graphics g) {
       String[] onoff = {Text.OFF, Text.ON};

       g.setColor(0x000000);  // black
       g.fillRect(0,0,cv.swidth,cv.sheight);

       g.setColor(0xfffff0);  // off-white
       g.setFont(cv.ingamefont);

       cv.drawTextCentered(g, Text.SOUND_STATE + onoff[cv.optionson[0]], 30, 0xffff00);
       cv.drawTextCentered(g, Text.LIGHT_STATE + onoff[cv.optionson[1]], 45, 0xffff00);
       cv.drawTextCentered(g, Text.USEUD28, 90, 0xff0000);


       // draw rectangle around current selection
       g.drawRect(1,28+(cv.optionselect*15),125,14);

       // up/down keys to make selection
       if((cv.keypressed & 8) == 8 && cv.holdkey == 0) {
           // Bit 8 moves the selection down and bit 4 moves it up, wrapping between entries 0 and
           // 1; the box drawn above sits at y 28 or 43, around the text rows at 30 and 45.
           cv.optionselect++;
           if(cv.optionselect == 2) {
               cv.optionselect = 0;
           }
           cv.holdkey = 1;
       } else {
           if((cv.keypressed & 4) == 4 && cv.holdkey == 0) {
               cv.optionselect--;
               if(cv.optionselect < 0) {
                   cv.optionselect = 1;
               }
               cv.holdkey = 1;
           }
       }
       // now change it
       if(cv.allkeys == -7 && cv.holdkey == 0) {
           // Flips the selected option between 0 and 1, which also indexes onoff for the labels;
           // the backlight is then set from option 1, so toggling sound re-applies the current
           // light level.
           cv.optionson[cv.optionselect] = 1-cv.optionson[cv.optionselect];
           if(cv.optionson[1] == 1) {
              DeviceControl.setLights(0,100);
           } else {
              DeviceControl.setLights(0,0);
           }
           cv.holdkey = 1;
       }
       cv.drawText(g, Text.BACK,1,cv.sheight-12,0xffff00);
       cv.drawText(g, Text.CHANGE,cv.swidth-cv.getStringWidth(g, Text.CHANGE),cv.sheight-12,0xffff00);

       // return to game?
       if(cv.allkeys == -6) {
           // Key code -6 leaves to page 1 and restarts the 6-second attract-mode delay.
           cv.page = 1;
           // reset attract mode timer
           cv.attractmodetimer = cv.gametime + 6000;
       }

       // Releasing every key re-arms holdkey, so holding a key changes the selection only once.
       if(cv.allkeys == 0) {
         cv.holdkey = 0;
       }

     }



    // flash game status information

    public void updateStatus(PinballCanvas cv, Graphics g) {
        // flash jackpot message
       if (cv.jackpotwon > 0) {
               if(cv.optionson[0] == 1) {
                // jackpotwon is the end time of the message, and the index climbs as it runs out.
                // With 1200 ms left it is (3000-1200)/100 = 18.
                cv.sfx.init(Table.freqlist[((int)(3000-(cv.jackpotwon-cv.gametime))/100)],50);
                cv.sfx.play(1);
               }
               // (timer & 3) < 2 shows the text on two frames of every four, which gives the
               // flash.
               if ((cv.timer & 3) < 2) {
                   cv.drawTextCenteredAgainstBlack(g, Text.JACKPOT,40);
                   cv.drawTextCenteredAgainstBlack(g, Text.POINTSX10,60);
               }

               // jackpot message finished: activate super jackpot
               if (cv.gametime > cv.jackpotwon) {
                  cv.superjackpotactive = 10;
                cv.jackpotwon = 0;
               }
       }
       // flash bonus level message
       if (cv.bonuslevel > 0) {
        // While bonuslevelbegins is still ahead, the intro plays a rising tone: with 3000 ms left
        // the index is 0, with 1000 ms left it is 20.
        if(cv.bonuslevelbegins > cv.gametime) {
            if(cv.optionson[0] == 1) {
               cv.sfx.init(Table.freqlist[(int)(3000-(cv.bonuslevelbegins-cv.gametime))/100],50);
               cv.sfx.play(1);
            }
             if ((cv.timer & 3) < 2) {
                 cv.drawTextCentered(g, Text.BONUS_LEVEL,40, 0xffffff);
             }
        } else {
            // On the first frame after the intro, bonuslevelbegins is zeroed, so the 30-second
            // timer below is set only once.
            if(cv.bonuslevelbegins > 0) {
                cv.bonuslevelbegins = 0;
                 // bonus level timer
                cv.bonusleveltimer = cv.gametime + 30000;  // 30 seconds to complete bonus level
            } else {
                // bonusachieved is a time set by testbonus 3 seconds ahead; the message flashes
                // until it passes, then 5000 points are added.
                if(cv.bonusachieved > 0) {
                     if ((cv.timer & 3) < 2) {
                        cv.drawTextCentered(g,Text.FIVE_THOUSAND_BONUS,40,0xffffff);
                     }
                    // flipBonusLevel(0) presumably clears bonuslevel, so this award does not
                    // repeat; its effect is not visible here.
                    if(cv.gametime > cv.bonusachieved) {
                      // arrive here if player has successfully complete bonus level
                        cv.score+=5000;
                        cv.bonuscomplete++;
                        cv.flipBonusLevel(0);
                    }
                } else {
                  // if timer has run out
                  if(cv.bonusleveltimer < cv.gametime && cv.gamepaused == 0) {
                    // After the timer runs out, OUT OF TIME stays up for 3 more seconds before the
                    // bonus level is left.
                    cv.drawTextCenteredAgainstBlack(g, Text.OUT_OF_TIME,40);
                    if(cv.gametime > cv.bonusleveltimer + 3000) {
                      cv.flipBonusLevel(0);
                    }
                  } else {
                    if(cv.gamepaused == 0) {
                      // Shows the remaining whole seconds, e.g. 12500 ms left draws "12".
                      cv.drawTextCentered(g,""+(cv.bonusleveltimer - cv.gametime)/1000,12,0xffffff);
                    }
                  }
                }
            }
        }
        // Ends the method while any bonus level is active, so the score, lives, multiball, warp,
        // game-over and extra-ball parts below are skipped for those frames.
        return;
       }
       // flash multiball message

    if (cv.multiballgo > 0) {
        // The tone index counts down as multiball time runs out, e.g. 1500 ms left gives index 15;
        // when the time passes, resetGame(1) is called once, because multiballgo is zeroed first.
        if(cv.multiballgo > cv.gametime) {
            if ((cv.timer & 3) < 2) {
                cv.drawTextCenteredAgainstBlack(g, Text.MULTIBALL,20);
            }
            if(cv.optionson[0] == 1) {
              cv.sfx.init(Table.freqlist[(int)(cv.multiballgo-cv.gametime)/100],50);
              cv.sfx.play(1);
            }
        } else {				// end of multiball
            cv.multiballgo = 0;
            cv.resetGame(1);
        }
    }

  if(cv.warpball > 0) {
     // flash WARP message if warp ramp is lit
    if(cv.warpball > cv.gametime) {
        if(cv.optionson[0] == 1) {
           cv.playsound = 1;
           // The tone rises as the 2-second warp time runs out: with 1000 ms left it is 20 +
           // 1000/200 = 25.
           cv.tone = 20+(int)(2000-(cv.warpball-cv.gametime))/200;
        }
        cv.drawTextCentered(g, Text.WARP,20,0xfffff0);
    } else {
      // When the warp time ends, ball 0 is placed at one of two spots, chosen by the parity of
      // cv.timer; positions are stored multiplied by 1000.
      cv.warpball = 0;
      if((cv.timer&1) == 0) {
        cv.pinballx[0] = 940*1000;
        cv.pinbally[0] = 1650*1000;
       } else {
        cv.pinballx[0] = 70*1000;
        cv.pinbally[0] = 1770*1000;
       }
    }
  }


        // update score
        g.setColor(0x000000);  // black
        // The score is drawn in black one pixel down and right, then in off-white on top, to give
        // a shadow.
        g.drawString(""+cv.score,5,2,0);
        g.setColor(0xfffff0);  // off-white
        g.drawString(""+cv.score,4,1,0);

        g.drawImage(cv.ball,cv.swidth-30,3,0);
        g.drawString("x"+cv.lives, cv.swidth-20,3,0);

       // flash 'GAME OVER' message when game ended
    if (cv.showgameover > 0) {
        cv.drawTextCentered(g, Text.GAME_OVER,cv.centery-10,0xffffff);
        // message finished?
        if (cv.gametime > cv.showgameover) {

                // testHighScore already inserts the score into the table; a place turns on name
                // entry, and attractmodetimer 0 keeps drawHighScores from leaving the screen,
                // because its exit test needs a value above 0.
                if(testHighScore(cv)) {
                   // player has a high score
                   entername = 1;
                   cv.attractmodetimer = 0;
                   currentpos = 0;
                } else {
                    // wait before returning to attract mode
                    cv.attractmodetimer = cv.gametime + 5000;
                }
                // hsdrawn 0 makes drawHighScores clear the screen and draw the whole table on its
                // first frame.
                hsdrawn = 0;
                cv.gamepaused = 0;
                cv.page = 5;
            }
    }
       // flash 'extra ball' message
    if (cv.flashextraball > 0) {
        // Blinks on the wall clock rather than cv.timer: visible for 256 ms of every 512.
        if ((System.currentTimeMillis() & 511) < 256) {
            cv.drawTextCentered(g,Text.EXTRA_BALL,cv.centery-10,0xffffff);
        }
        if (cv.gametime > cv.flashextraball) {
            // signal if player starts a new ball
            cv.flashextraball = 0;
            cv.tuneplaying = false;
        }
    }
  }

// show instructions
  public void showControls(PinballCanvas cv, Graphics g) {
       // The caller's font is saved here and put back at the end, because a small system font is
       // used for the instruction lines.
       Font tempFont = g.getFont();
       g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));

       int lineOffs = 15;
       int lineBase = 20;
       
       cv.drawTextCentered(g, Text.LEFT_FLIPPER,  lineBase, 0xffff00);
       cv.drawTextCentered(g, Text.RIGHT_FLIPPER, lineBase+lineOffs, 0xffff00);
       cv.drawTextCentered(g, Text.BOTH_FLIPPERS, lineBase+lineOffs*2, 0xffff00);
       cv.drawTextCentered(g, Text.LAUNCH_TILT,   lineBase+lineOffs*3, 0xffff00);
       cv.drawTextCentered(g, Text.PAUSE,         lineBase+lineOffs*4, 0xffff00);
       cv.drawTextCentered(g, Text.QUIT_GAME,     lineBase+lineOffs*5, 0xffff00); 
            

       // The BACK label blinks, shown for 512 ms of every 1024.
       if((System.currentTimeMillis() & 1023) < 512) {
         cv.drawText(g, Text.BACK, 1, cv.sheight-15, 0xffff00);
       }
       // Return
       if(cv.allkeys == -6) {
           cv.page = 1;
           // reset attract mode timer
           cv.attractmodetimer = cv.gametime + 6000;
       }

       g.setFont(tempFont);

  }

// Show high scores and allow player to enter name
  public void drawHighScores(PinballCanvas cv, Graphics g) {

       g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));

       int i = 0;
       // The background, title and rows are drawn only while hsdrawn is 0; after that only the row
       // under edit is erased and redrawn each frame.
       if(hsdrawn == 0) {
         g.setColor(0x000000);  // black
         g.fillRect(0,0,cv.swidth,cv.sheight);
         cv.drawTextCentered(g, Text.HI_SCORE,10,0xffff00);
       }
       if(entername == 1) {
         // show instructions for entering name
         cv.drawTextCentered(g, Text.NAMEENTRYKEYS,100,0xff0000);
       }
       for(i=0;i<4;i++) {
          if(hsdrawn == 0) {
            cv.drawText(g, ""+(i+1)+". ",11,30+i*14,0xffff);
          }
          // Erases the 80x9 area at y 31 + i*14, which covers both the name at x 26 and the score
          // at x 76 of the row being edited.
          if(highscorepos == i && entername == 1) {
            g.setColor(0x000000);               // erase score
            g.fillRect(26,46+(i*14)-15,80,9);
            g.setColor(0xFFFFFF);               // white
            cv.drawText(g, highscorenames[i],26,31+i*14,0xff00ff);
            cv.drawText(g, ""+highscoretable[i],76,31+i*14,0xff);
          } else {
            if(hsdrawn == 0) {
              cv.drawText(g, highscorenames[i],26,31+i*14,0xff00ff);
              cv.drawText(g, ""+highscoretable[i],76,31+i*14,0xff);
            }
          }
       }
       hsdrawn = 1;

       if(entername == 1) {
        // The row drawn above shows the name stored on the previous frame; this line stores the
        // current buffer before the frame's edits.
        highscorenames[highscorepos] = String.valueOf(newname);

        // last position of the name is always blank
        if (currentpos == 6) {
            // currentpos stops at 6, so at most six letters can be chosen and slots 6 and 7 stay
            // blank.
            newname[currentpos] = ' ';
        } else {
            // Writes the letter under the cursor and keeps its hschrs index in newnametab so that
            // moving back can restore it.
            newname[currentpos] = hschrs[currentchr];
            newnametab[currentpos] = (char) currentchr;
        }

        if ((cv.keypressed & 8) == 8) {
        // previous character, repeating while held
            keyisdown++;
            // The letter changes on the first frame of a press and then on every frame after the
            // tenth, which gives a key repeat.
            if(keyisdown == 1 || keyisdown > 10) {
              currentchr--;
            }
            if (currentchr < 0) {
                // Stepping back from 'A' wraps to the last entry of hschrs.
                currentchr = hschrs.length - 1;
            }
        } else if((cv.keypressed & 4) == 4) {
            // next character, repeating while held
                keyisdown++;
                if(keyisdown == 1 || keyisdown > 10) {
                  currentchr++;
                }
                if (currentchr >= hschrs.length) {
                    currentchr = 0;
                }
        } else {
            // move to next character for high score name
            if ((cv.keypressed & 2) == 2 && keyisdown == 0) {
                // Advancing starts the next slot at 'A'; keyisdown == 0 makes this a single step
                // per press.
                currentchr = 0;
                if (currentpos < 6) {
                    currentpos++;
                }
                keyisdown = 1;
            } else {
            // erase char followed by left
            if ((cv.keypressed & 1) == 1 && keyisdown == 0) {
                keyisdown = 1;
                  // Erasing blanks the current slot, marks its index as the space, then moves back
                  // and restores that slot's letter as the current choice.
                  newname[currentpos] = ' ';
                  newnametab[currentpos] = 26;
                if(currentpos > 0) {
                  currentpos--;
                  currentchr = newnametab[currentpos];
                }
            }}
        }
        // blink character being examined
        if(keyisdown == 0 && (cv.timer & 3) < 2) {
          newname[currentpos] = ' ';
          highscorenames[highscorepos] = String.valueOf(newname);
        }

        if(cv.allkeys == 0) {
            keyisdown = 0;
        }

        // save newname
        if(cv.allkeys == '*') {
          // The slot under the cursor is blanked before saving, so the stored name keeps only the
          // letters the cursor has moved past.
          newname[currentpos] = ' ';
          highscorenames[highscorepos] = String.valueOf(newname);
          entername = 0;           // it no longer needs to be entered
          // Name entry ends, the table is written to the record store, and the screen returns to
          // attract mode 2 seconds later through the check below.
          cv.attractmodetimer = cv.gametime+2000;
          currentpos = 0;          // reset player name position
          lsHighScores(cv, 1);    // update high score table
        }
       }

       // return to attract mode after highscores displayed
       if(cv.attractmodetimer > 0 && entername == 0 && cv.gametime > cv.attractmodetimer) {
          // hsdrawn is reset so the table is fully redrawn the next time this screen is shown.
          cv.page = 1;
          cv.attractmodetimer = cv.gametime + 6000;
          hsdrawn = 0;

       }
    }

    // check if the player has a place in the high score table
    public boolean testHighScore(PinballCanvas cv) {
       // Scans the four shown places from the top; the first score strictly lower gives the place,
       // so a tie does not enter.
       for(int i=0;i<4;i++) {
         if(cv.score > highscoretable[i]) {
            highscorepos = i;
            // Moves entries down from index 5 to i+1, e.g. score 10000 with 24000, 12500, 6400,
            // 200 gives i = 2 and 24000, 12500, 10000, 6400, 200, 6000 in slots 0 to 5.
            for(int j=5;j>i;j--) {
                    highscorenames[j] = highscorenames[j-1];
                    highscoretable[j] = highscoretable[j-1];
            }
            highscoretable[i] = cv.score;      // new score inserted at its position
            // clear high score name
            for(i = 0; i < 8; i++) {
                  // The name buffer is reset to eight blanks with index 26 (space) in every slot;
                  // the name at the new place keeps its old text until drawHighScores overwrites
                  // it.
                  newname[i] = ' ';
                  newnametab[i] = 26;
            }
	    return true;
         }
       }
      return false;
    }

    // light up lights in lower half of pinball table
    public void updateLights(PinballCanvas cv, Graphics g) {

	int i;

	// rotating skulls
	for(i=0;i<3;i++) {
            // Each skull is placed around (60, 94) with its offset as the table value times
            // 100/1000, e.g. a value of 500 gives 50; drawing subtracts the view origin
            // ctablex/ctabley and 11/12 to centre the image.
            cv.skullrotx[i] = 60+(cv.cos_table[cv.skullrot[i]])*100/1000;
            cv.skullroty[i] = 94+(cv.sin_table[cv.skullrot[i]])*100/1000;
            // skullhit counts frames left to show the hit image, one less per frame.
            if(cv.skullhit[i] > 0) {
              g.drawImage(cv.skullimage[1],cv.skullrotx[i]-cv.ctablex-11,cv.skullroty[i]-cv.ctabley-12,0);
              cv.skullhit[i]--;
            } else {
              g.drawImage(cv.skullimage[0],cv.skullrotx[i]-cv.ctablex-11,cv.skullroty[i]-cv.ctabley-12,0);
            }
            // Skulls turn 2 degrees per frame only while rotation is on and the game is not
            // paused; the angle is then kept within 0 to 359.
            if(cv.skullroton > 0 && cv.gamepaused == 0) {
              cv.skullrot[i] += 2;
              }
                if(cv.skullrot[i] >= 360) {
                        cv.skullrot[i] -= 360;
                }

  	}

	// triangle bumper hit timers
	for(i=0;i<2;i++) {
            if(cv.tribumphit[i] > 0) {
                cv.tribumphit[i]--;
            }
	}

	// bonus level lights: completed ones stay lit, the rest flash
	for(i=0;i<6;i++) {
      		// Parsed as ((timer + i) & 3) < 2: lights below bonuscomplete stay lit, the others
      		// flash with a phase offset by their index.
      		if(i < cv.bonuscomplete || (cv.timer+i&3) < 2) {
                      g.drawImage(cv.bonuslight,57-cv.ctablex,cv.bonusy[i]-cv.ctabley,0);
		}
	}
	// moving marker in the launch lane
	g.setColor(0xBCBCBC);
	g.fillRect(114-cv.ctablex,203+cv.launchy-cv.ctabley,5,11);
        // The marker steps 14 pixels per frame through eight positions, 0 to 98, then wraps to 0.
        cv.launchy+=14;
        if(cv.launchy >= 112) cv.launchy = 0;

    }


    // save/load high score list from persistent store
    // 1=save, 0=load
    public void lsHighScores(PinballCanvas cv,int ls) {
      int j=0;
      int k=0;
      try {
          // The store is created when missing; with no record yet, even a load call writes the
          // current tables so that record 1 exists.
          rs = RecordStore.openRecordStore("hsdata", true);
          if((rs.getNumRecords() == 0) || (ls == 1)) {
              // store high scores to persistent store
              for(k=0;k<4;k++) {    // high score scores
                      // Each score is written big-endian in 4 bytes, e.g. 24000 = 0x00005DC0
                      // becomes 00 00 5D C0.
                      hsdata[j] = (byte)((highscoretable[k] >> 24) & 0xFF);
                      hsdata[j+1] = (byte)((highscoretable[k] >> 16) & 0xFF);
                      hsdata[j+2] = (byte)((highscoretable[k] >> 8) & 0xFF);
                      hsdata[j+3] = (byte)(highscoretable[k] & 0xFF);
                    j+=4;
              }
              for(k=0;k<4;k++) {       // high score names
                        // Each name takes eight bytes from the platform's default encoding; the
                        // slots are 8 characters long.
                        byte temp[] = highscorenames[k].getBytes();
                        for(int l=0;l<8;l++) {
                                    hsdata[j] = temp[l];
                                    j++;
                            }
              }
              // The first record added to a new MIDP store gets ID 1, which is why the later save
              // and load both use record 1.
              if(rs.getNumRecords() == 0)
                   rs.addRecord(hsdata, 0, 128);
              else
                rs.setRecord(1, hsdata, 0, 128);

            } else {
            // load high scores from persistent store
            hsdata = rs.getRecord(1);
            for(int i=0;i<4;i++) {
                   // Masking each byte with 0xff stops sign extension, so bytes above 0x7F rebuild
                   // the same positive score that was saved.
                   highscoretable[i] =  ((hsdata[j] & 0xff) << 24) +
                                        ((hsdata[j+1] & 0xff) << 16) +
                                        ((hsdata[j+2] & 0xff) << 8) +
                                        (hsdata[j+3] & 0xff);
                    j+=4;
            }
            for(int i=0;i<4;i++) {
                                        // Names are read back as 8-byte strings from offset 16
                                        // onward, in the order they were saved.
                                        highscorenames[i] = new String(hsdata,j,8);
                                    j+=8;
            }
        }

            // Close the recordStore
            rs.closeRecordStore();
        }
        catch (Exception e) {
        }
    }

 // six different types of bonus table
  public void updateBonusTable(PinballCanvas cv, int ballnum, Graphics g) {
       // allhit counts targets hit on this frame's pass and goes to testbonus with the number each
       // layout needs: 5, 5, 4, 1, 1 and 3 for levels 1 to 6.
       int allhit = 0;

       switch(cv.bonuslevel) {
                case 1:
                                for (int i = 0; i < 5; i++) {
                                        g.drawImage(cv.skullimage[cv.bskullhit[i]],
                                                                                                                        cv.bskullposx[i] - cv.ctablex - 11,
                                                                                                                        cv.bskullposy[i] - cv.ctabley - 12, 0);
                                        // A hit leaves bskullhit at 1, which also picks the hit
                                        // image when the skull is drawn on later frames.
                                        if (cv.doRoundBumperCollision(ballnum, cv.bskullposx[i], cv.bskullposy[i])) {
                                                cv.bskullhit[i] = 1;
                                        }
                                        // Hits count only while bonusachieved is 0; once it is
                                        // set, testbonus would not change it anyway.
                                        if(cv.bskullhit[i] > 0 && cv.bonusachieved == 0) {
                                               allhit++;
                                        }
                                 }
                                 testbonus(cv, allhit, 5);
                                break;
				case 2:
                                for (int i = 0; i < 5; i++) {
                                        g.drawImage(cv.skullimage[cv.bskullhit[i]],cv.bskullposx2[i]-cv.ctablex-11,cv.bskullposy2[i]-cv.ctabley-12,0);

					// During the intro, or after the timer has run out, the skulls are drawn but
					// neither collide nor move.
					if(cv.bonuslevelbegins > 0 || cv.bonusleveltimer < cv.gametime) {
                                            continue;
					}
                                        if (cv.doRoundBumperCollision(ballnum, cv.bskullposx2[i], cv.bskullposy2[i])) {
                                           cv.bskullhit[i] = 1;
                                        }
                                        if(cv.bskullhit[i] > 0 && cv.bonusachieved == 0) {
                                           allhit++;
                                        }

					if(cv.gamepaused == 0) {
                                           if(cv.bskullmove[i] == 0) {
                                              cv.bskullposx2[i]++;
                                           } else {
                                              cv.bskullposx2[i]--;
                                           }
                                            // Each skull reverses when it reaches exactly 32 or
                                            // 82; stepping by 1 from inside that range always
                                            // meets one of these values.
                                            if(cv.bskullposx2[i] == 82 || cv.bskullposx2[i] == 32) {
                                               cv.bskullmove[i] = 1-cv.bskullmove[i];
                                            }
					}
				}
                                testbonus(cv, allhit, 5);
				break;

                case 3:
                           for (int i = 0; i < 4; i++) {
                                   // A dead ghost counts toward the four needed and is no longer
                                   // drawn, moved or tested.
                                   if (cv.ghostdead[i] > 0) {
                                           allhit++;
                                        } else {
                                           g.drawImage(cv.ghost[0], cv.ghostx[i] - cv.ctablex - 8,
                                           				cv.ghosty[i] - cv.ctabley - 12, 0);
					   // Live ghosts freeze without colliding during the intro or after time runs
					   // out.
					   if(cv.bonuslevelbegins > 0 || cv.bonusleveltimer < cv.gametime) {
                                              continue;
					   }
					   if(cv.gamepaused == 0) {
                                              if(cv.ghostmx[i] == 0) cv.ghostx[i]++;
                                              else cv.ghostx[i]--;
                                              if(cv.ghostmy[i] == 0) cv.ghosty[i]++;
                                              else cv.ghosty[i]--;
                                              // Ghosts bounce inside x 32 to 82 and y 170 to 290,
                                              // reversing each axis on reaching an edge exactly.
                                              if(cv.ghostx[i] == 82 || cv.ghostx[i] == 32) {
                                                 cv.ghostmx[i] = 1-cv.ghostmx[i];
                                              }
                                              if(cv.ghosty[i] == 290 || cv.ghosty[i] == 170) {
                                                 cv.ghostmy[i] = 1-cv.ghostmy[i];
                                              }
					   }
                                           // Touching a ghost within 8 units kills it; it then
                                           // counts from the next frame on.
                                           if (cv.doPointCollision(ballnum, cv.ghostx[i], cv.ghosty[i], 8)) {
                                              cv.ghostdead[i] = 1;
                                           }
                                        }
                            }
                            testbonus(cv, allhit, 4);
                            break;

		case 4:
                            g.drawImage(cv.skullimage[cv.bskullhit[0]], 55 - cv.ctablex - 11,
                                                                           240 - cv.ctabley - 12, 0);
                            // allhit is 1 only on the frame the skull is struck, which is enough
                            // because testbonus records the time on that frame.
                            if (cv.doRoundBumperCollision(ballnum, 55, 240)) {
                                allhit = 1;
                                cv.bskullhit[0] = 1;
                            }

                            for (int i = 0; i < 6; i++) {
                                   // Six blockers are spaced 60 degrees apart from bonusrot,
                                   // wrapped below 360, and placed around (55, 240) at one eighth
                                   // of the table values.
                                   int temp = cv.bonusrot + 60 * i;
                                   if (temp >= 360) {
                                        temp -= 360;
                                   }
                                   g.drawImage(cv.stop, 55 + (cv.cos_table[temp]) / 8 - 4 - cv.ctablex,
                                                                                                240 + (cv.sin_table[temp]) / 8 - 4 - cv.ctabley, 0);
                                   // The collision result is ignored: the blockers only deflect
                                   // the ball and never count toward the bonus.
                                   cv.doPointCollision(ballnum, 55 + (cv.cos_table[temp]) / 8, 240 + (cv.sin_table[temp]) / 8, 8);
                            }
		            // The ring advances 3 degrees per frame only while the game is not paused.
		            if(cv.gamepaused == 0)
			       cv.bonusrot += 3;
                            if (cv.bonusrot >= 360) {
                                   cv.bonusrot -= 360;
                            }
                            testbonus(cv, allhit, 1);
			    break;

	  	case 5:
                             g.drawImage(cv.skullimage[cv.bskullhit[0]], 55 - cv.ctablex - 11,
                                                                         170 - cv.ctabley - 12, 0);
                             if (cv.doRoundBumperCollision(ballnum, 55, 170)) {
                                 allhit = 1;
                                 cv.bskullhit[0] = 1;
                             }

                             for (int i = 0; i < 6; i++) {
                                   // Level 5 uses the angle only for the x offset: the six
                                   // blockers stand in a column at y 280, 264 down to 200 and
                                   // swing side to side around x 55.
                                   int temp = cv.bonusrot + 60 * i;
                                   if (temp >= 360) {
                                         temp -= 360;
                                    }
                                    g.drawImage(cv.stop, 55 + (cv.cos_table[temp]) / 8 - 4 - cv.ctablex,
                                                                                                 280 - i * 16 - cv.ctabley, 0);
                                    cv.doPointCollision(ballnum, 55 + (cv.cos_table[temp]) / 8, 280 - i * 16, 8);
                             }
			     if(cv.gamepaused == 0)
				cv.bonusrot+=3;
                             if(cv.bonusrot >= 360) {
                                cv.bonusrot -= 360;
                             }
                             testbonus(cv, allhit, 1);
			     break;

	  	case 6:
                             for (int i = 0; i < 5; i++) {
                                   int temp = cv.bonusrot + 60 * i;
                                   if (temp >= 360) {
                                         temp -= 360;
                                   }
				   // Even slots 0, 2 and 4 are skulls at y 260, 216 and 172; odd slots are
				   // blockers at y 232 and 188, and all of them swing horizontally by the same
				   // rotation.
				   if((i&1) == 0) {
                                     g.drawImage(cv.skullimage[cv.bskullhit[i]],
                                                                                                55 + (cv.cos_table[temp]) / 8 - 11 - cv.ctablex,
                                                                                                260 - i * 22 - cv.ctabley - 12, 0);
                                     if (cv.doRoundBumperCollision(ballnum,
                                                                 55 + (cv.cos_table[temp]) / 8, 260 - i * 22)) {
                                                cv.bskullhit[i] = 1;
                                     }
                                     if(cv.bskullhit[i] > 0 && cv.bonusachieved == 0) {
                                           allhit++;
                                     }
				   } else {

                                  g.drawImage(cv.stop, 55 + (cv.cos_table[temp]) / 8 - 4 - cv.ctablex,
                                                                                                254 - i * 22 - cv.ctabley, 0);
                                  cv.doPointCollision(ballnum, 55 + (cv.cos_table[temp]) / 8, 254 - i * 22, 8);
                                  }
                            }
			    if(cv.gamepaused == 0)			    	 
                                cv.bonusrot+=3;
                            if(cv.bonusrot >= 360) {
                                cv.bonusrot-=360;
			    }
			    testbonus(cv, allhit, 3);
			   break;

		  }
  }

                // check if the bonus requirements have been met
                private void testbonus(PinballCanvas cv, int allhit, int tot) {
		    // Records the success time 3 seconds ahead only on the first frame the count is met;
		    // updateStatus shows the message until then and then awards the bonus.
		    if(allhit == tot && cv.bonusachieved == 0) {
			cv.bonusachieved = cv.gametime + 3000;
		     }
                }

}
