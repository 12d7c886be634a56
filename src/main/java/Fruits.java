/*
 * Draws a red circle the size of the fruit at its paint position and tests player hits with a
 * circular check. init places it at world point (120, -80), and update only refreshes the paint
 * position while enabled.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;

// --------------------------------------------------------------------------------------
// 果物
// --------------------------------------------------------------------------------------
public class Fruits extends FloorChar {

	protected static final int NX = 20;
	protected static final int NY = 20;

	protected static final int SPEED_MAX = 8;

	Fruits(Applet applet) {
		super(applet, NX, NY);
	}

	public void init() {
		super.init(120, -80);
	}

	// 果物ぷらーん
	public void paint(Graphics g) {
		// Nothing is drawn while hidden.
		if (!visible) return;
		g.setColor(Color.red);
		g.fillOval(paintx - (paintnx >> 1), painty - (paintny >> 1), paintnx, paintny);
	}

	public void update() {
		super.update();
		// 停止している場合
		if (!enabled) return;
		// 通常状態
		setPaintPos();
	}

	// プレイヤーとのあたりはんてい
	public boolean atariHantei(Char p) {
		// Uses the round hit test, matching the circle drawn.
		return atariHanteiMaru(p);
	}
	
}
// --------------------------------------------------------------------------------------
// 果物
// --------------------------------------------------------------------------------------
