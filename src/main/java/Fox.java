/*
 * Walking enemy whose update switches among falling, walking and hiding-in-wall modes. init faces
 * it left and hides it when it starts in a wall cell; otherwise chakuchiCheck picks walking or
 * falling. svXspeed keeps the walking direction through a fall, so it walks the same way after
 * landing. Floor supplies the wall and ground lookups, and touching the player turns it around.
 */
import java.applet.Applet;
import java.awt.Image;

public class Fox extends IWorldChar {

	protected static final int	NX			= 20;
	protected static final int	NY			= 24;

	protected static final int	SPEED_X		= 4;
	protected static final int	SPEED_Y		= 8;

	/**
	 * Walking speed kept through a fall and restored by initChakuchi.
	 */
	protected int svXspeed;
	/**
	 * Set once the player has come near while the fox hides in a wall.
	 */
	protected boolean flgNear;
	
	// 状態
	protected int movingMode;
	// 移動状態
	protected static final int MODE_RAKKA	= 1;
	protected static final int MODE_JUMP		= 2;
	protected static final int MODE_CHAKUCHI = 3;
	protected static final int MODE_KABE		= 4;
	
	private Mokumoku moku;

	Fox(Image[] image, int[] table, int[] wait, Applet applet) {
		super(image, table, wait, NX, NY, applet);
	}

	public void init(int x, int y) {
		super.init(x, y);
		SetWidthHeight();
		svXspeed = -SPEED_X;
		Xspeed = svXspeed;
		setMuki();
		// 壁の中なら
		if (main.floor.getFloorChar(x, y) == Floor.MAS_KABE) {
			// A fox spawned inside a wall waits hidden until the player passes.
			initKabe();
		} else {
			setMovingMode();
		}
		setPaintPos();
	}

	protected void setMovingMode() {
		// 着地モードで初期化
		if (chakuchiCheck(2)) {
			initChakuchi();
		} else {
			initRakka();
		}

	}

	protected void initChakuchi() {
		Xspeed = svXspeed;
		Yspeed = 0;
		setMuki();
		movingMode = MODE_CHAKUCHI;
	}

	protected void initRakka() {
		Xspeed = 0;
		Yspeed = 0;
		movingMode = MODE_RAKKA;
	}

	protected void initKabe() {
		Xspeed = 0;
		Yspeed = 0;
		flgNear = false;
		movingMode = MODE_KABE;
	}
	
	public void start() {
		super.start();
		// Hidden only after super.start, so the wall mode stays invisible.
		if (movingMode == MODE_KABE) hide();
	}

	protected void setMuki() {
		if (Xspeed > 0) {
			// 右向き
			CounterTable = 3;
		} else {
			// 左向き
			CounterTable = 0;
		}
	}

	// 煙を出す
	protected void kemuri(int x, int y, int no) {
		moku = (Mokumoku) main.cm.getStartItem(Game.KIND_MOKUMOKU);
		if (moku != null) {
			moku.init(x, y, no);
			moku.start();
		}
	}

	public void update() {
		super.update();
		// 停止モード
		if (!enabled) return;
		// 通常モード
		switch (movingMode) {
		// 落下中
		case MODE_RAKKA:
			// プレイヤーに触れたら跳ね返る
			if (main.player.zizou() && main.player.atariHantei(this)) {
				// Undoes this frame's move and reverses vertical speed.
				y -= Yspeed;
				Yspeed = -Yspeed;
				break;
			}
			// 着地したかどうかチェック
			shoutotsuCheck();
			if (flgShoutotsu) {
				initChakuchi();
			} else {
				// 着地するまでの加速度を加える
				if (Yspeed < SPEED_Y)
					Yspeed ++;
			}
			break;
			
		// 着地中
		case MODE_CHAKUCHI:
			if (main.player.zizou() && main.player.atariHantei(this)) {
				x -= Xspeed;
				Xspeed = -Xspeed;
				setMuki();
				break;
			}
			shoutotsuCheck();
			if (flgShoutotsu) {
				x -= Xspeed;
				Xspeed = -Xspeed;
				setMuki();
				break;
			}
			// 足元から2マス分、壁までの距離を調べる
			int dx = main.floor.getCheckKabeUnder(x + (nx >> 1), y + (ny >> 1) + 1, 2);
			int sx = main.floor.getCheckKabeUnder(x - (nx >> 1), y + (ny >> 1) + 1, 2);
			// Both edges over a one-cell drop: fall, keeping the direction.
			if (dx == 1 && sx == 1) {
				// 足場がないので落下
				svXspeed = Xspeed;
				initRakka();
				break;
			}
			// Either edge with no wall within two cells: turn back.
			if (dx == -1 || sx == -1) {
				// 段差が深いので引き返す
				x -= Xspeed;
				Xspeed = -Xspeed;
				setMuki();
				break;
			}
			// プレイヤーと同じ高さの時
			if (y == main.player.y && !main.player.zizou()) {
				// プレイヤーの方向へ移動
				if ((Xspeed > 0 && main.player.x < x) || (Xspeed < 0 && main.player.x > x)) {
					// Turns only when moving away from the player on the same row.
					x -= Xspeed;
					Xspeed = -Xspeed;
					setMuki();
				}
			}
			break;
		case MODE_KABE:
			// Uses a box twice the fox's size as the nearness test.
			if (main.player.atariHantei(x, y, nx << 1, ny << 1)) {
				flgNear = true;
			} else {
				if (flgNear) {
					// Once the player has come near and left again, the wall cell is cleared and
					// the fox comes out with smoke.
					main.floor.setFloorChar(x, y, Floor.MAS_SPACE);
					setMovingMode();
					show();
					kemuri(x, y, 2);
				}
			}
			break;
		}
		setPaintPos();
	}

}
