/*
 * A one-button alert saying analytics are off; pressing OK shows a new SplashScreen. status is
 * only ever set to false here, so getStatus returns false.
 */
package sketchy.j2megames.jewels;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class PromptOK implements CommandListener {

	private Alert okAlert;
	private Command softKey1;
	private boolean status;

	private MainApp midlet;

	public PromptOK(MainApp midlet) {
		this.midlet = midlet;

		okAlert = new Alert("Attention");
		okAlert.setString("Analytics have been switched off");

		softKey1 = new Command("OK", Command.OK, 1);
		okAlert.addCommand(softKey1);
		// Make this object the listener for the alert.
		okAlert.setCommandListener(this);

		status = false;
	}

	public Displayable getDisplayable() {
		return okAlert;
	}

	public boolean getStatus() {
		return status;
	}

	/**
	 * Any command, whatever its type, moves on to the splash screen.
	 */
	public void commandAction(Command c, Displayable s) {

		Display.getDisplay(midlet).setCurrent(new SplashScreen(midlet));
	}
}
