/*
 * The player: each frame update(target x, target y, zizou flag) steers it toward a target in
 * screen coordinates and runs a state machine on movingMode. A first switch sets speeds from the
 * target and may toggle zizou mode. The inherited update runs next. A second switch applies floor,
 * hit and landing checks, mostly via updateSub, and changes mode. The player keeps a fixed paint
 * position at screen centre and hands its world position to the floor each frame. Ishi and Saru
 * query zizou().
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class Player extends IWorldChar {

	protected static final int NX = 16;
	protected static final int NY = 24;
	protected static final int SPEED_MAX = 8;
	protected static final int SPEED_X_KASOKU = 1;
	protected static final int SPEED_X = 8;
	protected static final int SPEED_JUMP = 17;
	protected static final int SPEED_RAKKA = 16;

	private static final int CHOUSEI_FUNE = 4;
	private int muki;
	private static final int MUKI_HIDARI = 0;
	private static final int MUKI_MIGI = 1;
	private static final int MUKI_NAKA = 2;

	private int chakusuiY;
	private static final int SHIZUMI = 28;
	/**
	 * Entry i holds the distance for speed i+1, e.g. kyoriStop[3] = 10; updateXspeed indexes it
	 * with |Xspeed| - 1.
	 */
	protected int[] kyoriStop = new int[SPEED_MAX];
	protected int movingMode;
	protected static final int MODE_RAKKA = 1;
	protected static final int MODE_JUMP = 2;
	protected static final int MODE_CHAKUCHI = 3;
	protected static final int MODE_MISS = 4;
	protected static final int MODE_ZIZOU = 5;
	protected static final int MODE_GOAL = 6;
	protected static final int MODE_MIZU = 7;

	private Color col = Color.white;

	protected Char c;
	private Kirakira kira;
	private Mokumoku moku;

	Player(Image[] img, int table[], int wait[], Applet m) {
		super(img, table, wait, NX, NY, m);
		// braking distance for each speed: 1 + 2 + ... + (speed)
		for (int i = 0; i < SPEED_MAX; i++) {
			kyoriStop[i] = 0;
			for (int j = i + 1; j > 0; --j) {
				kyoriStop[i] += j;
			}
		}
	}

	public void init() {
		super.init(15, 15);

		movingMode = MODE_RAKKA;
		SetWidthHeight();
		// Grows paintny by half its excess over ny, e.g. 30 and 24 give 33; MODE_MISS waits this
		// far below the screen bottom before stopping.
		paintny += (paintny - ny) >> 1;
		paintx = Game.width >> 1;
		painty = Game.height >> 1;
		// Aligns the floor with the player's world position at the fixed screen-centre paint
		// position.
		main.floor.setPaintPos(paintx, painty, this.x, this.y);
		CounterTable = 13;
		CounterWait = 1;
		muki = MUKI_MIGI;
	}

	public void paint(Graphics g) {
		super.paint(g);
	}

	public void update(int targetx, int targety, boolean zizouFlag) {
		if (enabled) {
			// MODE_MISS and MODE_ZIZOU only accelerate downward up to SPEED_RAKKA, MODE_MIZU only
			// steers sideways, and MODE_GOAL changes no speed.
			switch (movingMode) {
			case MODE_RAKKA:
				updateXspeed(targetx);
				updateYspeed(targety);
				zizouOn(zizouFlag);
				break;
			case MODE_JUMP:
				updateXspeed(targetx);
				updateYspeed(targety);
				zizouOn(zizouFlag);
				break;
			case MODE_CHAKUCHI:
				updateXspeed(targetx);
				zizouOn(zizouFlag);
				break;
			case MODE_MISS:
				if (Yspeed < SPEED_RAKKA) {
					Yspeed++;
				}
				break;
			case MODE_ZIZOU:
				zizouOff(zizouFlag);
				if (Yspeed < SPEED_RAKKA) {
					Yspeed++;
				}
				break;
			case MODE_MIZU:
				updateXspeed(targetx);
				break;
			}
		}
		// Runs between the two switches and may disable the character, hence the enabled check
		// after it.
		super.update();
		if (!enabled) {
			return;
		}
		switch (movingMode) {
		case MODE_RAKKA:
			if (updateSub()) {
				return;
			}
			// Direction 2 is the landing check; updateSub uses 0 for upward, 1 for rightward and 3
			// for leftward motion.
			if (chakuchiCheck(2)) {
				Yspeed = 0;
				movingMode = MODE_CHAKUCHI;
				if (muki == MUKI_HIDARI) {
					CounterTable = 0;
					CounterWait = 1;
				} else {
					CounterTable = 5;
					CounterWait = 1;
				}
				return;
			}
			break;
		case MODE_JUMP:
			if (updateSub()) {
				return;
			}
			if (CounterWait > 0) {
				CounterWait++;
			}
			// The jump ends when the player reaches the target's height on screen or its upward
			// speed is used up or zeroed by a ceiling. Landing in water then starts MODE_MIZU
			// without a splash.
			if (painty <= targety || Yspeed == 0) {
				Yspeed = 0;
				if (main.floor.getFloorChar(x, y) == Floor.MAS_MIZU) {
					startChakusui(false);
				} else {
					movingMode = MODE_RAKKA;
				}
			}
			break;
		case MODE_CHAKUCHI:
			if (updateSub()) {
				return;
			}
			if (!chakuchiCheck(2)) {
				movingMode = MODE_RAKKA;
				setJumpImage();
				return;
			} else {
				// A jump starts only when the target is more than half of ny above the paint
				// position.
				if (targety < painty - (ny >> 1)) {
					Yspeed = -SPEED_JUMP;
					movingMode = MODE_JUMP;
					setJumpImage();
				}
			}
			break;
		case MODE_MISS:
			setPaintPos();
			// Stops the player only once it has fallen paintny below the screen bottom.
			if (painty > Game.height + paintny) {
				stop();
			}
			break;
		case MODE_ZIZOU:
			if (updateSub()) {
				return;
			}
			break;
		case MODE_GOAL:
			// Stays in MODE_GOAL until floor.updateGoal reports true, then ends the stage.
			if (main.floor.updateGoal()) {
				main.endStage();
			}
			break;
		case MODE_MIZU:
			if (updateSub()) {
				return;
			}
			if (CounterWait > 0) {
				CounterWait++;
			}
			if (targety < painty - (ny >> 1)) {
				Yspeed = -SPEED_JUMP;
				movingMode = MODE_JUMP;
				setJumpImage();
				return;
			}
			// Sinking more than SHIZUMI below the chakusuiY set on entering the water is a miss;
			// jumping out resets the mode first.
			if ((y - chakusuiY) > SHIZUMI) {
				startMiss();
				return;
			}
			break;
		}
	}

	private void setJumpImage() {
		if (muki == MUKI_HIDARI) {
			CounterTable = 10;
			CounterWait = 1;
		} else {
			CounterTable = 13;
			CounterWait = 1;
		}
	}

	/**
	 * Shared per-frame checks for moving modes. A true result means it switched to MODE_MISS or
	 * MODE_GOAL, and the caller must skip its own mode checks.
	 */
	protected boolean updateSub() {
		shoutotsuCheck();
		main.floor.procFruits(this);
		switch (main.floor.getFloorChar(x, y)) {
		case Floor.MAS_HARIYAMA:
			startMiss();
			return true;
		case Floor.MAS_GOAL:
			startGoal();
			return true;
		case Floor.MAS_MIZU:
			// While jumping, water is handled when the jump ends, so only falling and zizou mode
			// enter water here.
			if (movingMode == MODE_ZIZOU || movingMode == MODE_RAKKA) {
				startChakusui();
			}
			break;
		}
		c = main.cm.getAtariChar(this);
		// Outside zizou mode any character hit is a miss. In zizou mode the other character is
		// stopped, with a puff and a sound.
		if (c != null) {
			if (movingMode != MODE_ZIZOU) {
				startMiss();
				return true;
			} else {
				kemuri(c.x, c.y, 2);
				main.soundPlay(3);
				c.stop();
			}
		}
		// Blocked motion zeroes only the speed component pointing into the wall or ceiling.
		if (Yspeed < 0) {
			if (chakuchiCheck(0)) {
				Yspeed = 0;
			}
		}
		if (Xspeed > 0) {
			if (chakuchiCheck(1)) {
				Xspeed = 0;
			}
		} else if (Xspeed < 0) {
			if (chakuchiCheck(3)) {
				Xspeed = 0;
			}
		}
		if (movingMode == MODE_MIZU) {
			// In water the floor gets x shifted by CHOUSEI_FUNE instead of the plain position.
			main.floor.setPaintPos(paintx, painty, this.x - CHOUSEI_FUNE,
					this.y);
		} else {
			main.floor.setPaintPos(paintx, painty, this.x, this.y);
		}
		return false;
	}

	protected void startMiss() {
		Xspeed = 0;
		// A small upward kick; MODE_MISS then adds 1 per frame up to SPEED_RAKKA, with no further
		// hit or floor checks.
		Yspeed = -5;
		CounterTable = 19;
		CounterWait = 0;
		main.soundPlay(1);
		movingMode = MODE_MISS;
	}

	protected void startGoal() {
		Xspeed = 0;
		Yspeed = 0;
		hide();
		movingMode = MODE_GOAL;
	}

	@SuppressWarnings("unused")
	private void startJump() {
		Yspeed = -SPEED_JUMP;
		movingMode = MODE_JUMP;
		setJumpImage();
	}

	protected void startChakusui() {
		startChakusui(true);
	}

	protected void startChakusui(boolean doKesyou) {
		Yspeed = 2;
		wpos.set(x, y);
		main.floor.henkanW2R(wpos);
		// chakusuiY is half a body height above the converted position and is the reference for
		// sink depth in MODE_MIZU.
		chakusuiY = wpos.y - (ny >> 1);
		// With a splash, y snaps to chakusuiY and a blue sparkle is spawned; after a jump the
		// current y is kept.
		if (doKesyou) {
			y = chakusuiY;
			shibuki(x, y);
		}
		if (muki == MUKI_HIDARI) {
			CounterTable = 17;
		} else {
			CounterTable = 18;
		}
		CounterWait = 2;
		movingMode = MODE_MIZU;
	}

	protected void shibuki(int x, int y) {
		kira = (Kirakira) main.cm.getStartItem(Game.KIND_KIRAKIRA);
		// A null from getStartItem means no effect is spawned.
		if (kira != null) {
			kira.init(x, y, Color.blue);
			kira.start();
		}
	}

	protected void kemuri(int x, int y, int no) {
		moku = (Mokumoku) main.cm.getStartItem(Game.KIND_MOKUMOKU);
		if (moku != null) {
			moku.init(x, y, no);
			moku.start();
		}
	}

	protected void zizouOn(boolean zizouFlag) {
		if (zizouFlag) {
			kemuri(x, y, 0);
			main.soundPlay(2);
			CounterTable = 16;
			CounterWait = 0;
			// Zizou mode has no updateXspeed call, so the horizontal stop lasts until zizouOff.
			Xspeed = 0;
			movingMode = MODE_ZIZOU;
		}
	}

	protected void zizouOff(boolean zizouFlag) {
		if (zizouFlag) {
			kemuri(x, y, 0);
			main.soundPlay(2);
			CounterTable = 10;
			CounterWait = 1;
			movingMode = MODE_RAKKA;
		}
	}

	protected void updateXspeed(int targetx) {
		// Inside a dead zone of nx/2 around the target the player coasts to a stop. Outside it,
		// speed changes by 1 per frame toward SPEED_MAX, braking once the stopping distance
		// reaches the gap to the zone edge.
		int kyori = targetx - paintx;
		if (kyori > (nx >> 1)) {
			muki = MUKI_MIGI;
			// Example with nx/2 = 8: Xspeed 3, kyori 20 leaves a gap of 12 > kyoriStop[2] = 6, so
			// speed becomes 4; at kyori 13 the gap is 5 and speed drops to 2.
			if (Xspeed > 0 && kyoriStop[Xspeed - 1] >= kyori - (nx >> 1)) {
				Xspeed--;
			} else if (Xspeed < SPEED_MAX) {
				Xspeed += SPEED_X_KASOKU;
			}
			// Swaps CounterTable between the left-facing values and their right-facing partners,
			// matching the 0 and 5 set on landing.
			if (CounterTable >= 0 && CounterTable <= 3) {
				CounterTable = 5;
				CounterWait = 1;
			} else if (CounterTable == 17) {
				CounterTable = 18;
			} else if (CounterTable >= 10 && CounterTable <= 11) {
				CounterTable = 13;
				CounterWait = 1;
			}
		} else if (kyori < -(nx >> 1)) {
			muki = MUKI_HIDARI;
			kyori = -kyori;
			if (Xspeed < 0 && kyoriStop[-Xspeed - 1] >= kyori - (nx >> 1)) {
				Xspeed++;
			} else if (Xspeed > -SPEED_MAX) {
				Xspeed -= SPEED_X_KASOKU;
			}
			if (CounterTable >= 5 && CounterTable <= 8) {
				CounterTable = 0;
				CounterWait = 1;
			} else if (CounterTable == 18) {
				CounterTable = 17;
			} else if (CounterTable >= 13 && CounterTable <= 14) {
				CounterTable = 10;
				CounterWait = 1;
			}
		} else {
			if (Xspeed > 0) {
				Xspeed -= SPEED_X_KASOKU;
			} else if (Xspeed < 0) {
				Xspeed += SPEED_X_KASOKU;
			}
			if (CounterWait > 0 && CounterTable <= 8) {
				CounterWait++;
			}
		}
	}

	protected void updateYspeed(int targety) {
		// With the target above, speed rises toward 2 and is capped there, e.g. a -17 jump speed
		// climbs by 1 per frame. Otherwise it falls up to SPEED_RAKKA.
		if (targety < painty - (ny >> 1)) {
			if (Yspeed < 2) {
				Yspeed++;
			} else {
				Yspeed = 2;
			}
		} else {
			if (Yspeed < SPEED_RAKKA) {
				Yspeed++;
			}
			if (CounterWait > 0) {
				CounterWait++;
			}
		}
	}

	protected void freeMove(int targetx, int targety) {
		double a = Math.atan2(targetx - paintx, targety - painty);
		// Adds a vector toward the target whose length equals the screen distance, then clamps the
		// resulting speed to SPEED_MAX along the same angle.
		wpos.set(VectorChar.getXYSpeedByAngle(a, (int) Math.sqrt((targetx - paintx) * (targetx - paintx) + (targety - painty) * (targety - painty))));
		Xspeed += wpos.x;
		Yspeed += wpos.y;
		angle = Math.atan2(Xspeed, Yspeed);
		speed = (int) Math.sqrt(Xspeed * Xspeed + Yspeed * Yspeed);
		if (speed > SPEED_MAX) {
			speed = SPEED_MAX;
			setXYSpeedByAngle();
		}
	}

	protected void cursorMove(int targetx, int targety) {
		// Sets the speeds to the whole screen offset to the target.
		Xspeed = targetx - paintx;
		Yspeed = targety - painty;
	}

	public boolean zizou() {
		if (movingMode != MODE_ZIZOU) {
			return false;
		} else {
			return true;
		}
	}
}
