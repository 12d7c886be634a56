/*
 * Plays the whole game as a user would, through Host, which serves target/classes on a local
 * ScoreServer, opens Game in an AppletViewer frame and returns once the title is up. Each test
 * hands keys, clicks and AWT Events straight to Game's handlers, or pins Ponta to a cell with
 * Host.putPonta, then polls game fields with Host.waitFor until they settle. The game's own thread
 * keeps running between these checks, and waitFor fails the test after 15 seconds. Host.printed
 * gives back the showStatus and showDocument lines, so tests can check which pages the game asks
 * the browser for.
 */
import java.awt.Event;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

// What a player does, through Game as the browser stand-in starts it.
class GameTest {
	static final int MISS = Player.MODE_MISS;

	/**
	 * Scans cm.chara up to suuChar and returns the first character that is of the given class and
	 * both enabled and visible, or null when there is none.
	 */
	static Char firstEnabled(Game g, Class<?> kind) {
		for (int i = 0; i < g.cm.suuChar; i++) {
			Char c = g.cm.chara[i];
			if (kind.isInstance(c) && c.isEnabled() && c.isVisible()) return c;
		}
		return null;
	}

	// starts the fire on Ponta
	static Char fireOnPonta(Game g) {
		// Takes the first Enemy1 slot and puts it at Ponta's own point, so the two overlap from
		// the first frame; callers wait on the returned character.
		Enemy1 fire = g.enemy1[0];
		fire.init(g.player.x, g.player.y);
		fire.start();
		return fire;
	}

	// stage 1 cleared at its goal; play goes on at stage 2
	static void clearStage1(Host h) {
		// Ponta is held on cell (22,5), the stage 1 goal, until the stage ends; the wait after
		// that needs no input for stage 2 to begin.
		h.putPonta(22, 5, () -> h.game.mode == Game.MODE_STAGE_END);
		Host.waitFor(() -> h.game.stage == 2 && h.game.mode == Game.MODE_GAME);
	}

	@Test
	void startLoadsDataAndImagesThenTitle() throws Exception {
		try (Host h = new Host()) {
			// By the time the Host constructor returns, loading is finished: the stage data holds
			// 2 stages and the first player image is 16 pixels wide.
			assertTrue(h.game.loadedSound && h.game.loadedImage);
			assertEquals(2, h.game.stageData.getSuuStage());
			assertEquals(7, h.game.polyHariyama.npoints);
			assertEquals(16, h.game.playerImage[0].getWidth(null));
			assertTrue(h.printed().contains("showStatus NOW LOADING ..."));
		}
	}

	@Test
	void titleScrollsAStageWithItsEnemiesMoving() throws Exception {
		try (Host h = new Host()) {
			Game g = h.game;
			// Records the floor's scroll point and one enemy's point, then waits for both to
			// change while the mode stays TITLE.
			int fx = g.floor.getX(), fy = g.floor.getY();
			Char enemy = firstEnabled(g, IWorldChar.class);
			int ex = enemy.x, ey = enemy.y;
			Host.waitFor(() -> g.floor.getX() != fx || g.floor.getY() != fy);
			Host.waitFor(() -> enemy.x != ex || enemy.y != ey);
			assertEquals(Game.MODE_TITLE, g.mode);
		}
	}

	@Test
	void copyrightButtonAsksTheHostForTheSiteInTheTargetFrame() throws Exception {
		try (Host h = new Host("target=_top")) {
			// The click lands at the middle of the width, two medium-font lines above the bottom;
			// the target parameter given to Host comes back as the showDocument frame.
			h.click(Game.width / 2, Game.height - 2 * Game.mediumFm.getHeight());
			Host.waitFor(() -> h.printed().contains("showDocument http://www.gameworks.example/ _top"));
			Host.pause();
			assertEquals(Game.MODE_TITLE, h.game.mode);
		}
	}

	@Test
	void spaceStartsStage1AndSkipsReady() throws Exception {
		// Host puts wait=10 first, and AppletViewer keeps the last value for a name, so wait=200
		// wins here; a later test shows that wait sets WAIT_TIME.
		try (Host h = new Host("wait=200")) {
			Game g = h.game;
			Event space = new Event(g, 0, Event.KEY_PRESS, 0, 0, ' ', 0);
			g.keyDown(space, ' ');
			Host.waitFor(() -> g.mode == Game.MODE_STAGE_START);
			g.keyUp(new Event(g, 0, Event.KEY_RELEASE, 0, 0, ' ', 0), ' ');
			assertEquals(1, g.stage);
			assertEquals(0, g.score);
			assertEquals(2, g.left);
			long t0 = System.currentTimeMillis();
			g.keyDown(space, ' ');
			Host.waitFor(() -> g.mode == Game.MODE_GAME);
			// Only the second space is timed, so the check is that it cut READY short.
			assertTrue(System.currentTimeMillis() - t0 < 3000, "READY (6 s) was skipped");
			// Once play has begun, WAIT_TIME is set back to 10 so the wait on playTime stays
			// short.
			g.WAIT_TIME = 10;
			assertEquals(4, g.cntLeftLeaf);
			// playTime is private and read by reflection; BooleanSupplier cannot throw a checked
			// exception, so that exception is wrapped.
			Host.waitFor(() -> {
				try {
					return (long) Host.field(g, "playTime") > 5;
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		}
	}

	@Test
	void pontaRunsJumpsLandsAndIsStoppedByWalls() throws Exception {
		try (Host h = new Host()) {
			Game g = h.game;
			Player p = g.player;
			h.key(' ');
			Host.waitFor(() -> g.mode == Game.MODE_GAME);
			g.cm.stopItems();
			Host.waitFor(() -> p.movingMode == Player.MODE_CHAKUCHI);
			// At rest, Ponta's centre is NY/2 above the last pixel of row 5, which is 5*30+29 =
			// 179.
			assertEquals(5 * 30 + 29 - Player.NY / 2, p.y);
			int x0 = p.x;
			g.keyDown(new Event(g, 0, Event.KEY_ACTION, 0, 0, Event.RIGHT, 0), Event.RIGHT);
			Host.waitFor(() -> p.x > x0 + 30);
			// While Ponta runs, the view scrolls and keeps him drawn at the horizontal middle of
			// the screen.
			assertEquals(Game.width / 2, p.paintx);
			g.keyUp(new Event(g, 0, Event.KEY_ACTION_RELEASE, 0, 0, Event.RIGHT, 0), Event.RIGHT);
			g.keyDown(new Event(g, 0, Event.KEY_PRESS, 0, 0, '4', 0), '4');
			// The '4' key runs left until the wall stops him with his centre half his width from x
			// 0 and his speed at 0.
			Host.waitFor(() -> p.x == Player.NX / 2 && p.Xspeed == 0);
			g.keyUp(new Event(g, 0, Event.KEY_RELEASE, 0, 0, '4', 0), '4');
			int y0 = p.y;
			g.keyDown(new Event(g, 0, Event.KEY_ACTION, 0, 0, Event.UP, 0), Event.UP);
			// A jump of more than 60 pixels that ends at the starting y shows he lands back on the
			// same floor.
			Host.waitFor(() -> p.y < y0 - 60);
			g.keyUp(new Event(g, 0, Event.KEY_ACTION_RELEASE, 0, 0, Event.UP, 0), Event.UP);
			Host.waitFor(() -> p.movingMode == Player.MODE_CHAKUCHI);
			assertEquals(y0, p.y);
		}
	}

	@Test
	void jizoStatueDestroysATouchingEnemyAndTurnsBack() throws Exception {
		try (Host h = new Host()) {
			Game g = h.game;
			h.play();
			g.cm.stopItems();
			// A click on the screen during play turns Ponta into the statue, and a second click
			// turns him back.
			h.click(Game.width / 2, Game.height / 2);
			Host.waitFor(() -> g.player.zizou());
			Char fire = fireOnPonta(g);
			Host.waitFor(() -> !fire.isEnabled());
			assertTrue(g.player.isEnabled() && g.player.zizou());
			h.click(Game.width / 2, Game.height / 2);
			Host.waitFor(() -> !g.player.zizou());
			// No life was lost while he was a statue.
			assertEquals(2, g.left);
		}
	}

	@Test
	void aLeafTouchedGivesFiftyAndSparkles() throws Exception {
		try (Host h = new Host()) {
			Game g = h.game;
			h.play();
			g.cm.stopItems();
			// Cell (3,5) holds a leaf: the score rises from 0 to 50, one of the 4 leaves counts as
			// taken, the cell becomes 0 and a Kirakira appears.
			h.putPonta(3, 5, () -> g.score == 50);
			assertEquals(3, g.cntLeftLeaf);
			assertEquals(1, g.cntLeaf);
			assertEquals(0, g.floor.getFloorChar(3 * 30 + 15, 5 * 30 + 15));
			assertNotNull(firstEnabled(g, Kirakira.class));
		}
	}

	@Test
	void spikesAndEnemiesCostALifeAndRestartTheStage() throws Exception {
		try (Host h = new Host()) {
			Game g = h.game;
			h.play();
			g.cm.stopItems();
			// Cell (13,5) has spikes. The first miss leaves 1 life and restarts the stage, the
			// fire takes the last one, and play is still on stage 1.
			h.putPonta(13, 5, () -> g.player.movingMode == MISS);
			Host.waitFor(() -> g.left == 1 && g.mode == Game.MODE_STAGE_START);
			Host.waitFor(() -> g.mode == Game.MODE_GAME);
			fireOnPonta(g);
			Host.waitFor(() -> g.player.movingMode == MISS);
			Host.waitFor(() -> g.left == 0 && g.mode == Game.MODE_STAGE_START);
			assertEquals(1, g.stage);
		}
	}

	@Test
	void inStage2MonkeysStoneAndDeepWaterCostALifeAndTheHiddenFoxComesOut() throws Exception {
		try (Host h = new Host()) {
			Game g = h.game;
			h.play();
			clearStage1(h);
			// On stage 2 Ponta is held at cell (21,4) until an Ishi appears and he misses.
			h.putPonta(21, 4, () -> g.player.x == 21 * 30 + 15);
			Host.waitFor(() -> firstEnabled(g, Ishi.class) != null);
			Host.waitFor(() -> g.player.movingMode == MISS);
			Host.waitFor(() -> g.left == 1 && g.mode == Game.MODE_GAME);

			g.cm.stopItems();
			// Cell (10,5) is deep water; Ponta first turns to MODE_MIZU, then misses.
			h.putPonta(10, 5, () -> g.player.movingMode == Player.MODE_MIZU);
			Host.waitFor(() -> g.player.movingMode == MISS);
			Host.waitFor(() -> g.left == 0 && g.mode == Game.MODE_GAME);

			Fox fox = g.fox[0];
			// The fox is already enabled but hidden. The monkeys are stopped, Ponta comes near at
			// (24,3), then the fox shows at (27,4), and cell (24,4) is emptied.
			assertTrue(fox.isEnabled() && !fox.isVisible());
			for (Saru saru : g.saru) saru.stop();
			h.putPonta(24, 3, () -> fox.flgNear);
			h.putPonta(27, 4, () -> fox.isVisible());
			assertEquals(0, g.floor.getFloorChar(24 * 30 + 15, 4 * 30 + 15));
		}
	}

	@Test
	void goalClosesAndGivesTheTimeBonusThenTheNextStage() throws Exception {
		try (Host h = new Host()) {
			Game g = h.game;
			h.play();
			g.cm.stopItems();
			// At the goal Ponta is hidden and no leaf has been taken, so the score is the time
			// bonus alone. For example, a playTime of 400 gives (1000-400)*10 = 6000.
			h.putPonta(22, 5, () -> g.player.movingMode == Player.MODE_GOAL);
			assertFalse(g.player.isVisible());
			Host.waitFor(() -> g.mode == Game.MODE_STAGE_END);
			long playTime = (long) Host.field(g, "playTime");
			assertEquals((1000 - playTime) * 10, g.score);
			assertFalse((boolean) Host.field(g, "perfect"));
			Host.waitFor(() -> g.stage == 2 && g.mode == Game.MODE_STAGE_START);
		}
	}

	static void takeLeaves(Host h, int[][] cells) {
		// Each cell is held until its floor value is 0, that is, until its leaf has been taken.
		for (int[] c : cells) h.putPonta(c[0], c[1], () -> h.game.floor.getFloorChar(c[0] * 30 + 15, c[1] * 30 + 15) == 0);
	}

	@Test
	void timeBonusNeverBelowZeroAndPerfectOnlyWithEveryLeafAndNoMiss() throws Exception {
		try (Host h = new Host()) {
			Game g = h.game;
			h.play();
			g.cm.stopItems();
			// With a playTime of 5000, (1000-5000)*10 is negative, so the bonus is 0. All 4 leaves
			// and no miss give 4*50 + 10000.
			Host.setField(g, "playTime", 5000L);
			takeLeaves(h, new int[][] {{3, 5}, {4, 5}, {5, 5}, {8, 2}});
			clearStage1(h);
			assertEquals(4 * 50 + 10000, g.score);

			g.cm.stopItems();
			fireOnPonta(g);
			// On stage 2 a miss comes first; all 3 leaves are then taken, yet perfect stays false.
			Host.waitFor(() -> g.left == 1 && g.mode == Game.MODE_GAME);
			g.cm.stopItems();
			takeLeaves(h, new int[][] {{3, 4}, {4, 4}, {15, 2}});
			assertEquals(0, g.cntLeftLeaf);
			h.putPonta(28, 4, () -> g.mode == Game.MODE_STAGE_END);
			assertFalse((boolean) Host.field(g, "perfect"));
		}
	}

	@Test
	void lastStageLeadsToTheEndingPageThenTheNameEntry() throws Exception {
		// After the last stage, the ending parameter names the page MyEnd.html, opened in the
		// "ending" frame. With bgm=1 the silent bgm page is shown just before it, and these are
		// the last two lines printed.
		try (Host h = new Host("ending=MyEnd", "bgm=1")) {
			Game g = h.game;
			h.play();
			g.cm.stopItems();
			clearStage1(h);
			g.cm.stopItems();
			h.putPonta(28, 4, () -> g.mode == Game.MODE_STAGE_END);
			Host.waitFor(() -> g.mode == Game.MODE_ENDING);
			String base = "http://localhost:" + Host.port + "/";
			assertTrue(h.printed().contains("showDocument " + base + "MyEnd.html ending"));
			assertTrue(h.printed().endsWith("showDocument " + base + "bgm/silent.html bgm\nshowDocument " + base + "MyEnd.html ending\n"));
			h.click(10, 10);
			// A click on the ending page shows the first component, the name field, while the mode
			// stays ENDING.
			Host.waitFor(() -> h.component(0).isVisible());
			assertEquals(Game.MODE_ENDING, g.mode);
		}
	}

	@Test
	void gameOverBelowTheScoreGoesBackToTheTitle() throws Exception {
		// score=100000 sets LIMIT_SCORE. With no lives left, a miss leads to game over with left
		// at -1, and the click goes to the title without showing the name field.
		try (Host h = new Host("score=100000")) {
			Game g = h.game;
			h.play();
			g.cm.stopItems();
			g.left = 0;
			h.putPonta(13, 5, () -> g.player.movingMode == MISS);
			Host.waitFor(() -> g.mode == Game.MODE_GAMEOVER);
			assertEquals(-1, g.left);
			h.click(10, 10);
			Host.waitFor(() -> g.mode == Game.MODE_TITLE);
			assertFalse(h.component(0).isVisible());
		}
	}

	// a game over with a score, to the name entry
	static void gameOverWithScore(Host h) {
		Game g = h.game;
		h.play();
		g.cm.stopItems();
		// A 50-point leaf is taken first, so the game over has a score.
		h.putPonta(3, 5, () -> g.score == 50);
		g.left = 0;
		h.putPonta(13, 5, () -> g.player.movingMode == MISS);
		Host.waitFor(() -> g.mode == Game.MODE_GAMEOVER);
		h.click(10, 10);
		Host.waitFor(() -> h.component(0).isVisible());
	}

	static void press(Game g, java.awt.Button b) {
		// Sends an ACTION_EVENT whose target is the button and whose argument is its label.
		g.action(new Event(b, Event.ACTION_EVENT, b.getLabel()), b.getLabel());
	}

	@Test
	void nameEntrySendsTheScoreAndShowsTheRank() throws Exception {
		try (Host h = new Host()) {
			Game g = h.game;
			gameOverWithScore(h);
			java.awt.TextField name = (java.awt.TextField) h.component(0);
			java.awt.Button ok = (java.awt.Button) h.component(1);
			// An empty name gets a prompt and leaves OK enabled. A name made unique with nanoTime
			// is sent to the score server, ranks 1st, and OK is then disabled.
			name.setText("");
			press(g, ok);
			assertEquals("Please input your name.", Host.field(g.ending, "strNameIn"));
			assertTrue(ok.isEnabled());
			name.setText("Tester " + System.nanoTime() % 100000);
			press(g, ok);
			assertEquals("You are the  1st prize!", Host.field(g.ending, "strLank"));
			assertFalse(ok.isEnabled());
			h.click(10, 10);
			Host.waitFor(() -> g.mode == Game.MODE_TITLE);
			assertFalse(name.isVisible());

			gameOverWithScore(h);
			// The third component leaves the name entry for the title at once.
			press(g, (java.awt.Button) h.component(2));
			assertEquals(Game.MODE_TITLE, g.mode);
			assertFalse(name.isVisible());
		}
	}

	@Test
	void pauseSoundAndQuitKeys() throws Exception {
		try (Host h = new Host("bgm=1")) {
			Game g = h.game;
			h.play();
			// 'p' and 'P' both toggle pause, 's' sends the silent bgm page and 'S' the stage 1
			// page; 'e' quits to the title even while paused.
			h.key('p');
			assertTrue(g.pause);
			h.key('p');
			assertFalse(g.pause);
			h.key('s');
			assertFalse(g.soundOn);
			assertTrue(h.printed().endsWith("bgm/silent.html bgm\n"));
			h.key('S');
			assertTrue(g.soundOn);
			assertTrue(h.printed().endsWith("bgm/bgmStage1.html bgm\n"));
			h.key('P');
			assertTrue(g.pause);
			h.key('e');
			Host.waitFor(() -> g.mode == Game.MODE_TITLE);
		}
	}

	@Test
	void bgmPagesFollowTheModes() throws Exception {
		try (Host h = new Host("bgm=1")) {
			String base = "showDocument http://localhost:" + Host.port + "/bgm/";
			assertTrue(h.printed().contains(base + "bgmTitle.html bgm"));
			h.play();
			assertTrue(h.printed().contains(base + "bgmStage1.html bgm"));
		}
	}

	@Test
	void appletParametersTakeEffect() throws Exception {
		try (Host h = new Host("wait=30", "score=500", "lang=1")) {
			assertEquals(30, h.game.WAIT_TIME);
			assertEquals(500, h.game.LIMIT_SCORE);
			assertEquals(1, h.game.lang);
			h.play();
			// Without a bgm parameter, no bgm page is requested in the title or in play.
			assertFalse(h.printed().contains("bgm/"));
		}
	}
}
