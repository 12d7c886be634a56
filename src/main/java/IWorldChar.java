/*
 * A floor-moving character drawn from animation frames; init resets the animation and update
 * advances it after the move, only while enabled.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;

// --------------------------------------------------------------------------------------
// 床の中を動く、画像で描くキャラクタ(描画位置が画像の中心)
// --------------------------------------------------------------------------------------
public class IWorldChar extends WorldChar {

	IWorldChar(Image[] img, int[] table, int[] wait, int nx, int ny, Applet applet) {
		super(applet, nx, ny);
		setImage(img, table, wait);
	}

	public void init(int x, int y) {
		super.init(x, y);
		initCounter();
	}

	public void update() {
		super.update();
		if (!enabled) return;
		updateCounter();
	}

	public void paint(Graphics g) {
		// paintx and painty are the centre, so subtracting half the size gives the top-left.
		paintImage(g, paintx - (paintnx >> 1), painty - (paintny >> 1));
	}
}
