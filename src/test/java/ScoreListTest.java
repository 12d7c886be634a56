/*
 * Checks ScoreList inside a Game whose AppletViewer stub points at a localhost port: what
 * checkName answers for names, and how AddScore's result numbers turn into prize messages from
 * ScoreServer's ranks, a stopped server and an empty reply.
 */
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

// Name checks and the score CGI's replies, as ScoreList reads them.
class ScoreListTest {

	static ScoreList scoreList(Game g, int port) throws Exception {
		// The AppletViewer constructor sets the Game's stub, so ScoreList sees the localhost URL
		// as its base; checkName is tested on port 1, where no server is started.
		new AppletViewer(new URL("http://localhost:" + port + "/"), g);
		return new ScoreList(g);
	}

	static String message(ScoreList sl, int no) {
		// Joins a result number's two message lines with '|'.
		return sl.getMessage1(no) + "|" + sl.getMessage2(no);
	}

	@Test
	void checkNameTakesUpTo16LettersDigitsBlanksAndHyphens() throws Exception {
		Game g = new Game();
		ScoreList sl = scoreList(g, 1);
		// Blanks around a name are accepted. 16 characters pass and 17 fail, '!' and a letter with
		// an accent are refused, and three non-Latin characters pass with lang 0 but not with lang
		// 1.
		assertEquals("|Please wait...", message(sl, sl.checkName(" Pon-ta 99 ")));
		assertEquals("|Please input your name.", message(sl, sl.checkName("   ")));
		assertEquals("|Make it less than 16 characters.", message(sl, sl.checkName("abcdefghijklmnopq")));
		assertEquals("|Please wait...", message(sl, sl.checkName("abcdefghijklmnop")));
		String chars = "The characters which you can input are|a-z or A-Z or 0-9 or blank or hyphen.";
		assertEquals(chars, message(sl, sl.checkName("Ponta!")));
		assertEquals(chars, message(sl, sl.checkName("Pont\u00e4")));
		assertEquals("|Please wait...", message(sl, sl.checkName("\u305f\u306c\u304d")));
		g.lang = 1;
		assertEquals(chars, message(sl, sl.checkName("\u305f\u306c\u304d")));
	}

	@Test
	void theReplysRankGivesThePrizeMessages() throws Exception {
		ScoreServer server = new ScoreServer(0, java.nio.file.Path.of("target/classes"));
		int port = server.start();
		ScoreList sl = scoreList(new Game(), port);
		String name = "Rank" + System.nanoTime() % 100000;
		// For example, the server ranks 500 first, answers 0 to a lower 400 for the same name,
		// ranks 499 second behind 500, then 600 first. After 300 higher scores, even a new best of
		// 700 wins no prize.
		assertEquals("You are the  1st prize!|Click to return", message(sl, sl.AddScore(500, name, 1, 3)));
		assertEquals("Sorry, It isn't your best score.|Click to return", message(sl, sl.AddScore(400, name, 1, 3)));
		assertEquals("You are the  2nd prize!|Click to return", message(sl, sl.AddScore(499, name + "b", 2, 0)));
		assertEquals("You are the  1st prize!|Click to return", message(sl, sl.AddScore(600, name + "b", 2, 0)));
		for (int i = 0; i < 300; i++) server.addScore("other" + i, 1000 + i);
		assertEquals("Sorry, You didn't win a prize.|Click to return", message(sl, sl.AddScore(700, name, 1, 3)));
		server.stop();
		// Once the server is stopped, AddScore gives a result that errorTrans marks as an error.
		int error = sl.AddScore(800, name, 1, 3);
		assertEquals("Data transmitting error|Please try it one more time.", message(sl, error));
		assertTrue(sl.errorTrans(error));

		// a reply without a line is a send error as well
		HttpServer empty = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		// Answers 200 with no body, so the reply has no first line.
		empty.createContext("/", ex -> { ex.sendResponseHeaders(200, -1); ex.close(); });
		empty.start();
		ScoreList blank = scoreList(new Game(), empty.getAddress().getPort());
		assertEquals("Data transmitting error|Please try it one more time.", message(blank, blank.AddScore(800, name, 1, 3)));
		empty.stop(0);
	}
}
