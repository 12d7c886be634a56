// --------------------------------------------------------------------------------------
// 矩形(左上fromから右下toまで)
// --------------------------------------------------------------------------------------
public class Rect2d {
	public Point2d from = new Point2d();
	public Point2d to = new Point2d();

	/**
	 * Stores the corners as given; nothing orders them, so callers must keep from at the top-left.
	 */
	public void set(int x1, int y1, int x2, int y2) {
		from.set(x1, y1);
		to.set(x2, y2);
	}
}
