/*
 * A text box of up to 30 characters whose single "Done" command shows the given highscores screen
 * again. Each command is stored at the array index equal to its tag, and commandAction switches on
 * that tag.
 */
package sketchy.j2megames.jewels;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class MyTextBox extends TextBox implements CommandListener {
	static final int CMD_EXIT = 1;
	static final int CMD_ZLAST = 2; // always add new entries before this one

	Command[] cmd;
	RMSGameScores parent;
	MIDlet midlet;

	public MyTextBox(String title, String text, RMSGameScores parent, MIDlet midlet) {
		super(title, text, 30, TextField.ANY);
		this.parent = parent;
		// Length CMD_ZLAST (2), so index 0 stays empty and CMD_EXIT (1) is the only slot used.
		cmd = new Command[CMD_ZLAST];

		cmd[CMD_EXIT] = new BoardCommand(this, "Done", Command.EXIT, 1,
				CMD_EXIT);
		addCommand(cmd[CMD_EXIT]);

		setCommandListener(this);
		this.midlet = midlet;
	}

	public void commandAction(Command command, Displayable displayable) {

		// The cast holds because only BoardCommand instances are added to this box.
		switch (((BoardCommand) command).tag) {
			case CMD_EXIT:
				Display.getDisplay(midlet).setCurrent(parent);
				break;
		}
	}

	protected void keyPressed(int keyCode) {
		System.out.println("Pressed key " + keyCode);
	}

	/**
	 * Carries an int tag so commandAction can dispatch without comparing Command objects.
	 */
	static class BoardCommand extends Command {

		int tag;

		BoardCommand(MyTextBox owner, String label, int type, int pri, int tag) {
			super(label, type, pri);
			this.tag = tag;
		}
	}

}
