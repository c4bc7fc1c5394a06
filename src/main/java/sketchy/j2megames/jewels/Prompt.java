/*
 * A Yes/No alert that asks for consent to usage data collection, saves the answer and picks the
 * next screen. Yes stores "enable", starts the analytics library with the given key and shows a
 * splash screen. No stores "disable" and shows a BlackCanvas. getDisplayable supplies the alert to
 * show, and getStatus is true after No.
 */
package sketchy.j2megames.jewels;

import com.catchme.CatchMe;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class Prompt implements CommandListener {

	private Alert yesNoAlert;
	private Command softKey1, softKey2;
	private boolean status;

	private MainApp midlet;
	private String catchMeKey;

	public Prompt(MainApp midlet, String key) {
		catchMeKey = key;
		this.midlet = midlet;

		yesNoAlert = new Alert("Attention");
		yesNoAlert
				.setString("This app collects anonymous usage data, including location, to help the developer make better products, you can switch this off at any time in options. Are you happy to carry on?");

		softKey1 = new Command("No", Command.OK, 1);
		// Outcomes follow command types, not labels: BACK is the "Yes" answer.
		softKey2 = new Command("Yes", Command.BACK, 1);
		yesNoAlert.addCommand(softKey2);
		yesNoAlert.addCommand(softKey1);
		// Make this object the listener for the alert.
		yesNoAlert.setCommandListener(this);

		status = false;
	}

	public Displayable getDisplayable() {
		return yesNoAlert;
	}

	public boolean getStatus() {
		return status;
	}

	public void commandAction(Command c, Displayable s) {
		// "No" is the OK-typed command
		status = c.getCommandType() == Command.OK;

		// Stores the inverse of status, so Yes (status false) writes "enable".
		OptionsScreen.setAnalyticsState(!status);

		if (!status) {
			CatchMe.OnApplicationStart(catchMeKey, midlet);

			Display.getDisplay(midlet).setCurrent(new SplashScreen(midlet));
		} else {
			BlackCanvas canv = new BlackCanvas(midlet);

			Display.getDisplay(midlet).setCurrent(canv);
		}
	}
}
