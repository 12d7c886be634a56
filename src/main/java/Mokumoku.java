/*
 * A smoke puff drawn as up to three filled ovals of one palette colour that shrink and rise as
 * counter grows by 2 per update. The oval count starts at 1 and grows by one per update to
 * SUU_ZANZOU. The puff stops once counter passes MAX_COUNT.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;

public class Mokumoku extends WorldChar {

	protected int counter;
	protected static final int MAX_COUNT = 32;
	protected static final int MIN_COUNT = 16;
	protected static final Color[] col = { Color.white, Color.pink,
			Color.yellow };
	protected int colNo;
	protected static final int SUU_ZANZOU = 3;
	protected int cntZanzou;

	Mokumoku(Applet m, int nx, int ny) {
		super(m, nx, ny);
		flgShoutotsuCheck = false;
	}

	public void init(int x, int y, int no) {
		super.init(x, y);
		// Wraps the caller's number onto the three palette entries, e.g. 4 gives entry 1.
		colNo = no % col.length;
		counter = 0;
		cntZanzou = 1;
	}

	public void paint(Graphics g) {
		if (!visible) {
			return;
		}
		int i, size;
		int x1 = 0, y1 = 0, w1 = 0;

		for (i = 0; i < cntZanzou; ++i) {
			size = MAX_COUNT - counter;
			// At counter 32 size is 0, so nothing is drawn on the last frame before counter 34
			// stops the puff.
			if (size > 0) {
				w1 = size >> i;
				x1 = paintx - (w1 >> 1);
				// Example: counter 10, i 1 gives size 22, width 11, y = painty - 5 - 10 + 4; each
				// trail oval is half the previous width and 4 pixels lower.
				y1 = painty - (w1 >> 1) - counter + (i << 2);
				g.setColor(col[colNo]);
				g.fillOval(x1, y1, w1, w1);
			}
		}

	}

	public void update() {
		super.update();
		setPaintPos();

		counter += 2;
		if (counter > MAX_COUNT) {
			stop();
		}
		if (cntZanzou < SUU_ZANZOU) {
			cntZanzou += 1;
		}
	}

	public boolean atariHantei(Char c) {
		return false;
	}
}
