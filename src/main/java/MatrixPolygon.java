/*
 * Holds a scale, a rotation (as cached sine and cosine) and a translation, and applies them in
 * that order to each point; henkan writes the rounded results into a target polygon.
 */
import java.awt.Polygon;

// --------------------------------------------------------------------------------------
// ポリゴンの2次元変換(拡大 → 回転 → 移動)
// 角度はatan2(dx, dy)と同じ向き: PI/2でモデルの上が右を向く
// --------------------------------------------------------------------------------------
public class MatrixPolygon {
	private double sizeX;
	private double sizeY;
	private double sin;
	private double cos;
	private double posX;
	private double posY;

	public MatrixPolygon() {
		initMatrix();
	}

	public void initMatrix() {
		setHenkanSize(1, 1);
		setHenkanAngle(0);
		setHenkanPos(0, 0);
	}

	public void setHenkanSize(double zoomX, double zoomY) {
		sizeX = zoomX;
		sizeY = zoomY;
	}

	public void setHenkanAngle(double angle) {
		sin = Math.sin(angle);
		cos = Math.cos(angle);
	}

	public void setHenkanPos(double x, double y) {
		posX = x;
		posY = y;
	}

	public double henkanX(double x, double y) {
		// At angle PI/2 with unit scale and no move, the model's up point (0, -1) maps to (1, 0),
		// pointing right.
		return x * sizeX * cos - y * sizeY * sin + posX;
	}

	public double henkanY(double x, double y) {
		return x * sizeX * sin + y * sizeY * cos + posY;
	}

	// modelの各頂点を変換してpolyに書き込む
	public void henkan(Polygon model, Polygon poly) {
		// poly's arrays must hold at least model.npoints entries; only those entries are written.
		for (int i = 0; i < model.npoints; i++) {
			poly.xpoints[i] = (int) Math.round(henkanX(model.xpoints[i], model.ypoints[i]));
			poly.ypoints[i] = (int) Math.round(henkanY(model.xpoints[i], model.ypoints[i]));
		}
		poly.invalidate();
	}
}
