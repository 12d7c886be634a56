/*
 * Centres a string in a width-by-height box once in init, keeping its top edge in y so callers can
 * move it, then draws it.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

// --------------------------------------------------------------------------------------
// 文字列(width×heightの中央に置く)
// --------------------------------------------------------------------------------------
public class Moji {
	protected String str;
	protected Color col;
	protected Font font;
	protected int x;
	protected int y;		// 文字の上端
	protected int height;
	protected int ascent;

	public void init(String str, Color col, Font font, FontMetrics fm, int width, int height) {
		this.str = str;
		this.col = col;
		this.font = font;
		this.height = fm.getHeight();
		ascent = fm.getAscent();
		x = (width - fm.stringWidth(str)) / 2;
		// Uses the box height parameter, not the field, which now holds the font's line height.
		y = (height - this.height) / 2;
	}

	public int getY() { return y; }
	public void setY(int y) { this.y = y; }
	public int getHeight() { return height; }

	public void paint(Graphics g) {
		g.setFont(font);
		g.setColor(col);
		// drawString takes the baseline, so ascent is added to the top edge.
		g.drawString(str, x, y + ascent);
	}
}
