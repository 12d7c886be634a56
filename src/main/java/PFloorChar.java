/*
 * A floor character drawn from a polygon model and colour; it adds only a constructor that passes
 * them on to FloorChar.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Polygon;

// --------------------------------------------------------------------------------------
// 床の上にポリゴンで描くキャラクタ(x, yに描く)
// --------------------------------------------------------------------------------------
public class PFloorChar extends FloorChar {

	PFloorChar(Polygon model, Color col, int nx, int ny, Applet applet) {
		super(model, col, nx, ny, applet);
	}
}
