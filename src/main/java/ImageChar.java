/*
 * An image-animated floor character drawn with its top-left at the paint position; the animation
 * resets on init and advances each update while enabled.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;

// --------------------------------------------------------------------------------------
// 床の上に画像で描くキャラクタ(paintx, paintyは画像の左上)
// 画像は後から読み込まれるので、大きさは読み込まれた後のupdateで取る
// --------------------------------------------------------------------------------------
public class ImageChar extends FloorChar {

	ImageChar(Image[] img, int[] table, int[] wait, Applet applet) {
		super(applet, 0, 0);
		setImage(img, table, wait);
	}

	public void init() {
		super.init();
		initCounter();
	}

	public void update() {
		super.update();
		if (!enabled) return;
		updateCounter();
		// The size starts at 0 and getWidth gives -1 until the image loads, so this retries each
		// update until the size is known.
		if (paintnx <= 0) SetWidthHeight();
	}

	public void paint(Graphics g) {
		paintImage(g, paintx, painty);
	}
}
