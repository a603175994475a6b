/*
 * Direct checks of Game, Profile, GFont, PreparedText, ResourceBundle and ScreenMain once Player
 * has brought the app up. Private fields are written through set and read through Player.get.
 * Holding X.mainCanvas's monitor blocks MainCanvas.run, which updates its screen only inside
 * synchronized(this), so the loop cannot move the game between a test's own steps; paint and input
 * wait too.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import sk.minotra.game.Game;
import sk.minotra.graphics.GFont;
import sk.minotra.screen.ScreenMain;
import sk.minotra.text.PreparedText;
import sk.minotra.text.ResourceBundle;

/**
 * The rules, branches and error paths that the jobs rest on. The game loop is held on the
 * canvas's lock while a test steps the game itself.
 */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {
	/**
	 * treeParts values as Player.chopSafe reads them: a branch on the left, a branch on the right,
	 * or no branch.
	 */
	private static final int LEFT = 0;
	private static final int RIGHT = 1;
	private static final int FREE = 2;

	/**
	 * Looks only at the object's own class, so fields declared in a superclass are not found.
	 */
	private static void set(Object owner, String name, Object value) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner, value);
	}

	/** A chop with the bottom two parts as given, then the updates that move the tree down. */
	private static void chop(Game game, boolean bRight, int bottom, int next) {
		// Writing into the array the game holds sets its bottom two parts directly.
		int[] parts = (int[]) Player.get(game, "treeParts");
		parts[0] = bottom;
		parts[1] = next;
		game.chop(bRight);
		// Five steps of 40 ms give 200 ms of game time, which matches five ticks of MainCanvas's
		// loop.
		for (int i = 0; i < 5; i++) {
			game.update(40);
		}
	}

	@Test
	public void chopsScoreLevelUpAndEndTheRun() throws Exception {
		Player p = new Player().toGame();
		// One chop goes through the live loop before the loop is held.
		p.chopSafe();
		Game game = p.game();
		synchronized (X.mainCanvas) {
			// The hero chops on the right while the bottom branch points left, so the score goes
			// from 1 to 2.
			chop(game, true, LEFT, FREE);
			assertEquals("a branch on the other side is safe", 2, game.getScore());
			set(game, "iScore", 24);
			// With the score forced to 24, this chop makes 25, where the energy level turns from 0
			// to 1.
			chop(game, false, FREE, FREE);
			assertEquals(25, game.getScore());
			assertEquals("energy level rises at 25", (byte) 1, Player.get(game, "currEnergyLvl"));
			// The hero chops on the left while the next part's branch is on the left, so the chop
			// brings that branch down to the hero's side.
			chop(game, false, FREE, LEFT);
			assertTrue("the new bottom branch falls on the hero", game.isGameOver());

			// Each block below starts a new run on the same Game.
			game.resetDataBeforePlay(0);
			set(game, "iScore", 999);
			chop(game, false, FREE, FREE);
			assertEquals("the score stops at 999", 999, game.getScore());
			chop(game, true, RIGHT, FREE);
			assertTrue("a chop into the branch ends the run", game.isGameOver());
			assertEquals(999, game.getScore());

			game.resetDataBeforePlay(0);
			set(game, "actEnergy", 6);
			// With only 6 units of energy, a single 40 ms update empties the bar.
			game.update(40);
			assertTrue("an empty energy bar ends the run", game.isGameOver());
		}
	}

	@Test
	public void startingTreeKeepsBottomFreeAndBranchesApart() {
		Player p = new Player().toGame();
		synchronized (X.mainCanvas) {
			// Builds 200 starting trees, with the argument cycling through 0, 1 and 2.
			for (int n = 0; n < 200; n++) {
				p.game().resetDataBeforePlay(n % 3);
				int[] parts = (int[]) Player.get(p.game(), "treeParts");
				for (int i = 0; i < parts.length; i++) {
					assertTrue(i >= 3 || parts[i] == FREE);
					assertTrue(i == 0 || parts[i] == FREE || parts[i - 1] == FREE);
				}
			}
		}
	}

	@Test
	public void scoresUnlockHeroesAndMedals() throws Exception {
		Player p = new Player().toGame();
		Game game = p.game();
		// Each row is a score followed by the hero and medal it must give; for example, 225 gives
		// hero 2 and medal 1, and 250 adds medal 2.
		int[][] cases = { { 99, 0, 0 }, { 100, 0, 1 }, { 125, 1, 1 }, { 225, 2, 1 }, { 250, 2, 2 }, { 325, 3, 2 }, { 400, 3, 3 } };
		synchronized (X.mainCanvas) {
			for (int[] c : cases) {
				set(game, "iScore", c[0]);
				game.saveHighscore();
				assertEquals(c[0], Profile.iBestScore);
				assertEquals(c[1], Profile.iUnlockedHero);
				assertEquals(c[2], Profile.iMedal);
			}
			set(game, "iScore", 10);
			game.saveHighscore();
			assertEquals("a lower score keeps the best", 400, Profile.iBestScore);
			assertEquals(3, Profile.iUnlockedHero);
		}
	}

	@Test
	public void profileStoreDefaultsRoundTripAndOtherVersion() throws Exception {
		// The values set here must give way to the defaults written and loaded by the first start,
		// since each test begins without the profile store.
		Profile.bMusic = false;
		Profile.iBestScore = 7;
		new Player();
		assertTrue("the first load gives the defaults", Profile.bMusic);
		assertEquals(0, Profile.iBestScore);

		Profile.bMusic = false;
		Profile.iBestScore = 321;
		Profile.iMedal = 2;
		Profile.iUnlockedHero = 3;
		// save followed by load must bring back all four fields from the record store.
		Profile.save();
		Profile.iBestScore = Profile.iMedal = Profile.iUnlockedHero = 0;
		Profile.load();
		assertFalse(Profile.bMusic);
		assertEquals(321, Profile.iBestScore);
		assertEquals(2, Profile.iMedal);
		assertEquals(3, Profile.iUnlockedHero);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		// A hand-written record whose first int is 2, followed by a boolean and an int; load must
		// fall back to the defaults.
		dos.writeInt(2);
		dos.writeBoolean(false);
		dos.writeInt(500);
		// Record 1 is the single record RMSConnect keeps in the store.
		RecordStore.openRecordStore("profile", false).setRecord(1, baos.toByteArray(), 0, baos.size());
		Profile.load();
		assertTrue("another version gives the defaults", Profile.bMusic);
		assertEquals(0, Profile.iBestScore);
	}

	/** The centre of what was drawn. */
	private static int[] inkCentre(GFont font, String s, int anchor) {
		// The new ARGB bitmap is all 0, so any pixel that is not 0 counts as ink.
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		font.drawString(new Graphics(new Canvas(bitmap)), s.toCharArray(), 100, 100, anchor);
		int minX = 200, maxX = -1, minY = 200, maxY = -1;
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				if (bitmap.getPixel(x, y) != 0) {
					minX = Math.min(minX, x);
					maxX = Math.max(maxX, x);
					minY = Math.min(minY, y);
					maxY = Math.max(maxY, y);
				}
			}
		}
		// Midpoint of the ink's bounding box, rounded down.
		return new int[] { (minX + maxX) / 2, (minY + maxY) / 2 };
	}

	@Test
	public void fontMeasuresDrawsAtAnchorsAndWraps() {
		new Player().toMenu();
		GFont font = Resources.resGFonts[Resources.GFONT_MAIN_1];
		assertEquals(22, font.getHeight());
		assertEquals("two glyphs of 10 and the gap of 2", 22, font.stringWidth("AB".toCharArray()));
		// 34 = 10 + 2 + space width + 2 + 10, so this font's space width is 10.
		assertEquals("a char outside the table advances by the space width", 34, font.stringWidth("A B".toCharArray()));
		// Rows are an anchor, then the ink centre's x and y for text drawn at (100, 100). 20 is
		// Graphics.TOP | Graphics.LEFT, so the ink lies right of and below the point. 36 adds
		// centring on y, 80 pairs TOP with centring on x, and 96 centres both axes. Two pixels of
		// slack allow for ink that does not fill its glyph.
		int[][] expected = { { 20, 109, 111 }, { 36, 109, 100 }, { 80, 100, 111 }, { 96, 100, 100 } };
		for (int[] e : expected) {
			int[] c = inkCentre(font, "HH", e[0]);
			assertTrue("anchor " + e[0] + ": " + c[0] + "," + c[1], Math.abs(c[0] - e[1]) <= 2 && Math.abs(c[1] - e[2]) <= 2);
		}

		PreparedText text = new PreparedText(font);
		// At width 120 the text takes more than four lines. The empty paragraph between the two
		// '\n' becomes an empty line, and the last paragraph breaks after "OR".
		text.prepareText("CHOP AS MUCH WOOD AS YOU CAN.\n\nTAP LEFT OR RIGHT.", 120);
		int lines = text.getTextHeight() / font.getHeight();
		assertTrue(lines > 4);
		for (int i = 0; i < lines; i++) {
			assertTrue(text.getText(i), font.stringWidth(text.getText(i).toCharArray()) <= 120);
		}
		assertEquals("TAP LEFT OR", text.getText(lines - 2));
		assertEquals("\\n\\n leaves an empty line", "", text.getText(lines - 3));
	}

	@Test
	public void everyLanguageHasEveryTextInTheFont() {
		new Player().toMenu();
		// A space is added because measuring and drawing accept a character outside the table and
		// advance it by the space width.
		String chars = new String((char[]) Player.get(Resources.resGFonts[Resources.GFONT_MAIN_1], "chars")) + " ";
		// Text ids checked in each of the five languages.
		int[] ids = { 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 21, 22, 23, 24, 26, 28, 29 };
		for (String lang : new String[] { "en", "de", "fr", "es", "pt" }) {
			// Each bundle is read straight from the assets, whatever the device's locale.
			ResourceBundle texts = new ResourceBundle(X.singleton, "/lang/" + lang + "/m.csr");
			for (int id : ids) {
				String s = texts.getHashedString(id);
				assertNotNull(lang + " " + id, s);
				for (char c : s.toCharArray()) {
					assertTrue(lang + " " + id + " " + c, chars.indexOf(c) >= 0);
				}
			}
		}
	}

	@Test
	@Config(qualifiers = "it-w480dp-h800dp-mdpi")
	public void otherLanguageFallsBackToEnglish() {
		Player p = new Player().toMenu();
		// Italian is not among the five languages, so the texts fall back to English.
		assertEquals("en", Resources.langCode);
		assertEquals("PLAY", ((String[]) Player.get(p.screen(), "sTextMenu"))[0]);
	}

	@Test
	public void menuSelectionWrapsAndBuySetupListMatches() throws Exception {
		Player p = new Player().toMenu();
		ScreenMain s = p.screen();
		// With five menu items, stepping back from 0 wraps to 4, and stepping forward from 4 wraps
		// to 0.
		s.changeSelectedMenuItem(-1);
		assertEquals(4, Player.get(s, "iSelectedMenuItem"));
		s.changeSelectedMenuItem(1);
		assertEquals(0, Player.get(s, "iSelectedMenuItem"));

		// The private helper is reached by reflection; a null list must give false rather than
		// throw.
		Method containParam = ScreenMain.class.getDeclaredMethod("containParam", String.class, String.class);
		containParam.setAccessible(true);
		assertTrue((Boolean) containParam.invoke(s, "buy, menu", "menu"));
		assertTrue((Boolean) containParam.invoke(s, " menu2,x", "menu"));
		assertFalse((Boolean) containParam.invoke(s, "buy,game,", "menu"));
		assertFalse((Boolean) containParam.invoke(s, null, "menu"));
	}
}
