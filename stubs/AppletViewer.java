// Stand-in for the web browser that hosts the applet (no applet host runs on Java 17).
// It opens a Frame holding a Game of the web page's size, hands it an AppletStub
// (document base and code base = the URL it is given, parameters from name=value
// arguments) and an AppletContext (images through the AWT Toolkit, sounds through
// Applet.newAudioClip; showStatus and showDocument are printed on standard output,
// where a browser would show them), calls init() and start() once the frame shows,
// and stop() when the window closes.
//   java -cp target/classes AppletViewer URL [width=480] [height=360] [name=value ...]
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppletViewer implements AppletStub, AppletContext {
	private final URL base;
	private final Map<String, String> params = new HashMap<>();
	private final Applet applet;

	public AppletViewer(URL base, Applet applet, String... args) {
		this.base = base;
		this.applet = applet;
		for (String a : args) {
			int i = a.indexOf('=');
			if (i > 0) params.put(a.substring(0, i).toLowerCase(), a.substring(i + 1));
		}
		applet.setStub(this);
	}

	// opens the window and starts the applet in it, as a browser does for the page
	public Frame open() {
		int w = Integer.parseInt(params.getOrDefault("width", "480"));
		int h = Integer.parseInt(params.getOrDefault("height", "360"));
		Frame frame = new Frame("PONTA - " + base);
		frame.setLayout(null);
		frame.add(applet);
		frame.addNotify();
		java.awt.Insets in = frame.getInsets();
		frame.setSize(w + in.left + in.right, h + in.top + in.bottom);
		applet.setBounds(in.left, in.top, w, h);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				frame.dispose();
				System.exit(0);
			}
		});
		frame.setVisible(true);
		applet.init();
		applet.start();
		return frame;
	}

	public static void main(String[] args) throws Exception {
		String[] rest = java.util.Arrays.copyOfRange(args, 1, args.length);
		new AppletViewer(new URL(args[0]), new Game(), rest).open();
	}

	// AppletStub
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return base; }
	public URL getCodeBase() { return base; }
	public String getParameter(String name) { return params.get(name.toLowerCase()); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { }

	// AppletContext
	public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().createImage(url); }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singletonList(applet)); }
	public void showDocument(URL url) { showDocument(url, "_self"); }
	public void showDocument(URL url, String target) { System.out.println("showDocument " + url + " " + target); }
	public void showStatus(String status) { System.out.println("showStatus " + status); }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
