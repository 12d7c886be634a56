// --------------------------------------------------------------------------------------
// 2次元の座標(整数)
// --------------------------------------------------------------------------------------
public class Point2d {
	public int x;
	public int y;

	/**
	 * Starts at the origin.
	 */
	public Point2d() {
		init();
	}

	public Point2d(int x, int y) {
		set(x, y);
	}

	public Point2d(Point2d p) {
		set(p);
	}

	public void init() {
		set(0, 0);
	}

	public void set(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void set(Point2d p) {
		set(p.x, p.y);
	}

	/**
	 * Changes this point in place; add, sub, mul and div all modify it rather than returning a new
	 * point.
	 */
	public void add(int dx, int dy) {
		x += dx;
		y += dy;
	}

	public void add(Point2d p) {
		add(p.x, p.y);
	}

	public void sub(Point2d p) {
		add(-p.x, -p.y);
	}

	public void mul(int mx, int my) {
		x *= mx;
		y *= my;
	}

	/**
	 * Integer division truncates toward zero on each axis, and a zero divisor throws
	 * ArithmeticException.
	 */
	public void div(int dx, int dy) {
		x /= dx;
		y /= dy;
	}

	// x, yの大きい方
	public int maxXY() {
		// Only compares x with y; it is not a length.
		return Math.max(x, y);
	}
}
