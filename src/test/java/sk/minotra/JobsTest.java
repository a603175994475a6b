/*
 * End-to-end checks that play the app through Player. Every test begins with a new Player, which
 * starts the launcher activity again, taps canvas points or named Rectangle fields of ScreenMain,
 * and waits in real time for a screen and sub-screen pair. Private state is read by reflection
 * through Player.get. Screen 0, sub-screens 2 then 5, comes before the main menu at screen 1,
 * sub-screen 0, and runs take place on screen 2. The timeouts are in milliseconds and leave slack
 * over the game's 40 ms updates.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import sk.minotra.fx.SoundManager;
import sk.minotra.game.ChopAnimation;
import sk.minotra.game.Game;
import sk.minotra.screen.ScreenMain;

/**
 * One test a job of shared/JOBS.md, played through the launcher activity.
 */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JobsTest {

	@Test
	public void startShowsLogoSplashThenMenuWithMusic() {
		Player p = new Player();
		// The first sub-screen appears within 3 s and is still shown after another second without
		// input.
		assertTrue(p.waitFor(0, 2, 3000));
		p.waitMs(1000);
		assertEquals("the logo stays until a tap", 2, p.screen().subScreen);
		p.tap(1, 1);
		assertTrue(p.waitFor(0, 5, 500));
		p.tap(1, 1);
		assertTrue(p.waitFor(1, 0, 2000));
		p.waitMs(600);
		// 600 ms after the menu appears, the title's slide has reached its end position iMenuEndY.
		assertEquals("the title has slid in", Player.get(p.screen(), "iMenuEndY"), Player.get(p.screen(), "iTitleY"));
		assertTrue(p.musicPlaying(Sounds.MUSIC_MENU));
	}

	@Test
	public void heroArrowsSlideAndLockedHeroRefusesPlay() {
		Player p = new Player().toMenu();
		// Menu item 0 opens hero selection, which is sub-screen 5 of screen 1.
		p.tapRect("rectMenuItems", 0);
		assertTrue(p.waitFor(1, 5, 1000));
		ScreenMain s = p.screen();
		int arrowY = (Integer) Player.get(s, "iSelectHeroArrowY");
		// The right arrow moves the selection to hero 1, and the 800 ms waits cover the slide
		// between heroes.
		p.tapCanvas((Integer) Player.get(s, "iSelectHeroArrowRightX"), arrowY);
		p.waitMs(800);
		assertEquals(1, s.iSelectedHero);
		// PLAY on a hero not yet unlocked leaves the screen on hero selection instead of starting
		// a run.
		p.tapRect("rectPlayButton", 0);
		p.waitMs(200);
		assertEquals("hero 1 is locked", 5, s.subScreen);
		p.tapCanvas((Integer) Player.get(s, "iSelectHeroArrowLeftX"), arrowY);
		p.waitMs(800);
		assertEquals(0, s.iSelectedHero);
		// BACK from hero selection returns to the main menu.
		p.back();
		assertTrue(p.waitFor(1, 0, 500));
	}

	@Test
	public void safeChopsScoreAndRefillEnergy() {
		Player p = new Player().toGame();
		Game game = p.game();
		// RulesTest checks that a new tree's first three parts have no branch, so a first tap on
		// the left quarter scores.
		p.tapCanvas(MainCanvas.WIDTH / 4, MainCanvas.HEIGHT / 2);
		assertEquals(ScreenMain.GAME_MAIN, p.screen().subScreen);
		boolean bFlying = false;
		// Read straight after the tap, before any wait, so the chop animation must already have
		// started.
		for (Object chop : (Object[]) Player.get(game, "chopAnimations")) {
			bFlying |= ((ChopAnimation) chop).isInProgress();
		}
		assertTrue("the chopped part flies off", bFlying);
		p.waitMs(200);
		assertEquals(1, game.getScore());
		// Two energy samples 200 ms apart, with no chop between them, must show a fall.
		int energy = (Integer) Player.get(game, "actEnergy");
		p.waitMs(200);
		assertTrue("the bar drains", (Integer) Player.get(game, "actEnergy") < energy);
		energy = (Integer) Player.get(game, "actEnergy");
		assertEquals(2, p.chopSafe());
		// The check allows for up to 6 × 6 = 36 units of drain during chopSafe's waits.
		assertTrue("a chop refills it", (Integer) Player.get(game, "actEnergy") > energy - 6 * 6);
		assertEquals(3, p.chopSafe());
		assertFalse(game.isGameOver());
	}

	@Test
	public void branchOnHeroSideEndsRunWithResult() {
		Player p = new Player().toGame();
		p.chopIntoBranch();
		assertTrue(p.game().isGameOver());
		// The game is over at once, but the screen reaches GAME_OVER only within 3 s.
		assertTrue(p.waitFor(2, ScreenMain.GAME_OVER, 3000));
		long end = System.currentTimeMillis() + 4000;
		// Waits up to 4 s for the result display to pass step 2, after which the best score shown
		// must equal this run's score.
		while (p.screen().iResultStep <= 2 && System.currentTimeMillis() < end) {
			p.waitMs(50);
		}
		assertEquals(p.game().getScore(), p.screen().iBestScore);
		p.back();
		assertTrue("back goes to hero selection", p.waitFor(1, 5, 500));
	}

	@Test
	public void progressSurvivesRestart() {
		Player p = new Player().toGame();
		// Set before the run ends, so the profile saved with the result carries hero 2.
		Profile.iUnlockedHero = 2;
		p.chopIntoBranch();
		// The first three parts are free, so at least three scoring chops come before the fatal
		// one and the score is above 0.
		int score = p.game().getScore();
		assertTrue(score > 0);
		// Overwritten in memory so that only the reload done by the fresh start below can bring
		// the stored values back.
		Profile.iBestScore = -1;
		Profile.iUnlockedHero = -1;
		new Player();
		assertEquals(score, Profile.iBestScore);
		assertEquals(2, Profile.iUnlockedHero);
	}

	@Test
	public void soundSwitchShowsLabelStopsMusicAndIsSaved() {
		Player p = new Player().toMenu();
		p.waitMs(200);
		assertTrue(p.musicPlaying(Sounds.MUSIC_MENU));
		// Menu item 2 toggles sound at once: the flag, the music and the item's second label
		// change without a wait.
		p.tapRect("rectMenuItems", 2);
		assertFalse(Profile.bMusic);
		assertFalse(p.musicPlaying(Sounds.MUSIC_MENU));
		assertEquals("OFF", ((String[]) Player.get(p.screen(), "sTextPom"))[1]);
		// A restart reads the saved choice. This Player is dropped, and a third start turns sound
		// back on.
		new Player().toMenu();
		assertFalse("the choice is read at the next start", Profile.bMusic);
		p = new Player().toMenu();
		p.tapRect("rectMenuItems", 2);
		p.waitMs(200);
		assertTrue(Profile.bMusic);
		assertTrue(p.musicPlaying(Sounds.MUSIC_MENU));

		// A name outside the loaded list must return without throwing.
		SoundManager.playSfx("missing.ogg");
		// As on a device, prepareAsync throws in a state that does not allow it.
		ShadowMediaPlayer music = shadowOf(((MediaPlayer[]) Player.get(SoundManager.class, "apPlayers"))[Sounds.MUSIC_MENU]);
		music.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		MainCanvas.soundManager.Stop();
		// Played once, the track ends within the 1500 ms of looper time idled below, since that is
		// longer than its 1000 ms length.
		MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, 1);
		p.waitMs(100);
		assertTrue(p.musicPlaying(Sounds.MUSIC_MENU));
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertFalse("a track played once has ended", p.musicPlaying(Sounds.MUSIC_MENU));
		MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, 1);
		// Reaching PREPARING under the emulated state checks, rather than throwing, shows that
		// Play can start a track that has already completed.
		assertEquals("and is prepared to play again", ShadowMediaPlayer.State.PREPARING, music.getState());
	}

	@Test
	public void instructionsWrapAndScroll() {
		Player p = new Player().toMenu();
		// Menu item 1 opens the instructions dialog, sub-screen 1.
		p.tapRect("rectMenuItems", 1);
		assertTrue(p.waitFor(1, 1, 500));
		ScreenMain s = p.screen();
		assertTrue("more text than the dialog shows", (Integer) Player.get(s, "iInstructionsMaxShiftY") > 0);
		int top = (Integer) Player.get(s, "iInstructionsCenterY");
		// Five moves 16 ms apart give the release a speed, so the text keeps scrolling after the
		// finger lifts; the bounds on the shift read 300 ms later allow for that.
		p.drag(MainCanvas.WIDTH / 2, top + 100, MainCanvas.WIDTH / 2, top - 100);
		p.waitMs(300);
		int shift = (Integer) Player.get(s, "iInstructionsShiftY");
		assertTrue("the drag scrolled, with inertia: " + shift, shift > 220 && shift < 400);
		// A point 40 canvas pixels below the dialog's top edge hits the upper arrow.
		p.tapCanvas(MainCanvas.WIDTH / 2, top - (Integer) Player.get(s, "iInstructionsHeight") / 2 + 40);
		assertTrue("the upper arrow scrolls back", (Integer) Player.get(s, "iInstructionsShiftY") < shift);
		p.back();
		assertTrue(p.waitFor(1, 0, 500));
	}

	@Test
	public void aboutShowsNameAndVersion() {
		Player p = new Player().toMenu();
		// Menu item 3 opens About, sub-screen 2, and its right soft button closes it.
		p.tapRect("rectMenuItems", 3);
		assertTrue(p.waitFor(1, 2, 500));
		String[] texts = (String[]) Player.get(p.screen(), "sTextPom");
		assertEquals("TREE CHOPPER", texts[0]);
		assertEquals("VERSION 1.0.0", texts[1]);
		p.tapRightButton();
		assertTrue(p.waitFor(1, 0, 500));
	}

	@Test
	public void pauseMenuAndResumeWithCountdown() {
		Player p = new Player().toGame();
		p.chopSafe();
		// During a run, the right soft button opens the pause menu. Its item 2 asks before
		// quitting, and the right button there answers no.
		p.tapRightButton();
		assertTrue(p.waitFor(2, ScreenMain.GAME_PAUSE, 500));
		p.tapRect("rectPauseItems", 2);
		assertTrue("QUIT TO MENU asks", p.waitFor(2, ScreenMain.GAME_QUIT_TO_MENU, 500));
		p.tapRightButton();
		assertTrue(p.waitFor(2, ScreenMain.GAME_PAUSE, 500));
		// BACK resumes through the GAME_READY countdown, which is still running after 1.5 s and
		// gives way to play within 2.5 s more; the score then carries on from 1 to 2.
		p.back();
		assertTrue(p.waitFor(2, ScreenMain.GAME_READY, 500));
		p.waitMs(1500);
		assertEquals("the countdown runs", ScreenMain.GAME_READY, p.screen().subScreen);
		assertTrue(p.waitFor(2, ScreenMain.GAME_MAIN, 2500));
		assertEquals(2, p.chopSafe());
	}

	@Test
	public void quitAsksThenClosesTheActivity() {
		Player p = new Player().toMenu();
		// BACK on the main menu opens the quit question, sub-screen 4. The right button answers
		// no; the left button answers yes and finishes the activity.
		p.back();
		assertTrue(p.waitFor(1, 4, 500));
		p.tapRightButton();
		assertTrue(p.waitFor(1, 0, 500));
		p.tapRightButton();
		assertTrue(p.waitFor(1, 4, 500));
		assertFalse(p.activity.isFinishing());
		p.tapLeftButton();
		assertTrue(p.activity.isFinishing());
	}

	@Test
	public void moreGamesOpensTheLinkAndCloses() {
		Player p = new Player().toMenu();
		// Menu item 4 asks about more games in sub-screen 3. Yes starts a VIEW intent for the
		// localised link and finishes the activity.
		p.tapRect("rectMenuItems", 4);
		assertTrue(p.waitFor(1, 3, 500));
		p.back();
		assertTrue("BACK answers no", p.waitFor(1, 0, 500));
		p.tapRect("rectMenuItems", 4);
		assertTrue(p.waitFor(1, 3, 500));
		p.tapLeftButton();
		Intent intent = shadowOf(p.activity).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://localhost/games/en", intent.getDataString());
		assertTrue(p.activity.isFinishing());
	}

	@Test
	public void leavingPausesTheRunAndStopsSound() {
		Player p = new Player().toGame();
		p.chopSafe();
		assertTrue(p.musicPlaying(Sounds.MUSIC_GAME));
		// Pausing the activity puts the run in its pause menu and stops the game music. The pause
		// menu's own music must stay silent until the activity resumes.
		p.pause();
		assertEquals(ScreenMain.GAME_PAUSE, p.screen().subScreen);
		assertFalse(p.musicPlaying(Sounds.MUSIC_GAME));
		p.waitMs(300);
		assertFalse(p.musicPlaying(Sounds.MUSIC_MENU));
		p.resume();
		p.waitMs(200);
		assertTrue("the pause menu's music plays again", p.musicPlaying(Sounds.MUSIC_MENU));
	}

	@Test
	@Config(qualifiers = "de-w480dp-h800dp-mdpi")
	public void germanDeviceGetsGermanTexts() {
		// The German locale selects langCode "de", and with it the German menu texts and link.
		Player p = new Player().toMenu();
		assertEquals("de", Resources.langCode);
		assertEquals("SPIELEN", ((String[]) Player.get(p.screen(), "sTextMenu"))[0]);
		assertEquals("http://localhost/games/de", Player.get(p.screen(), "link"));
	}

	@Test
	@Config(qualifiers = "w240dp-h320dp-mdpi")
	public void smallScreenUsesSmallArt() {
		// A 240×320 dp mdpi screen gives a 240×320 canvas, the 240x320 art directory and a
		// 16-pixel-high number font.
		new Player().toGame().chopSafe();
		assertEquals(240, MainCanvas.WIDTH);
		assertEquals(320, MainCanvas.HEIGHT);
		assertEquals("/240x320/", Player.get(Resources.class, "graphicsBaseDir"));
		assertEquals(16, Resources.resGFonts[Resources.GFONT_NUMBERS].getHeight());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void largeScreenUsesReplacementSize() {
		// A 360×640 dp xxhdpi screen is 1080×1920 pixels. The canvas gets 480×854, the base
		// directory is 480x800, and images load from the 1080x1920 display directory, whose menu
		// background is 1080 pixels wide.
		new Player().toGame().chopSafe();
		assertEquals(480, MainCanvas.WIDTH);
		assertEquals(854, MainCanvas.HEIGHT);
		assertEquals("/480x800/", Player.get(Resources.class, "graphicsBaseDir"));
		assertEquals("/1080x1920/", Player.get(Resources.class, "graphicsDisplayDir"));
		assertEquals(1080, Resources.resImgs[Resources.IMG_BG_MENU].getWidth());
	}
}
