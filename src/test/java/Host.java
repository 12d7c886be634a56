import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.fail;

// The game as a user starts it: the site stand-in serving target/classes and the
// browser stand-in opening Game on it; what the host prints is kept for the tests.
class Host implements AutoCloseable {
	static ScoreServer server;
	static int port;
	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	final Game game = new Game();
	private final Frame frame;
	private final int mark;

	Host(String... params) throws Exception {
		if (server == null) {
			server = new ScoreServer(0, Path.of("target/classes").toAbsolutePath());
			port = server.start();
			PrintStream console = System.out;
			// Output is copied into printed and still reaches the console. The showStatus and
			// showDocument lines the tests look for arrive here.
			System.setOut(new PrintStream(new java.io.OutputStream() {
				public synchronized void write(int b) { printed.write(b); console.write(b); }
			}, true));
		}
		// Marks where this game's output starts, so printed() skips that of earlier games.
		synchronized (printed) { mark = printed.size(); }
		String[] all = new String[params.length + 1];
		// wait=10 keeps frames fast. A test's own wait= comes later and wins (wait=30 gives
		// WAIT_TIME 30).
		all[0] = "wait=10";
		System.arraycopy(params, 0, all, 1, params.length);
		frame = new AppletViewer(new URL("http://localhost:" + port + "/"), game, all).open();
		waitFor(() -> game.mode == Game.MODE_TITLE);
	}

	// what the host printed since this game started
	String printed() {
		synchronized (printed) { return printed.toString().substring(mark); }
	}

	static void waitFor(BooleanSupplier done) {
		repeatUntil(() -> { }, done);
	}

	// does the action, and again every 20 ms until done (the game's thread runs meanwhile)
	static void repeatUntil(Runnable action, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		// The action runs at least once, and done is first checked after a 20 ms sleep. Past 15 s
		// the test fails.
		do {
			if (System.currentTimeMillis() > end) fail("timed out");
			action.run();
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
		} while (!done.getAsBoolean());
	}

	void key(int k) {
		game.keyDown(new Event(game, 0, Event.KEY_PRESS, 0, 0, k, 0), k);
		// The 100 ms pauses let the game's thread see the key down before it goes up.
		pause();
		game.keyUp(new Event(game, 0, Event.KEY_RELEASE, 0, 0, k, 0), k);
		pause();
	}

	void click(int x, int y) {
		game.mouseMove(null, x, y);
		game.mouseDown(null, x, y);
		pause();
		game.mouseUp(null, x, y);
		pause();
	}

	static void pause() {
		try { Thread.sleep(100); } catch (InterruptedException e) { throw new RuntimeException(e); }
	}

	// from the title into play on stage 1
	void play() {
		click(Game.width / 2, Game.height / 2);
		waitFor(() -> game.mode == Game.MODE_GAME);
	}

	// puts Ponta on the centre of a cell, at rest, until done
	void putPonta(int cellX, int cellY, BooleanSupplier done) {
		repeatUntil(() -> {
			// Cells are 30 px, so +15 is the centre. Speeds are reset every round so Ponta's own
			// motion cannot carry him off the cell.
			game.player.x = cellX * 30 + 15;
			game.player.y = cellY * 30 + 15;
			game.player.Xspeed = 0;
			game.player.Yspeed = 0;
		}, done);
	}

	Component component(int i) {
		return game.getComponent(i);
	}

	static Object field(Object o, String name) throws Exception {
		// Only fields declared in o's own class are found, not inherited ones.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static void setField(Object o, String name, Object value) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	public void close() {
		game.stop();
		frame.dispose();
	}
}
