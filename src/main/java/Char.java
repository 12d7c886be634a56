/*
 * Base of every character here: a centre point, a hit size (nx, ny), a separate paint box, and
 * enabled/visible flags that start and stop switch together. Every collision test needs both flags
 * set on both characters; update and paint are empty hooks for subclasses.
 */
import java.awt.Graphics;

// --------------------------------------------------------------------------------------
// キャラクタの基本: 位置(中心)、当たりの大きさ、描画位置と大きさ、状態
// --------------------------------------------------------------------------------------
public class Char {
	public int x;			// 中心座標
	public int y;
	public int nx;			// 当たり判定の大きさ
	public int ny;
	public int paintx;		// 描画位置
	public int painty;
	public int paintnx;		// 描画の大きさ
	public int paintny;
	protected boolean enabled;	// 動く(当たる)かどうか
	protected boolean visible;	// 描くかどうか

	public void init() {
		init(0, 0);
	}

	public void init(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void start() {
		enabled = true;
		show();
	}

	public void stop() {
		enabled = false;
		hide();
	}

	public void show() { visible = true; }
	public void hide() { visible = false; }
	public boolean isEnabled() { return enabled; }
	public boolean isVisible() { return visible; }

	public void update() {
	}

	public void paint(Graphics g) {
	}

	// 矩形の当たり判定(止まっているか見えないキャラは当たらない)
	public boolean atariHantei(Char c) {
		return c.enabled && c.visible && atariHantei(c.x, c.y, c.nx, c.ny);
	}

	// (x, y)を中心とするw×hの矩形との当たり判定
	public boolean atariHantei(int x, int y, int w, int h) {
		// Hit when the centres are closer than half the summed sizes on each axis: nx 10 and w 6
		// give 8, so a gap of 7 hits and a gap of 8 does not.
		return enabled && visible
			&& Math.abs(this.x - x) < (nx + w) >> 1
			&& Math.abs(this.y - y) < (ny + h) >> 1;
	}

	// 円の当たり判定(直径はnx)
	public boolean atariHanteiMaru(Char c) {
		if (!enabled || !visible || !c.enabled || !c.visible) return false;
		// Comparing the squared distance with r squared avoids a square root.
		int r = (nx + c.nx) >> 1;
		int dx = x - c.x;
		int dy = y - c.y;
		return dx * dx + dy * dy < r * r;
	}

	// 相手の中心が自分の矩形に入ったか
	public boolean atariHantei2(Char c) {
		return c.enabled && c.visible && atariHantei(c.x, c.y, 0, 0);
	}
}
