/*
 * Entry point of the MIDlet. The constructor sets the static instance before it builds the font
 * and the canvas. On its first call, startApp shows and initialises the canvas and starts its
 * thread. Later calls only resume it. pauseApp pauses and releases the canvas, and quitApp saves
 * preferences through destroyApp before notifying the platform.
 */
package temp;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class EXLHoldemPoker extends MIDlet
{
	public static EXLHoldemPoker instance = null;
	public ImageFont font;
	public TemplatePrefClass pref = new TemplatePrefClass();
	public TemplateCanvas MainCanvas;
	public boolean started = false;
	public int couleurCurseur=(14537852);


	public EXLHoldemPoker(){
		// This must be set before ImageFont is constructed, because that constructor reads
		// EXLHoldemPoker.instance.pref.
		instance = this;
		font= new ImageFont(TemplatePrefClass.languageIndex);
		
		
		
		MainCanvas = new TemplateCanvas(this);
     
		
	}

	public void startApp(){

		if(!started) 
		{ 
                    
			started = true;
                    Display.getDisplay(this).setCurrent(MainCanvas);
                    MainCanvas.init();
			MainCanvas.gameThread.start();	
		}
		else
		{
			
                    MainCanvas.resume();
		}

	}
	public void pauseApp() 
	{
		try{
			MainCanvas.pause();
			MainCanvas.release();
		}catch (Exception e) {
		}
	}

	public static void quitApp()
	{
		instance.destroyApp(true);
		instance.notifyDestroyed();
		instance = null;
	}

	public void destroyApp(boolean unconditional) 
	{
		pref.save();
		if(pref.releaseOnExit)
			MainCanvas.release();
		
	}
}
