/*
 * Runs the game's ending sequence. Start opens a page in the "ending" frame and resets the
 * counters. update fades the screen and counts down, then either calls StartEntry to show a name
 * form or sends the game back to the title. paint draws what the current mode needs. action
 * handles the OK and Cancel buttons and submits the score through main.sl, and endEntry closes the
 * form only after a successful send.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.TextField;
import java.net.URL;

public class Ending
{
	/**
	 * Frames to wait once the fade-out ends; update decrements ctrEnd once per call, so sixteen
	 * calls pass before the next screen unless susumu zeroes it.
	 */
	private static final int TIME_END = 16;

	private static final int SUU_RANKC = 0;
	private static final int SUU_RANKB = 120;
	private static final int SUU_RANKA = 170;
	private String URL_RANKC;
	private static final String URL_RANKB = "PQEprincess.html";
	private static final String URL_RANKA = "PQEprince.html";

	private static final String strComplete = "Congraturations!";
	private static final String STR_LANKING = "";
	private static final String STR_NAMEIN = "Please input your name.";
	private String strLank;
	private String strNameIn;

	private String strName;
	/**
	 * Fade level passed to Game.gcol_white.getColor: it counts down from 255 in MODE_END and up
	 * toward 0xF0 in MODE_LIST, by 16 each update.
	 */
	private int ctrFadeout;
	private int ctrEnd;

	// message positions
	private int lankX;
	private int lankY;
	private int nameX;
	private int nameY;

	private int lank;

	// mode
	private int mode;
		private static final int MODE_END = 0;
		private static final int MODE_LIST = 1;

	// Component
	private Game main;
	private TextField txtName;
	private Button btnOk;
	private Button btnCancel;
	/**
	 * Set only after AddScore succeeds; endEntry leaves the form only when it is true.
	 */
	private boolean sended;

	// constructor
	public Ending(Applet applet, String rankcURL)
	{
		// The applet must be a Game, or the cast throws ClassCastException.
		main = (Game)applet;

		URL_RANKC = rankcURL;

		// A vertical gap of half the height keeps the row of components near mid-screen until
		// StartEntry moves them explicitly.
		main.setLayout(new FlowLayout(FlowLayout.CENTER, 10, Game.height / 2));
		txtName = new TextField(16);
		btnOk = new Button("OK");
		btnCancel = new Button("Cancel");

		main.add(txtName);
		main.add(btnOk);
		main.add(btnCancel);

		// The components stay hidden until StartEntry shows them.
		StopEntry();
		// Kept across entries so StartEntry can prefill the last name typed.
		strName = "";
	}

	public void Start()
	{
		mode = MODE_END;
		ctrEnd = TIME_END;

		ctrFadeout = 0xFF;	// 255

		// open the ending page in the "ending" frame
		try
		{
			// The page is resolved relative to the applet's document; a bad URL or context failure
			// is only logged and shown in the status bar, so the ending still proceeds.
			URL url = new URL(main.getDocumentBase(), URL_RANKC);
			main.getAppletContext().showDocument(url, "ending");
		} catch (Exception e)
		{
			System.out.println("Ending: " + e);
			main.showStatus("Ending: " + e);
		}
	}

	public void StartEntry()
	{
		mode = MODE_LIST;
		strLank = STR_LANKING;
		strNameIn = STR_NAMEIN;

		// Centres each message horizontally; the two lines sit two and one font heights above
		// mid-screen, clear of the text field placed at height / 2.
		lankX = (Game.width - Game.mediumFm.stringWidth(strLank)) / 2;
		lankY = Game.height / 2 - Game.mediumFm.getHeight() * 2;
		nameX = (Game.width - Game.mediumFm.stringWidth(strNameIn)) / 2;
		nameY = Game.height / 2 - Game.mediumFm.getHeight();

		// Component
		txtName.setText(strName);
		txtName.setBackground(Color.white);
		txtName.setForeground(Color.black);
		btnOk.setBackground(Color.gray);
		btnOk.setForeground(Color.black);
		btnCancel.setBackground(Color.gray);
		btnCancel.setForeground(Color.black);

		// resize
		txtName.resize(Game.width / 2, Game.height * 3 / 32);
		btnOk.resize(Game.width / 4, Game.height / 16);
		btnCancel.resize(Game.width / 4, Game.height / 16);

		// move
		txtName.move(Game.width / 2 - Game.width / 4, Game.height / 2);
		btnOk.move(Game.width / 2 - Game.width / 8, Game.height / 2 + Game.height / 8);
		btnCancel.move(Game.width / 2 - Game.width / 8, Game.height / 2 + Game.height / 4);

		txtName.show();
		btnOk.show();
		btnCancel.show();

		txtName.enable();
		btnOk.enable();
		btnCancel.enable();
		// An empty field gets focus for typing, while a prefilled one lets OK be pressed at once.
		if(txtName.getText().equals(""))
			txtName.requestFocus();
		else
			btnOk.requestFocus();

		sended = false;
	}

	public void StopEntry()
	{
		txtName.hide();
		btnOk.hide();
		btnCancel.hide();
	}

	public void susumu()
	{
		// Skip request: with ctrEnd zero, the first update after the fade gives -1 and leaves at
		// once. It is ignored while the name form is shown.
		if(mode != MODE_LIST)
			ctrEnd = 0;
	}

	public void paint(Graphics g)
	{
		switch(mode)
		{
		case MODE_END:
			if(ctrFadeout > 0)
			{
				g.setColor(Game.gcol_white.getColor(ctrFadeout));
				g.fillRect(0, 0, Game.width, Game.height);
			}
			else
			{
				g.setColor(Color.black);
				g.fillRect(0, 0, Game.width, Game.height);

			}
			break;

		case MODE_LIST:
			// During the fade-in ctrFadeout runs 0, 16, … 240; only at 0xF0 do the scores and
			// messages replace the plain fade colour.
			if(ctrFadeout < 0xF0)
			{
				g.setColor(Game.gcol_white.getColor(ctrFadeout));
				g.fillRect(0, 0, Game.width, Game.height);
			}
			else
			{
				g.setColor(Game.colBack);
				g.fillRect(0, 0, Game.width, Game.height);
				main.PaintScore();
				main.paintHiScore();
				g.setFont(Game.mediumFont);
				g.setColor(Game.col_darkGreen);
				g.drawString(strLank, lankX, lankY);
				g.drawString(strNameIn, nameX, nameY);
			}
			break;

		default:;
		}
	}

	public void update()
	{
		switch(mode)
		{
		case MODE_END:
			if(ctrFadeout > 0)
			{
				// From 255 this takes 16 steps: 255, 239, … 15, then -1, which is clamped to 0.
				ctrFadeout -= 16;
				if(ctrFadeout < 0)
				{
					ctrFadeout = 0;
				}
				break;
			}
			else
			{
				ctrEnd--;
				if(ctrEnd <= 0)
				{
					// Scores at or above main.LIMIT_SCORE get the name entry; lower scores go
					// straight to the title.
					if(main.score >= main.LIMIT_SCORE)
						StartEntry();
					else
						main.startTitle();
				}
			}
			break;

		case MODE_LIST:
			if(ctrFadeout<0xF0)
			{
				ctrFadeout += 16;
				break;
			}
			break;

		default:;
		}
	}

	public void endEntry()
	{
		if(mode == MODE_LIST)
		{
			if(sended)
			{
				StopEntry();
				main.startTitle();
			}
		}
	}

	public boolean action(Event e, Object arg)
	{
		if(e.target instanceof Button)
		{	// OK
			// A disabled OK means a send is running or done, so every button event is swallowed.
			if(!btnOk.isEnabled())
			{
				return true;
			}
			// Any button whose label differs from OK's is handled as Cancel.
			if(((String)arg).equals(btnOk.getLabel()))
			{
				strName = txtName.getText();
				// A negative result from checkName rejects the name, and setMessage still shows
				// the reason.
				int msgNo = main.sl.checkName(strName);
				setMessage(msgNo);
				if(msgNo<0)
				{	// invalid name
					txtName.requestFocus();
					return true;
				}
				else
				{
					// Disabling all controls before AddScore blocks a second submission while it
					// runs.
					txtName.disable();
					btnOk.disable();
					btnCancel.disable();
					main.repaint();

					int stg = main.stage;
					// A stage number beyond the last stage is reported as 0.
					if(main.stage > main.stageData.getSuuStage())
					{	// past the last stage
						stg = 0;
					}

					msgNo = main.sl.AddScore(main.score, strName,
							stg, main.cntLeaf);
					setMessage(msgNo);

					// errorTrans returning true means the send failed, so OK and Cancel are
					// re-enabled for a retry.
					if(!main.sl.errorTrans(msgNo))
					{
						sended = true;
					}
					else
					{	// sending failed: allow a retry
						btnOk.enable();
						btnCancel.enable();
						btnOk.requestFocus();
					}
				}
			}
			else
			{	// Cancel
				StopEntry();
				main.startTitle();
			}

			return true;
		}
		return false;
	}

	/**
	 * Fetches both message lines for a result code and recentres each; the vertical positions set
	 * in StartEntry are kept.
	 */
	private void setMessage(int msgNo)
	{
		// set the messages and their centered positions
		strNameIn = main.sl.getMessage2(msgNo);
		nameX = (Game.width - Game.mediumFm.stringWidth(strNameIn)) / 2;
		strLank = main.sl.getMessage1(msgNo);
		lankX = (Game.width - Game.mediumFm.stringWidth(strLank)) / 2;

	}

}
