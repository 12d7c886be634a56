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

	public void init(int x2, int y2) {
		col1 = null;
		super.init(x2, y2);
		counter = MAX_COUNT;
		main.soundPlay(0);
	}

	public void init(int x2, int y2, Color col2) {
		col1 = col2;
		super.init(x2, y2);
		counter = MAX_COUNT;
	}

	public void paint(Graphics g2) {
		if (!visible) {
			return;
		}
		int i2, x1 = 0, y1 = 0;

		for (i2 = counter; i2 > 0; --i2) {
			x1 = paintx + (int) (Math.random() * nx) - (nx >> 1);
			y1 = painty + (int) (Math.random() * ny) - (ny >> 1);
			if (col1 == null) {
				g2.setColor(col[(int) (Math.random() * col.length)]);
			} else {
				g2.setColor(col1);
			}
			g2.drawLine(x1, y1, x1, y1);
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

	public boolean atariHantei(Char c2) {
		return false;
	}
}
