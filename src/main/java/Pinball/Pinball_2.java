package Pinball;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Class to control overall behaviour of the app.
 **/

public class Pinball_2 extends MIDlet implements CommandListener{
    PinballCanvas canvas = null;
    public static int started = 0;
    public static long gamerestime = 0;

    private static boolean fSecure = false;
    public static final long PURCHASE_TIME = 300000000L;

    protected void startApp() throws MIDletStateChangeException {
        if (fSecure){
        }

            // started is 0 only before the first start. Every later startApp is treated as a
            // resume and reuses the canvas built here.
            if(started == 0) {
                canvas = new PinballCanvas();
                Display.getDisplay(this).setCurrent(canvas);
                started = 1;
            } else{
                // resuming: shift the game clock by the time spent paused
                canvas.gamepauseadjust += System.currentTimeMillis()-gamerestime;
                canvas.running = true;

                // A resume lands in the paused state, with the game clock frozen at the current
                // gametime, rather than continuing play at once.
                canvas.gamepaused = 1;
                canvas.gamepausetime = canvas.gametime;

            }
        }
    /*************************************************************************/
    protected void hideNotify()
    {
    	// Only page 4 is frozen; other pages are left as they are. The wall-clock time stored here,
    	// on any page, is what startApp subtracts to find how long the pause lasted.
    	gamerestime = System.currentTimeMillis();
    	if ((canvas != null) && (canvas.page == 4))
    	{
    		canvas.gamepaused = 1;
            canvas.gamepausetime = canvas.gametime;
            canvas.running = false;
    	}
    }

    protected void pauseApp()
    {
        // These are the same steps as hideNotify, so either callback on its own leaves the game
        // paused with its start time recorded.
        gamerestime = System.currentTimeMillis();
        if ((canvas != null) && (canvas.page == 4))
        {
            canvas.gamepaused = 1;
            canvas.gamepausetime = canvas.gametime;
            canvas.running = false;
        }
    }

    /*************************************************************************/

	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        canvas.destroy();
	}

    public void commandAction(Command command,Displayable displayable){
    }

	public class Security extends Canvas{
        String msg=null;
        public void error(MIDlet midlet,String msg){
            if (msg!=null){
                Form form=new Form("Error");
                StringItem si=new StringItem("",msg);
                form.append(si);
                Display.getDisplay(midlet).setCurrent(form);
                // After the form is shown, error never returns. The calling thread sleeps in 250
                // ms steps forever.
                while(true){
                    try{
                        Thread.sleep(250);
                    }catch(Exception e){}
                }
            }
        }
    	public void paint(Graphics g){
        }
    }
}
