/*
 * A fixed 20 by 20 PFloorChar whose init passes 40, 40 to the inherited init and whose hit test
 * uses atariHantei2.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Polygon;

public class Hariyama extends PFloorChar {

	protected static final int NX = 20;
	protected static final int NY = 20;

	Hariyama(Polygon model, Color col, Applet m) {
		super(model, col, NX, NY, m);
	}

	public void init() {
		super.init(40, 40);
	}

	public void update() {
		super.update();
	}

	public boolean atariHantei(Char c) {
		return atariHantei2(c);
	}
}
