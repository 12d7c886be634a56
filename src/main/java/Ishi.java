/*
 * A projectile aimed once at init at the player's position at SPEED_MAX; each update then adds
 * PI/6 to angle and stops it when it leaves the paint clip, touches the player in zizou mode, or
 * collides.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Polygon;

public class Ishi extends PWorldChar {

	protected static final int NX = 8;
	protected static final int NY = 8;
	protected static final int SPEED_MAX = 8;
	private static final double SPEED_ANGLE = Math.PI / 6;

	Ishi(Polygon model, Color col, Applet m) {
		super(model, col, NX, NY, m);
	}

	public void init(int x, int y) {
		super.init(x, y);
		// atan2 gets (dx, dy), the same order Player uses, so the angle is measured from the y
		// axis; the speeds are derived from it only here.
		angle = Math.atan2(main.player.x - x, main.player.y - y);
		speed = SPEED_MAX;
		setXYSpeedByAngle();
	}

	public void update() {
		super.update();
		if (!enabled) {
			return;
		}
		angle += SPEED_ANGLE;

		if (!checkPaintClip()) {
			stop();
		} else if (main.player.zizou() && main.player.atariHantei(this)) {
			stop();
		} else {
			shoutotsuCheck();
			if (flgShoutotsu) {
				stop();
			} else {
				setPaintPos();
			}
		}
	}

}
