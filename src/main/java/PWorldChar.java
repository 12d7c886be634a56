/*
 * A floor-moving character drawn as a polygon: paint prepares the matrix, moves it to the screen
 * paint position, then lets the inherited paint draw.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

// --------------------------------------------------------------------------------------
// 床の中を動く、ポリゴンで描くキャラクタ(描画位置にangleで回して描く)
// --------------------------------------------------------------------------------------
public class PWorldChar extends WorldChar {

	PWorldChar(Polygon model, Color col, int nx, int ny, Applet applet) {
		super(model, col, nx, ny, applet);
	}

	public void paint(Graphics g) {
		setMatrix();
		matrix.setHenkanPos(paintx, painty);
		super.paint(g);
	}
}
