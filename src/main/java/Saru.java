/*
 * An enemy fixed beside a wall that moves up and down toward the player's height and throws one
 * reusable Ishi. init picks the wall side and reserves the stone. update may relaunch it, then
 * sets the vertical speed from the player and reverses it at the wall's end or when pushed by the
 * player in zizou mode.
 */
import java.applet.Applet;
import java.awt.Image;

public class Saru extends IWorldChar {

	protected static final int NX = 16;
	protected static final int NY = 16;
	protected static final int SPEED_MAX = 4;
	private int muki;
	private static final int MUKI_UE = 0;
	private static final int MUKI_SHITA = 1;
	private int sayuu;
	private static final int HIDARI = 0;
	private static final int MIGI = 1;

	private Ishi ishi;

	Saru(Image img[], int table[], int wait[], Applet m) {
		super(img, table, wait, NX, NY, m);
	}

	public void init(int x, int y) {
		super.init(x, y);
		SetWidthHeight();
		muki = MUKI_UE;
		// If the cell to the left is a wall, the side is HIDARI and x moves left by nx/2 - 1;
		// otherwise x moves right by nx/2 - 2.
		if (main.floor.getFloorChar(x - Floor.SIZE_MAS, y) == Floor.MAS_KABE) {
			sayuu = HIDARI;
			this.CounterTable = 0;
			this.x -= (nx >> 1) - 1;
		} else {
			sayuu = MIGI;
			this.CounterTable = 3;
			this.x += (nx >> 1) - 2;
		}
		setPaintPos();
		ishi = (Ishi) main.cm.getStartItem(Game.KIND_ISHI);
		// Each Saru keeps its own Ishi, started far off at (-1000, -1000); update relaunches it
		// only once it is no longer enabled.
		ishi.init(-1000, -1000);
		ishi.start();
	}

	public void update() {
		super.update();
		if (!enabled) {
			return;
		}

		// About a 10% chance per update, and only toward the open side, e.g. with the wall on the
		// right the player must be more than nx to the left.
		if ((Math.random() > 0.9) && main.player.isVisible() && (!main.player.zizou()) && (ishi != null) && (!ishi.isEnabled())
				&& ((main.player.x < this.x - nx && sayuu == MIGI) || (main.player.x > this.x + nx && sayuu == HIDARI))) {
			ishi.init(x, y);
			ishi.start();
		}

		// With the player hidden, muki flips every update, so Yspeed alternately rises and falls
		// and the enemy hovers.
		if (!main.player.isVisible()) {
			if (muki == MUKI_UE) {
				muki = MUKI_SHITA;
			} else {
				muki = MUKI_UE;
			}
		} else if (main.player.y < y) {
			muki = MUKI_UE;
		} else {
			muki = MUKI_SHITA;
		}

		if (muki == MUKI_UE) {
			if (Yspeed > -SPEED_MAX) {
				Yspeed--;
			}
		} else {
			if (Yspeed < SPEED_MAX) {
				Yspeed++;
			}
		}
		if (main.player.zizou() && main.player.atariHantei(this)) {
			// Backs out one step of Yspeed and reverses it, so the player in zizou mode pushes the
			// enemy back.
			y -= Yspeed;
			Yspeed = -Yspeed;
		} else {
			shoutotsuCheck();
			int i = Floor.SIZE_MAS;
			if (sayuu == HIDARI) {
				i = -i;
			}
			// Checks the wall-side cell at the next height; if it is not wall, the speed reverses
			// so the enemy stays alongside the wall.
			if (main.floor.getFloorChar(x + i, y + Yspeed) != Floor.MAS_KABE) {
				Yspeed = -Yspeed;
			}
		}
		setPaintPos();
	}
}
