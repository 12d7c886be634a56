/*
 * A sparkle effect that paints counter single pixels at random points around its paint position,
 * in random palette colours or the one colour passed to init. Counter starts at 16 and drops by 2
 * per update, and the effect stops below 8: 14, 12, 10, 8, then 6 stops it after five updates.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;

public class Kirakira extends WorldChar {

	protected int counter;
	protected static final int MAX_COUNT = 16;
	protected static final int MIN_COUNT = 8;
	protected static final Color[] col = { Color.blue, Color.yellow,
			Color.white };
	private Color col1;

	Kirakira(Applet m, int nx, int ny) {
		super(m, nx, ny);
		flgShoutotsuCheck = false;
	}

	public void init(int x, int y) {
		col1 = null;
		super.init(x, y);
		counter = MAX_COUNT;
		// Only this uncoloured variant plays sound 0; the coloured init stays silent.
		main.soundPlay(0);
	}

	public void init(int x, int y, Color c) {
		col1 = c;
		super.init(x, y);
		counter = MAX_COUNT;
	}

	public void paint(Graphics g) {
		if (!visible) {
			return;
		}
		int i, x1 = 0, y1 = 0;

		for (i = counter; i > 0; --i) {
			// Offsets fall in [-nx/2, nx/2), so points stay in an nx by ny box centred on paintx,
			// painty.
			x1 = paintx + (int) (Math.random() * nx) - (nx >> 1);
			y1 = painty + (int) (Math.random() * ny) - (ny >> 1);
			if (col1 == null) {
				g.setColor(col[(int) (Math.random() * col.length)]);
			} else {
				g.setColor(col1);
			}
			g.drawLine(x1, y1, x1, y1);
		}
	}

	public void update() {
		super.update();
		setPaintPos();

		counter -= 2;
		if (counter < MIN_COUNT) {
			stop();
		}
	}

	public boolean atariHantei(Char c) {
		return false;
	}
}
