/*
 * Keeps the position from before each move so that, when the floor reports the character inside a
 * wall, it can be moved back to where its path meets the wall. Call update first, then
 * shoutotsuCheck.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Polygon;

// --------------------------------------------------------------------------------------
// 床の中を動くキャラクタ: 壁との衝突と接地を調べる
// --------------------------------------------------------------------------------------
public class WorldChar extends FloorChar {
	protected boolean flgShoutotsu;				// 壁に入った
	protected boolean flgShoutotsuCheck = true;	// 衝突を調べるかどうか
	private int svX;							// 移動前の位置
	private int svY;

	WorldChar(Applet applet, int nx, int ny) {
		super(applet, nx, ny);
	}

	WorldChar(Polygon model, Color col, int nx, int ny, Applet applet) {
		super(model, col, nx, ny, applet);
	}

	public void init(int x, int y) {
		super.init(x, y);
		svX = x;
		svY = y;
		flgShoutotsu = false;
	}

	public void update() {
		// Saved before super.update moves the character, so svX and svY hold the pre-move
		// position.
		svX = x;
		svY = y;
		super.update();
	}

	// 壁に入ったら、移動前の位置からの道筋で壁の手前に戻す
	public void shoutotsuCheck() {
		flgShoutotsu = false;
		if (!flgShoutotsuCheck || !main.floor.checkKabeAtari(this)) return;
		flgShoutotsu = true;
		// The floor's calcCrossPos, given the saved point and this character, leaves the result in
		// crossX and crossY.
		main.floor.calcCrossPos(svX, svY, this);
		x = main.floor.crossX;
		y = main.floor.crossY;
	}

	// 壁に接しているか(0:上 1:右 2:下 3:左)
	public boolean chakuchiCheck(int side) {
		switch (side) {
		case 0: return main.floor.checkUp(this);
		case 1: return main.floor.checkRight(this);
		case 2: return main.floor.checkDown(this);
		// Any side other than 0 to 2 checks the left.
		default: return main.floor.checkLeft(this);
		}
	}
}
