/*
 * Draws text with depth: darker copies stepped toward the (dx, dy) offset, then the normal text on
 * top through Moji.paint.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

// --------------------------------------------------------------------------------------
// 立体文字: (dx, dy)の奥行きまで暗い色を重ねる
// --------------------------------------------------------------------------------------
public class RittaiMoji extends Moji {
	protected static final int OKUYUKI = 3;
	protected int dx;
	protected int dy;

	public void init(String str, Color col, Font font, FontMetrics fm, int width, int height) {
		init(str, col, font, fm, width, height, OKUYUKI, OKUYUKI);
	}

	public void init(String str, Color col, Font font, FontMetrics fm, int width, int height,
			int dx, int dy) {
		super.init(str, col, font, fm, width, height);
		this.dx = dx;
		this.dy = dy;
	}

	public void paint(Graphics g) {
		// n is the number of copies; dx 6, dy 3 give offsets (6, 3), (5, 2), (4, 2), (3, 1), (2,
		// 1), (1, 0), and with both 0 the loop is skipped.
		int n = Math.max(Math.abs(dx), Math.abs(dy));
		g.setFont(font);
		g.setColor(col.darker().darker());
		for (int i = n; i > 0; i--) {
			g.drawString(str, x + dx * i / n, y + ascent + dy * i / n);
		}
		super.paint(g);
	}
}
