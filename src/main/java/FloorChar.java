/*
 * Places a character in floor coordinates and finds its screen position by adding the floor's
 * scroll offset. It also runs frame animation for image-drawn subclasses: setImage supplies the
 * arrays, initCounter resets, updateCounter advances once per frame and paintImage draws the
 * current frame. main is the host applet cast to Game, so the applet must be a Game.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;

// --------------------------------------------------------------------------------------
// 床(ワールド座標)の上のキャラクタ
// 画像で描くもの(ImageChar, IWorldChar)のアニメーションもここに置く
// --------------------------------------------------------------------------------------
public class FloorChar extends PolygonChar {
	protected Game main;
	protected Point2d wpos = new Point2d();	// 作業用

	// アニメーション: tableは画像番号(負なら、その数だけ前へ戻る)
	// waitは各コマの表示フレーム数(0ならそのコマで止まる)
	protected Image[] image;
	protected int[] table;
	protected int[] wait;
	protected int CounterTable;
	protected int CounterWait;		// 0ならアニメーション停止

	public FloorChar(Applet applet, int nx, int ny) {
		this(null, null, nx, ny, applet);
	}

	public FloorChar(Polygon p, Color col, int nx, int ny, Applet applet) {
		super(p, col, nx, ny);
		main = (Game) applet;
		paintnx = nx;
		paintny = ny;
	}

	// 床のスクロールに合わせて描画位置を決める
	public void setPaintPos() {
		paintx = x + main.floor.getX();
		painty = y + main.floor.getY();
	}

	// 今の位置で画面内かどうか
	public boolean checkPaintClip() {
		setPaintPos();
		return paintx + (paintnx >> 1) >= 0 && paintx - (paintnx >> 1) < Game.width
			&& painty + (paintny >> 1) >= 0 && painty - (paintny >> 1) < Game.height;
	}

	protected void setImage(Image[] image, int[] table, int[] wait) {
		this.image = image;
		this.table = table;
		this.wait = wait;
	}

	protected void initCounter() {
		CounterTable = 0;
		CounterWait = 1;
	}

	protected void updateCounter() {
		if (CounterWait == 0 || wait[CounterTable] == 0) return;
		CounterWait++;
		// With wait 3 the counter goes 1, 2, 3, then 4 resets it to 1 and moves on, so each entry
		// lasts three updates; wait must be at least as long as table.
		if (CounterWait > wait[CounterTable]) {
			CounterWait = 1;
			CounterTable++;
			if (CounterTable >= table.length) {
				CounterTable = 0;
			} else if (table[CounterTable] < 0) {
				// A negative entry jumps back: table {0, 1, 2, -2} reaches index 3 and returns to
				// index 1, looping images 1 and 2.
				CounterTable += table[CounterTable];
			}
		}
	}

	// 描画の大きさを画像から取る
	public void SetWidthHeight() {
		paintnx = image[0].getWidth(main);
		paintny = image[0].getHeight(main);
	}

	// 今のコマの画像を左上(left, top)に描く
	protected void paintImage(Graphics g, int left, int top) {
		if (visible) {
			g.drawImage(image[table[CounterTable]], left, top, main);
		}
	}
}
