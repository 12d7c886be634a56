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

	public void init(int x2, int y2, int no) {
		super.init(x2, y2);
		colNo = no % col.length;
		counter = 0;
		cntZanzou = 1;
	}

	public void paint(Graphics g2) {
		if (!visible) {
			return;
		}
		int i2, w2;
		int x1 = 0, y1 = 0, w1 = 0;

		for (i2 = 0; i2 < cntZanzou; ++i2) {
			w2 = MAX_COUNT - counter;
			if (w2 > 0) {
				w1 = w2 >> i2;
				x1 = paintx - (w1 >> 1);
				y1 = painty - (w1 >> 1) - counter + (i2 << 2);
				g2.setColor(col[colNo]);
				g2.fillOval(x1, y1, w1, w1);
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

	public boolean atariHantei(Char c2) {
		return false;
	}
}
