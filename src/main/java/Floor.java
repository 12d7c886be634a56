/*
 * Builds and queries a byte grid of 30-pixel cells for one stage. init turns wall polygons and
 * fruit rectangles into table, with pos0f as the grid's top-left corner in cell units and pos0 as
 * the same corner in world pixels. Characters then turn world pixel positions into cells through
 * henkanW2F to test walls, pick up fruit and look for ground. paint draws only the cells around
 * the camera set by setPaintPos or by the title-demo pan. The scratch points wpos, wpos0 and wpos1
 * are shared by many methods, so each call overwrites them.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

// --------------------------------------------------------------------------------------
// 床↓
// --------------------------------------------------------------------------------------
public class Floor {

	// マップ情報
	protected byte[][] table;
	/**
	 * Grid size in cells; both extreme vertices count, so x from 2 to 5 gives a width of 4.
	 */
	protected Point2d tableSize;
	
	/**
	 * World-pixel top-left of the grid (pos0f times SIZE_MAS); henkanW2F subtracts it and
	 * paintFloor adds it back.
	 */
	protected Point2d pos0;
	/**
	 * World-pixel top-left of the bottom-right cell, not the grid's far edge.
	 */
	protected Point2d pos1;
	/**
	 * Cell-unit corners; setPoint and getPoint subtract pos0f, and initPaintPos uses both corners
	 * to choose a pan direction.
	 */
	protected Point2d pos0f;	// f座標系だと取っておきたい値
	protected Point2d pos1f;
	
	/**
	 * Screen offset added to world pixels when drawing; setPaintPos sets it to the screen anchor
	 * minus the camera position.
	 */
	protected Point2d paintPos;
	/**
	 * Table cell under the camera, the centre of the window that paint draws.
	 */
	protected Point2d paintPosFloor;
	/**
	 * Half the screen in cells plus one margin cell; for a width of 640 that is 320 / 30 = 10,
	 * plus 1 = 11 columns on each side.
	 */
	protected Point2d paintOffset;
	/**
	 * -1 means no stage is loaded, so the next init always rebuilds the table.
	 */
	protected int stageNo;
	
	// ﾀｲﾄﾙﾃﾞﾓ用
	protected int Xspeed;	// 移動速度
	/**
	 * Title-demo pan per update in world pixels; after initPaintPos or a turn in updatePaintPos
	 * one of the two is zero.
	 */
	protected int Yspeed;
	/**
	 * Camera world position during the title demo.
	 */
	protected Point2d titleDemoPos = new Point2d();
	protected static final int SPEED_DEMO = 4;

	protected int goalOffset;
	/**
	 * Inset and diameter of the goal hole, shrunk by updateGoal.
	 */
	protected int goalSize;

	// 色
	protected static Color colKabe = new Color(120, 70, 70);
	protected static Color colMizu = new Color(0, 0, 255);

	// 定数
	protected static final int SIZE_MAS = 30;
	/**
	 * Cell codes stored in table; lookups outside the grid use -1 or MAS_SPACE.
	 */
	public static final byte MAS_SPACE = 0;
	public static final byte MAS_KABE = 1;
	public static final byte MAS_FRUITS = 2;
	public static final byte MAS_HARIYAMA = 3;
	public static final byte MAS_GOAL = 4;
	public static final byte MAS_MIZU = 5;

	// キャラクタ
	protected PFloorChar hariyama;
	/**
	 * One animated image is drawn at every fruit cell, so all fruit show the same frame.
	 */
	protected ImageChar fruits;		// 果物
	
	protected Game main;

	// 最小値探索の初期値
	private static final int MAX_DUMMY = 999999;
	
	public Floor(Applet applet) {
		// applet must be the Game instance, or this cast throws ClassCastException.
		main = (Game) applet;
		
		tableSize = new Point2d();
		pos0 = new Point2d();
		pos1 = new Point2d();
		pos0f = new Point2d();
		pos1f = new Point2d();
		paintPos = new Point2d();
		paintPosFloor = new Point2d();
		stageNo = -1;
		// The spike character is created once and reused for every MAS_HARIYAMA cell that is
		// drawn.
		hariyama = new PFloorChar(main.polyHariyama, Color.gray, 1, 1, applet);
		hariyama.init();
		hariyama.start();
		
		fruits = new ImageChar(main.fruitsImage, main.fruitsTable, main.fruitsWait, applet);
		fruits.init();
		fruits.start();
		paintOffset = new Point2d(Game.width >> 1, Game.height >> 1);
		paintOffset.div(SIZE_MAS, SIZE_MAS);
		paintOffset.add(1, 1);
	}
	
	// ステージ読み込み
	public void init(Polygon[] polyFloor, int[] fruitsPower, Rect2d[] rectFruits, int stageNo) {
		// The table is rebuilt only when the stage number changes, so reloading the same stage
		// keeps eaten fruit cleared unless initStageNo reset it first.
		if (stageNo != this.stageNo) {
			setSize(polyFloor);
			// table作る
			table = new byte[tableSize.y][];
			for (int y = 0; y < tableSize.y; y ++) {
				table[y] = new byte[tableSize.x];
			}
			// tableを全クリアしとく
			for (int y = 0; y < tableSize.y; y ++) {
				for (int x = 0; x < tableSize.x; x ++) {
					table[y][x] = MAS_SPACE;
				}
			}
			// これでキレイなtableが出来たはず
			// 床の壁設定↓
			for (int i = 0; i < polyFloor.length; i++) {
				// Walls are written before fruit, so a fruit rectangle that overlaps a wall
				// replaces it.
				setTable(polyFloor[i]);
			}
			// 果物の配置設定
			for (int i = 0; i < fruitsPower.length; i ++) {
				// Each fruitsPower value becomes the cell code, cut to a byte; rectFruits needs at
				// least as many entries.
				setFruits((byte) fruitsPower[i], rectFruits[i].from, rectFruits[i].to);
			}
		}
		// The camera and goal animation are reset on every init, even when the table is kept.
		paintPos.init();
		paintPosFloor.init();
		initGoal();
		this.stageNo = stageNo;
	}
	
	public void initStageNo() {
		// Forces the next init to rebuild the table even for the same stage.
		stageNo = -1;
	}

	// "tableのサイズ"と"ポリゴン座標"をget
	protected void setSize(Polygon[] polyFloor) {
		// Finds the bounding box over every vertex of every polygon, in cell units.
		int minX = MAX_DUMMY;
		int minY = MAX_DUMMY;
		int maxX = 0;
		int maxY = 0;

		for (int i = 0; i < polyFloor.length; i ++) {
			for (int j = 0; j < polyFloor[i].npoints; j ++) {
				if (polyFloor[i].xpoints[j] < minX) minX = polyFloor[i].xpoints[j];
				if (polyFloor[i].xpoints[j] > maxX) maxX = polyFloor[i].xpoints[j];
				if (polyFloor[i].ypoints[j] < minY) minY = polyFloor[i].ypoints[j];
				if (polyFloor[i].ypoints[j] > maxY) maxY = polyFloor[i].ypoints[j];
			}
		}
		tableSize.set(maxX - minX + 1, maxY - minY + 1);
		// 最小と最大のタチキリチェック
		if (tableSize.x == MAX_DUMMY || tableSize.y == MAX_DUMMY) {
			tableSize.init();
			pos0.init();
			pos1.init();
		} else {
			// pos0,pos1には絶対座標の左上と右下座標が入る
			pos0.set(minX, minY);
			// pos0f keeps the cell-unit corner before pos0 is scaled to pixels.
			pos0f.set(pos0);
			pos0.mul(SIZE_MAS, SIZE_MAS);
			pos1.set(maxX, maxY);
			pos1f.set(pos1);
			pos1.mul(SIZE_MAS, SIZE_MAS);
		}
	}

	// 壁座標設定
	// ポリゴンのリストを一筆書きで壁設定してくだけ
	public void setTable(Polygon poly) {
		// A one-vertex polygon marks a single cell.
		if (poly.npoints == 1) {
			wpos0.set(poly.xpoints[0], poly.ypoints[0]);
			setLine(wpos0, wpos0);	// wpos0に苦肉の策
			return;
		}

		// Joins consecutive vertices only; the last is not joined back to the first, so a closed
		// outline needs its first vertex repeated at the end.
		for (int i = 1; i < poly.npoints; i ++) {
			wpos0.set(poly.xpoints[i - 1], poly.ypoints[i - 1]);
			wpos1.set(poly.xpoints[i], poly.ypoints[i]);
			setLine(wpos0, wpos1);
		}
	}

	// 壁設定(線引き)
	// 始点と終点の座標を渡す(すべて絶対座標)
	public void setLine(Point2d pos0, Point2d pos1) {
		// The parameters pos0 and pos1 hide the fields of the same name, so here they are the end
		// points in cell units, not the grid corners.
		double dist;
		double dist_x;
		double dist_y;
		Point2d p = new Point2d(pos1);
		Point2d d = new Point2d(p);
		d.sub(pos0);

		p.set(d);
		if (p.x < 0) {
			p.x = -p.x;
		}
		if (p.y < 0) {
			p.y = -p.y;
		}
		// dist from p.maxXY() sets the step count, and each step moves by d / dist; for d = (4, 2)
		// with dist 4 the step is (1, 0.5), marking (0,0), (1,0), (2,1), (3,1) and (4,2).
		dist = p.maxXY();

		if (dist == 0) {
			// 1点なので、座標移動不要
			dist_x = 0;
			dist_y = 0;
		} else {
			dist_x = d.x / dist;
			dist_y = d.y / dist;
		}

		Point2d p0 = new Point2d();
		double x0 = pos0.x;
		double y0 = pos0.y;
		// Runs dist + 1 times, so both end points are marked, and a zero-length line still marks
		// one cell.
		for (int i = 0; i <= dist; i ++) {
			// The int cast truncates toward zero.
			p0.set((int) x0, (int) y0);
			setPoint(p0, MAS_KABE);
			x0 += dist_x;
			y0 += dist_y;
		}
	}

	// PointをTableに設定
	public void setPoint(Point2d pos, byte ch) {
		// Turns absolute cell coordinates into table indices; cells outside the grid are ignored.
		wpos.set(pos);
		wpos.sub(pos0f);
		if (wpos.x >= 0 && wpos.x < tableSize.x) {
			if (wpos.y >= 0 && wpos.y < tableSize.y) {
				// OK
			} else {
				return;
			}
		} else {
			return;
		}
		table[wpos.y][wpos.x] = ch;
	}

	// PointをTableから取得
	public byte getPoint(Point2d pos) {
		// Returns -1 outside the grid, which matches no cell code.
		wpos.set(pos);
		wpos.sub(pos0f);
		if (wpos.x >= 0 && wpos.x < tableSize.x) {
			if (wpos.y >= 0 && wpos.y < tableSize.y) {
				// OK
			} else {
				return -1;
			}
		} else {
			return -1;
		}
		return table[wpos.y][wpos.x];
	}

	// 果物設定
	// どっから/どこまで　座標以下は"絶対座標"でおながいします
	public void setFruits(byte ch, Point2d from, Point2d to) {
		// Fills the inclusive rectangle in absolute cell units; if to lies left of or above from,
		// nothing is set.
		Point2d pos = new Point2d(from);
		for (pos.y = from.y; pos.y <= to.y; pos.y ++) {
			for (pos.x = from.x; pos.x <= to.x; pos.x ++) {
				setPoint(pos, ch);
			}
		}
	}

	// 座標: ワールド→ブロック変換
	protected void henkanW2F(Point2d dst) {
		// World pixel to table index; with pos0.x 60, x 125 gives 65 / 30 = 2.
		dst.sub(pos0);
		dst.div(SIZE_MAS, SIZE_MAS);
	}
	// 座標: ブロック→ワールド変換
	protected void henkanF2W(Point2d dst) {
		// Gives the top-left pixel of the cell.
		dst.mul(SIZE_MAS, SIZE_MAS);
		dst.add(pos0);
	}
	// 座標: ワールド→ブロック境界に丸めたワールド座標
	protected void henkanW2R(Point2d dst) {
		// Snaps to the cell's top-left pixel; with pos0.x 60, x 125 gives 120.
		dst.sub(pos0);
		dst.div(SIZE_MAS, SIZE_MAS);
		dst.mul(SIZE_MAS, SIZE_MAS);
		dst.add(pos0);
	}
	
	/**
	 * Scratch points shared by setTable and the paint methods.
	 */
	private Point2d wpos0 = new Point2d();
	private Point2d wpos1 = new Point2d();

	// 画面に描画
	public void paint(Graphics g) {
		// The window runs from paintOffset cells before the camera cell to paintOffset cells after
		// it.
		wpos0.set(paintPosFloor);
		wpos0.sub(paintOffset);
		wpos1.set(paintPosFloor);
		wpos1.add(paintOffset);
		paintFloor(g, wpos0, wpos1);
	}

	/**
	 * Takes world-pixel corners and turns them into cell indices first.
	 */
	public void paintWorld(Graphics g, Point2d from, Point2d to) {
		wpos0.set(from);
		henkanW2F(wpos0);
		wpos1.set(to);
		henkanW2F(wpos1);
		paintFloor(g, wpos0, wpos1);
	}

	public void paintFloor(Graphics g, Point2d from, Point2d to) {
		int x, y;
		// 全Tableを走査する
		int posY = from.y * SIZE_MAS + pos0.y + paintPos.y;
		for (y = from.y; y <= to.y; y ++) {
			if (y < 0 || y >= tableSize.y) {
				posY += SIZE_MAS;
				continue;
			}
			int posX = from.x * SIZE_MAS + pos0.x + paintPos.x;
			for (x = from.x; x <= to.x; x ++) {
				if (x < 0 || x >= tableSize.x) {
					posX += SIZE_MAS;
					continue;
				}
				// 種類に応じてそれぞれ処理
				switch (table[y][x]) {
				case MAS_KABE:
					g.setColor (colKabe);
					// 29 rather than SIZE_MAS leaves a one-pixel gap between wall blocks, while
					// water fills the whole cell.
					g.fillRect(posX, posY, 29, 29);
					break;
				case MAS_FRUITS:
					// The shift binds looser than the minus, so a 20-pixel-wide image is centred
					// with (30 - 20) >> 1 = 5.
					fruits.paintx = posX + ((SIZE_MAS) - fruits.paintnx >> 1);
					fruits.painty = posY + ((SIZE_MAS) - fruits.paintny >> 1);
					fruits.paint(g);
					break;
				case MAS_HARIYAMA:
					hariyama.x = posX + (SIZE_MAS >> 1);
					hariyama.y = posY + (SIZE_MAS >> 1);
					// Rotates the spike by the first adjacent wall found, checking below, left,
					// above and right in that order; with none it keeps the angle from the last
					// spike drawn.
					if (table[y + 1][x] == MAS_KABE) hariyama.angle = 0;
					else if (table[y][x - 1] == MAS_KABE) hariyama.angle = Math.PI / 2;
					else if (table[y - 1][x] == MAS_KABE) hariyama.angle = Math.PI;
					else if (table[y][x + 1] == MAS_KABE) hariyama.angle = - Math.PI / 2;
					hariyama.update();
					hariyama.paint(g);
					break;
				case MAS_GOAL:
					g.setColor(Color.black);
					// Shrinking goalSize with a growing goalOffset keeps the hole centred in the
					// cell.
					g.fillOval(posX + goalOffset, posY + goalOffset, goalSize, goalSize);
					break;
				case MAS_MIZU:
					g.setColor(colMizu);
					g.fillRect(posX, posY, SIZE_MAS, SIZE_MAS);
					break;
				}
				// 表示位置を右へ
				posX += SIZE_MAS;
			}
			// 次の行へ
			posY += SIZE_MAS;
		}
	}

	// 壁設定された座標を表示してみる(デバッグ用)
	public String toString() {
		// Debug text of the table, one line per row.
		String str = "";
		for (int y = 0; y < tableSize.y; y ++) {
			for (int x = 0; x < tableSize.x; x ++) {
				switch (table[y][x]) {
				case MAS_KABE:		str = str + "O"; break;
				case MAS_FRUITS:	str = str + "f"; break;
				case MAS_HARIYAMA:	str = str + "H"; break;
				case MAS_GOAL:		str = str + "G"; break;
				case MAS_MIZU:		str = str + "M"; break;
				default:			str = str + " ";
				}
			}
			str = str + "\n";
		}
		return str;
	}

	// タイトルデモ用描画位置初期化(ポリゴンダメかも)
	public void initPaintPos() {
		titleDemoPos.init();
		// Starts the camera at titleDemoPos and pans from there.
		setPaintPos(Game.width >> 1, Game.height >> 1, titleDemoPos.x, titleDemoPos.y);
		// 進行方向をセット
		if (pos0f.x > pos0f.y) {
			Yspeed = 0;
			// 一番遠い水平方向に移動しよう
			int x0 = pos0f.x;
			if (x0 < 0) x0 = -x0;
			int x1 = pos1f.x;
			if (x1 < 0) x1 = -x1;
			// Heads toward the extreme farther from cell 0; pos0f.x -10 and pos1f.x 5 give a
			// leftward pan.
			if (x0 > x1) {
				Xspeed = -SPEED_DEMO;
			} else {
				Xspeed = SPEED_DEMO;
			}
		} else {
			Xspeed = 0;
			// 一番遠い垂直方向に移動しよう
			int y0 = pos0f.y;
			if (y0 < 0) y0 = -y0;
			int y1 = pos1f.y;
			if (y1 < 0) y1 = -y1;
			if (y0 > y1) {
				Yspeed = -SPEED_DEMO;
			} else {
				Yspeed = SPEED_DEMO;
			}
		}
	}

	// タイトルデモ用描画位置更新(ポリゴンダメかも)
	public void updatePaintPos() {
		// 壁とぶつかったら壁沿いに縦横走らせよう
		if ((Xspeed > 0 && paintPosFloor.x >= tableSize.x - paintOffset.x) ||
			(Xspeed < 0 && paintPosFloor.x < paintOffset.x)) {
			// 壁とぶつかった
			Xspeed = 0;
			// The pan stops once the camera cell comes within paintOffset of an edge, then turns
			// up if below the middle row and down otherwise.
			if (paintPosFloor.y > (tableSize.y >> 1)) {
				Yspeed = -SPEED_DEMO;
			} else {
				Yspeed = SPEED_DEMO;
			}
		} else if ((Yspeed > 0 && paintPosFloor.y >= tableSize.y - paintOffset.y) ||
				   (Yspeed < 0 && paintPosFloor.y < paintOffset.y)) {
			// 壁とぶつかった
			Yspeed = 0;
			// Same turn on the other axis: left if right of the middle column, otherwise right.
			if (paintPosFloor.x > (tableSize.x >> 1)) {
				Xspeed = -SPEED_DEMO;
			} else {
				Xspeed = SPEED_DEMO;
			}
		}
		// 変数更新
		titleDemoPos.add(Xspeed, Yspeed);
		// The camera position stays centred on screen.
		setPaintPos(Game.width >> 1, Game.height >> 1, titleDemoPos.x, titleDemoPos.y);
	}


	public void update() {
		// 果物入魂！　バサッ
		fruits.update();
	}
	
	public void setPaintPos(int x0, int y0, int x1, int y1) {
		// Draws world point (x1, y1) at screen point (x0, y0).
		paintPosFloor.set(x1, y1);
		henkanW2F(paintPosFloor);
		paintPos.set(x0 - x1, y0 - y1);
	}

	public int getX() { return paintPos.x; }
	public int getY() { return paintPos.y; }
	
	/**
	 * Scratch point overwritten by every lookup below.
	 */
	Point2d wpos = new Point2d();
	
 	/**
 	 * Compares the cell under a world pixel with any code num, not only walls; outside the grid it
 	 * is false.
 	 */
 	protected boolean checkKabe(int x, int y, int num) {
		wpos.set(x, y);
		henkanW2F(wpos);
		if (wpos.x >= 0 && wpos.x < tableSize.x) {
			if (wpos.y >= 0 && wpos.y < tableSize.y) {
				// OK
			} else {
				return false;
			}
		} else {
			return false;
		}
		if (table[wpos.y][wpos.x] != num) return false;
		else return true;
	}
 	
 	// 真下に向かって最大max マス調べ、壁までのマス数を返す(なければ-1)
 	public int getCheckKabeUnder(int x, int y, int max) {
		// Counts cells down from the cell containing (x, y) and returns the offset of the first
		// wall; rows outside the grid still count but never match, and with max 2 the result is 0,
		// 1 or -1.
		wpos.set(x, y);
		henkanW2F(wpos);
		if (wpos.x >= 0 && wpos.x < tableSize.x) {
			// OK
		} else {
			return -1;
		}
		for (int i = 0; i < max; i ++) {
			if (wpos.y >= 0 && wpos.y < tableSize.y && table[wpos.y][wpos.x] == MAS_KABE) {
				return i;	// 壁が見つかった
			}
			wpos.y ++;
		}
		return -1;
	}
 	
 	// Char位置に応じた果物処理をする
 	public int procFruits(Char p) {
 		// Tests the four corners of the character's box; a fruit under two corners counts once
 		// because the first hit clears it.
 		int px = p.x;
 		int py = p.y;
 		int npx = p.nx >> 1;
 		int npy = p.ny >> 1;
 		int cnt = 0;
 		if (atariFruits(px - npx, py - npy)) cnt ++;
 		if (atariFruits(px + npx, py - npy)) cnt ++;
 		if (atariFruits(px + npx, py + npy)) cnt ++;
 		if (atariFruits(px - npx, py + npy)) cnt ++;
 		return cnt;
 	}
 	
 	// 果物との当たり判定
 	protected boolean atariFruits(int x, int y) {
 		wpos.set(x, y);
 		henkanW2F(wpos);
 		if (wpos.x >= 0 && wpos.x < tableSize.x) {
			// OK
		} else {
			return false;
		}
 		if (wpos.y >= 0 && wpos.y < tableSize.y) {
			// OK
		} else {
			return false;
		}
 		if (table[wpos.y][wpos.x] == MAS_FRUITS) {
 			// Clearing the cell stops the same fruit from scoring again.
 			table[wpos.y][wpos.x] = MAS_SPACE;
 			main.score += 50;
 			main.cntLeaf ++;
 			main.cntLeftLeaf --;
 			// 葉っぱFLY! -> start(+ init())
 			Char item = main.cm.getStartItem(Game.KIND_KIRAKIRA);
 			if (item != null) {
 				// wpos turns back into the cell's top-left pixel, and half a cell is added to
 				// spawn the sparkle at its centre.
 				henkanF2W(wpos);
 				item.init(wpos.x + (SIZE_MAS >> 1), wpos.y + (SIZE_MAS >> 1));
	 			item.start();
 			}
			return true;
		}
 		return false;
 	}

	/**
	 * Outside the grid this counts as empty space, unlike getPoint.
	 */
	public byte getFloorChar(int x, int y) {
	 	wpos.set(x, y);
 		henkanW2F(wpos);
 		if (wpos.x >= 0 && wpos.x < tableSize.x) {
			// OK
		} else {
			return MAS_SPACE;
		}
 		if (wpos.y >= 0 && wpos.y < tableSize.y) {
			// OK
		} else {
			return MAS_SPACE;
		}
		return table[wpos.y][wpos.x];
	}
	
	public void setFloorChar(int x, int y, byte ch) {
	 	wpos.set(x, y);
 		henkanW2F(wpos);
 		if (wpos.x >= 0 && wpos.x < tableSize.x) {
			// OK
		} else {
			return;
		}
 		if (wpos.y >= 0 && wpos.y < tableSize.y) {
			// OK
		} else {
			return;
		}
		table[wpos.y][wpos.x] = ch;
	}
	
	/**
	 * Counts the fruit cells still on the grid.
	 */
	public int getSuuFruits() {
		int cnt = 0;
		for (int j = 0; j < tableSize.y; j ++) {
			for (int i = 0; i < tableSize.x; i ++) {
				if (table[j][i] == MAS_FRUITS) cnt ++;
			}
		}
		return cnt;
	}

	// 壁との当たり判定
	public boolean checkKabeAtari(Char p) { return checkKabeAtari(p.x, p.y, p.nx >> 1, p.ny >> 1, MAS_KABE); }
	/**
	 * Each wrapper passes half the character's size as the box extents.
	 */
	public boolean checkUp(Char p)		{ return checkUp(p.x, p.y, p.nx >> 1, p.ny >> 1, MAS_KABE); }
	public boolean checkRight(Char p)	{ return checkRight(p.x, p.y, p.nx >> 1, p.ny >> 1, MAS_KABE); }
	public boolean checkDown(Char p)		{ return checkDown(p.x, p.y, p.nx >> 1, p.ny >> 1, MAS_KABE); }
	public boolean checkLeft(Char p)		{ return checkLeft(p.x, p.y, p.nx >> 1, p.ny >> 1, MAS_KABE); }

	// 判定するマスの種類を引数で渡せる版
	protected boolean checkKabeAtari(int x, int y, int npx, int npy, byte kabenum) {
		// 四隅
		if (checkKabe(x - npx, y - npy, kabenum))	return true;
		// True if any corner of the box lies in a cell of code kabenum.
		if (checkKabe(x + npx, y - npy, kabenum))	return true;
		if (checkKabe(x + npx, y + npy, kabenum))	return true;
		if (checkKabe(x - npx, y + npy, kabenum))	return true;
		return false;
	}
	protected boolean checkUp(int x, int y, int npx, int npy, byte kabenum) {
		// 上の二隅
		if (checkKabe(x - npx, y - npy - 1, kabenum))	return true;
		// Tests one pixel beyond the top edge at both top corners; the other three do the same on
		// their sides.
		if (checkKabe(x + npx, y - npy - 1, kabenum))	return true;
		return false;
	}
	protected boolean checkRight(int x, int y, int npx, int npy, byte kabenum) {
		// 右の二隅
		if (checkKabe(x + npx + 1, y - npy, kabenum))	return true;
		if (checkKabe(x + npx + 1, y + npy, kabenum))	return true;
		return false;
	}
	protected boolean checkDown(int x, int y, int npx, int npy, byte kabenum) {
		// 下の二隅
		if (checkKabe(x + npx, y + npy + 1, kabenum))	return true;
		if (checkKabe(x - npx, y + npy + 1, kabenum))	return true;
		return false;
	}
	protected boolean checkLeft(int x, int y, int npx, int npy, byte kabenum) {
		// 左の二隅
		if (checkKabe(x - npx - 1, y - npy, kabenum))	return true;
		if (checkKabe(x - npx - 1, y + npy, kabenum))	return true;
		return false;
	}

	protected void initGoal() {
		// The goal starts as a full-cell circle.
		goalOffset = 0;
		goalSize = SIZE_MAS;
	}

	public boolean updateGoal() {
		// Each call shrinks the circle by 2 pixels; starting from 30 it returns true on the 15th
		// call, when the size reaches 0.
		goalOffset ++;
		goalSize -= 2;
		if (goalSize < 2) {
			return true;
		}
		return false;
	}
	
	// 開始位置からCharの位置まで二分探索し、壁に当たる直前の位置を求める
	protected int calcCrossPos(int startX, int startY, Char p) {
		// The start point is taken to be clear of walls; the search moves whichever end keeps a
		// wall between them.
		int x0 = startX;
		int y0 = startY;
		int x1 = p.x;
		int y1 = p.y;
		int npx = p.nx >> 1;
		int npy = p.ny >> 1;
		int dy = y1 - y0;
		int dx = x1 - x0;
		int kabe = -1;
		// Stops when both gaps are within 1 pixel; dx / 2 truncates toward zero. From (0,0) to
		// (8,0), with walls hit from x 5 on, midpoints 4, 6 and 5 leave crossX 4 and return 0.
		while (dx < -1 || dx > 1 || dy < -1 || dy > 1) {
			int xm = x0 + dx / 2;
			int ym = y0 + dy / 2;
			// 仮　当たり判定
			int tmpkabe = -1;
			// The full box is tested at the midpoint; a hit moves the far end in and records 0.
			if (checkKabeAtari(xm, ym, npx, npy, MAS_KABE)) tmpkabe = 0;
			if (tmpkabe > -1) {
				x1 = xm;
				y1 = ym;
				kabe = tmpkabe;
			} else {
				x0 = xm;
				y0 = ym;
			}
			dx = x1 - x0;
			dy = y1 - y0;
		}
		// crossX and crossY hold the last point found clear; the result is -1 when no midpoint hit
		// a wall.
		crossX = x0;
		crossY = y0;
		return kabe;
	}

	protected int crossX;
	protected int crossY;


	
	// デバッグ用
	public void paintDebug(String str) {
		// Prints to standard output with a Floor prefix.
		System.out.println("Floor: " + str);
	}

}
// --------------------------------------------------------------------------------------
// 床↑
// --------------------------------------------------------------------------------------
