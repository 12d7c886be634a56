/*
 * Checks the rules that play rests on, using small objects built by hand with no Host or window: a
 * Floor room for walls and landing, an IWorldChar for the animation table, MatrixPolygon for the
 * transform, and bare Chars for hit tests.
 */
import java.awt.Image;
import java.awt.Polygon;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

// The rules that play rests on: walls and landing, the animation table, the transform, the hit tests.
class RulesTest {

	// a game with only its floor: a closed room of cells 0..4 x 0..2, floor at row 3, wall at column 5
	static Game room() {
		Game g = new Game();
		g.floor = new Floor(g);
		// The corners are given in cell units, from -1 to 5 across and -1 to 3 down.
		Polygon box = new Polygon(new int[] {-1, 5, 5, -1, -1}, new int[] {-1, -1, 3, 3, -1}, 5);
		g.floor.init(new Polygon[] {box}, new int[0], new Rect2d[0], 0);
		return g;
	}

	@Test
	void aCharacterEnteringAWallIsPutBackAtTheLastFreePointAndTouchesIt() {
		// A 16 by 16 character starts at (15,15) and falls 20 pixels a step. It is put back with
		// its centre at 3*30-8-1 = 81, half its height above the last free pixel, 89. Only side 2,
		// its bottom, touches.
		WorldChar c = new WorldChar(room(), 16, 16);
		c.init(15, 15);
		c.start();
		c.Yspeed = 20;
		for (int i = 0; i < 5; i++) {
			c.update();
			c.shoutotsuCheck();
		}
		assertTrue(c.flgShoutotsu);
		assertEquals(3 * 30 - 8 - 1, c.y);
		assertTrue(c.chakuchiCheck(2));
		assertFalse(c.chakuchiCheck(1) || c.chakuchiCheck(0) || c.chakuchiCheck(3));

		c.Yspeed = 0;
		// At 13 pixels a step to the right it stops at 5*30-8-1 = 141 and touches on side 1 as
		// well.
		c.Xspeed = 13;
		for (int i = 0; i < 20; i++) {
			c.update();
			c.shoutotsuCheck();
		}
		assertEquals(5 * 30 - 8 - 1, c.x);
		assertTrue(c.chakuchiCheck(1) && c.chakuchiCheck(2));

		// Lifted to y 45, it touches nothing, so neither flag holds.
		c.y = 45;
		c.Xspeed = 0;
		c.update();
		c.shoutotsuCheck();
		assertFalse(c.flgShoutotsu);
		assertFalse(c.chakuchiCheck(2));
	}

	@Test
	void theAnimationTableJumpsBackOnNegativeEntriesWrapsAtTheEndAndHolds() {
		Game g = room();
		// The trace 0,1,0,0,1,0 shows entry 0 held for two updates by its wait of 2, and the -2 at
		// index 2 sending play back to entry 0.
		int[] table = {0, 1, -2, 2, 3, 4};
		int[] wait = {2, 1, -2, 1, 0, 1};
		IWorldChar c = new IWorldChar(new Image[5], table, wait, 16, 16, g);
		c.init(15, 15);
		c.start();
		StringBuilder seen = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			c.update();
			seen.append(c.CounterTable);
		}
		assertEquals("010010", seen.toString());
		c.CounterTable = 5;
		c.update();
		assertEquals(0, c.CounterTable, "past the end it wraps to 0");
		c.CounterTable = 3;
		c.update();
		c.update();
		c.update();
		assertEquals(4, c.CounterTable, "a wait of 0 holds the frame");
		c.CounterTable = 0;
		c.CounterWait = 0;
		c.update();
		c.update();
		assertEquals(0, c.CounterTable, "CounterWait 0 stops it");
	}

	@Test
	void theTransformScalesThenTurnsThenMovesWithHalfPiTurningUpIntoRight() {
		MatrixPolygon m = new MatrixPolygon();
		m.setHenkanAngle(Math.PI / 2);
		// A quarter turn carries the point 10 above, (0,-10), to (10,0).
		assertEquals(10, m.henkanX(0, -10), 1e-9);
		assertEquals(0, m.henkanY(0, -10), 1e-9);

		m.initMatrix();
		m.setHenkanSize(2, 3);
		m.setHenkanAngle(Math.PI);
		m.setHenkanPos(100, 50);
		Polygon out = new Polygon(new int[1], new int[1], 1);
		// Worked through: (1,-1) is scaled to (2,-3), turned by pi to (-2,3), then moved by
		// (100,50) to (98,53).
		m.henkan(new Polygon(new int[] {1}, new int[] {-1}, 1), out);
		assertEquals(98, out.xpoints[0]);
		assertEquals(53, out.ypoints[0]);
	}

	static Char box(int x, int y, int n) {
		Char c = new Char();
		c.init(x, y);
		c.nx = n;
		c.ny = n;
		c.start();
		return c;
	}

	@Test
	void hitTestsNeedOverlapAndAStartedVisibleCharacter() {
		// With x as the centre and a half size of 10, b at 19 overlaps a by one pixel; at 20 the
		// edges only meet, which does not count.
		Char a = box(0, 0, 20);
		Char b = box(19, 0, 20);
		assertTrue(a.atariHantei(b) && b.atariHantei(a));
		b.x = 20;
		assertFalse(a.atariHantei(b));
		assertTrue(a.atariHantei(29, 0, 40, 40), "a box around a point");
		assertFalse(a.atariHantei(30, 0, 40, 40));

		// At (16,16) the boxes overlap, but the centres are about 22.6 apart, more than the two
		// radii of 10, so the circles miss; at (16,0) they are 16 apart and touch.
		b.x = 16;
		b.y = 16;
		assertTrue(a.atariHantei(b));
		assertFalse(a.atariHanteiMaru(b), "circles do not touch at the corners");
		b.y = 0;
		assertTrue(a.atariHanteiMaru(b));

		// A hidden character, or one that was stopped, is never hit from either side.
		b.hide();
		assertFalse(a.atariHantei(b) || b.atariHantei(a), "hidden: a fox in a wall");
		b.start();
		b.stop();
		assertFalse(a.atariHantei(b) || b.atariHantei(a) || a.atariHanteiMaru(b));
	}
}
