/*
 * A vector character drawn as a filled polygon. The model outline is transformed into a same-sized
 * poly buffer through a MatrixPolygon built from zoom, angle and position. setMatrix rebuilds the
 * matrix on init and on each enabled update and marks the buffer stale. paint then transforms
 * lazily and fills with col2 while flgCol is set, else col.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

class PolygonChar extends VectorChar {

	protected Polygon model;
	protected Polygon poly;
	protected Color col;
	protected Color col2;
	protected boolean flgCol;

	protected MatrixPolygon matrix;
	protected boolean flgHenkan;

	public PolygonChar(Polygon p, Color c, int nx, int ny) {
		super(1, 1);
		model = p;
		col = c;
		col2 = c;
		this.nx = nx;
		this.ny = ny;
		if (model != null) {
			int len = p.npoints;
			// Allocates a buffer with the model's point count so henkan can write transformed
			// points into it.
			poly = new Polygon(new int[len], new int[len], len);
		}

		matrix = new MatrixPolygon();
	}

	public void init() {
		super.init();
		flgCol = false;
		setMatrix();
	}

	public void update() {
		super.update();
		if (!enabled) {
			return;
		}
		setMatrix();
	}

	public void setMatrix() {
		matrix.initMatrix();
		matrix.setHenkanSize(zoomX, zoomY);
		matrix.setHenkanAngle(angle);
		matrix.setHenkanPos(x, y);
		// Marks poly stale so the next paint transforms the model with the new matrix.
		flgHenkan = false;
	}

	public void paint(Graphics g) {
		if (!visible) {
			return;
		}
		if (!flgHenkan) {
			// Transforming only when stale lets repeated paints between updates reuse the same
			// points.
			matrix.henkan(model, poly);
			flgHenkan = true;
		}
		if (flgCol) {
			g.setColor(col2);
		} else {
			g.setColor(col);
		}
		g.fillPolygon(poly);
		super.paint(g);
	}
}
