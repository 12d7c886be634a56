// --------------------------------------------------------------------------------------
// 速度を持って動くキャラクタ
// --------------------------------------------------------------------------------------
public class VectorChar extends Char {
	public int Xspeed;
	public int Yspeed;
	public int speed;
	public double angle;		// atan2(dx, dy)の向き(0で下)
	public double zoomX = 1;	// ポリゴンの拡大率
	public double zoomY = 1;

	/**
	 * Sets the hit size only; the position comes from init.
	 */
	public VectorChar(int nx, int ny) {
		this.nx = nx;
		this.ny = ny;
	}

	public void init(int x, int y) {
		super.init(x, y);
		Xspeed = 0;
		Yspeed = 0;
	}

	/**
	 * Moves by the speed each update only while enabled; the speeds persist until changed.
	 */
	public void update() {
		if (!enabled) return;
		x += Xspeed;
		y += Yspeed;
	}

	// angleとspeedからXspeed, Yspeedを決める
	public void setXYSpeedByAngle() {
		Point2d p = getXYSpeedByAngle(angle, speed);
		Xspeed = p.x;
		Yspeed = p.y;
	}

	/**
	 * Sine feeds x and cosine y, so angle 0 moves down and PI/2 moves right; speed 5 at PI/4
	 * rounds to (4, 4).
	 */
	public static Point2d getXYSpeedByAngle(double angle, int speed) {
		return new Point2d((int) Math.round(speed * Math.sin(angle)),
				(int) Math.round(speed * Math.cos(angle)));
	}
}
