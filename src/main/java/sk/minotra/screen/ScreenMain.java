/*
 * Runs the app's screen flow as a two-level state machine: `screen` picks intro, menu or game, and
 * `subScreen` picks a page within it. `update` advances timers and animations each tick, and
 * `paint` draws the page for the current state. Key and pointer handlers change state through
 * `nextScreen`, which does per-state setup and then calls `setTexts` to load that page's strings
 * into shared arrays. Startup is a chain: `beforeShow`, `initGraphics`, `initIntro`, two timed
 * intro pages, then `init`, which builds every layout rectangle and the `Game` object. `bLoading`
 * makes `update` and `keyReleased` do nothing while resources or text are being prepared.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.MainCanvas;
import sk.minotra.Profile;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.X;
import sk.minotra.fx.SoundManager;
import sk.minotra.game.Game;
import sk.minotra.graphics.GFont;
import sk.minotra.text.PreparedText;
import sk.minotra.util.RandomNum;
import sk.minotra.util.Rectangle;

public class ScreenMain implements IScreen {
	/**
	 * Canvas that hosts this screen; `update` checks `isInterrupted` on it before doing any work
	 * and asks it to repaint at the end.
	 */
	public MainCanvas mainCanvas;

	/**
	 * Hero count; `iSelectedHero` ranges from 0 to `MAX_HEROES - 1`, and `strHeroes` and
	 * `imgHeroes` are indexed by it directly, so both must hold this many entries.
	 */
	public static final byte MAX_HEROES = 4;
	private static final String[] strHeroes = { "VIKING", "CYCLOP", "ROME SOLDIER", "MINOTAUR" };

	// links
	String link;
	/**
	 * Option list read from an app property in `initTexts`, or null when the lookup throws;
	 * `containParam` looks for a "menu" entry in it, which together with a non-null `link` enables
	 * the extra menu item.
	 */
	String buysetup;

	/**
	 * Scale factor set by `setOnePixel` from the canvas size: 1 below 240x320, otherwise 2, 3 or 4
	 * by width band.
	 */
	public static int onePixel;
	/**
	 * Fill colour for the intro background and for the full-screen flash drawn by `paintFlash`.
	 */
	private static final int BG_COLOR = 0x8ABDE7;
	/**
	 * Countdown loaded into `delay` for each timed intro page, in the same units as the `lTick`
	 * passed to `update`.
	 */
	private static final int DELAY_TIME = 3000;

	/**
	 * Top-level states held in `screen`; the sub-screen values below overlap between groups, so a
	 * `subScreen` value only has meaning together with `screen`.
	 */
	public final byte SCREEN_INTRO = 0;
	public final byte SCREEN_MENU = 1;
	public final byte SCREEN_GAME = 2;

	public final byte INTRO_INIT_GRAPHICS = 0;
	public final byte INTRO_INIT = 1;
	public final byte INTRO_LOGO_INLOGIC = 2;
	public final byte INTRO_SPLASH = 5;

	public final byte MENU_MAIN = 0;
	public final byte MENU_INSTRUCTIONS = 1;
	public final byte MENU_ABOUT = 2;
	public final byte MENU_MORE_GAMES = 3;
	public final byte MENU_QUIT = 4;
	public final byte MENU_SELECT_HERO = 5;

	public static final byte GAME_READY = 0;
	public static final byte GAME_MAIN = 1;
	public static final byte GAME_OVER = 2;
	public static final byte GAME_PAUSE = 3;
	public static final byte GAME_INSTRUCTIONS = 4;
	public static final byte GAME_QUIT_TO_MENU = 5;

	/**
	 * Menu item IDs double as indexes into `sTextMenu` and `rectMenuItems`; the item that needs
	 * the app properties is last, so `initTexts` can hide it by lowering `iMenuItemsTotal` by one.
	 */
	final byte ID_MENU_PLAY = 0;
	final byte ID_MENU_INSTRUCTIONS = 1;
	final byte ID_MENU_SOUND = 2;
	final byte ID_MENU_ABOUT = 3;
	final byte ID_MENU_MORE_GAMES = 4;
	final byte ID_MENU_ITEMS_TOTAL = 5;

	/**
	 * Pause items reuse slots 0 to 2 of `sTextMenu`; `setTexts` overwrites those slots with pause
	 * labels on entering `GAME_PAUSE`.
	 */
	final byte ID_PAUSE_SOUND = 0;
	final byte ID_PAUSE_INSTRUCTIONS = 1;
	final byte ID_PAUSE_QUIT_TO_MENU = 2;
	final byte ID_PAUSE_ITEMS_TOTAL = 3;

	public GFont fontMain1;
	public GFont fontMain2;
	public GFont fontNumbers;
	public GFont fontNumbersBig;

	Image imgTitle;
	Image imgLogoInlogic;
	Image imgSplash;
	public Image imgBtnPause;
	Image imgBtnOk;
	Image imgBtnCancel;
	Image imgBtnBack;
	Image imgBtnQuit;
	Image imgBgMenu;
	Image imgShadowMenu;
	Image imgLock;
	/**
	 * Current top-level state; it is changed only through `nextScreen` or `beforeShow`.
	 */
	private int screen;
	public int subScreen;

	/**
	 * Remaining wait on a timed intro page; `update` subtracts each tick, and a tap or key lowers
	 * it to at most 100.
	 */
	private int delay;
	/**
	 * Vertical margin around the title image, one thirty-second of the canvas height, set in
	 * `init`.
	 */
	int iOffsetTitle;
	private int iMenuItemSpaceY;
	private int iTitleY;
	private int iMenuItemsTotal;
	private int iSelectedMenuItem;
	/**
	 * `iShiftX` swings between plus and minus two `iShiftStep`, and `iShiftDirection` holds which
	 * way it is moving; the hero arrows and a selected menu button are offset by it to make them
	 * wiggle.
	 */
	private int iShiftDirection;
	private int iShiftStep;
	public int iShiftX;
	private int menuButtonH;
	private int menuButtonW;
	/**
	 * The title slides from `iMenuStartY`, fully above the screen, down to `iMenuEndY`, moving
	 * `iMenuStepY` per `updateMenu` call.
	 */
	int iMenuStartY;
	int iMenuStepY;
	int iMenuEndY;
	public Sprite sprDialog;
	public Sprite sprDialog2;
	Sprite sprButton;
	Sprite sprArrow;
	Sprite sprArrow02;
	Sprite sprStars;
	private int iTitleAreaH;
	private int iTitleX;
	
	/**
	 * Index of the hero shown on the selection page. `iHeroShiftX` is the carousel offset
	 * subtracted from the image x, `iHeroShift` is how far it moves per tick, and the carousel
	 * takes `iHeroShiftSteps` ticks to move one hero width.
	 */
	public int iSelectedHero;
	private int iHeroShift;
	private int iHeroShiftX;
	private int iHeroShiftSteps = 8;
	/**
	 * Lets `updateShift` act only on every second call.
	 */
	private int updateCounter = 0;

	/**
	 * Selection page layout computed in `init`: dialog centre and size, the name's y, image
	 * top-left, and arrow positions.
	 */
	private int iSelectHeroDialogY;
	private int iSelectHeroDialogHeight;
	private int iSelectHeroFontY;
	private int iSelectHeroImgX;
	private int iSelectHeroImgY;
	private int iSelectHeroArrowLeftX;
	private int iSelectHeroArrowRightX;
	private int iSelectHeroArrowY;
	private int iSelectHeroDialogWidth;

	boolean bMoreGames = false;
	boolean bLoading = false;
	boolean bFlash = false;
	/**
	 * Carousel phase: 0 idle; 1 or 2 slide the current hero out toward the previous or next one;
	 * -1 or -2 slide the new hero back to the centre after the index has changed.
	 */
	int iChangeSelectedHero = 0;

	/**
	 * Medal images are indexed by `iMedal`; `MAX_MEDALS` is a compile-time constant, so the
	 * forward reference to it works.
	 */
	Image[] imgHeroes = new Image[MAX_HEROES];
	Image[] imgMedals = new Image[MAX_MEDALS];

	/**
	 * Game backgrounds indexed by `Game.iEnviroment`; `initGraphics` fills slots 0 to 2.
	 */
	Image[] imgBg = new Image[Game.TOTAL_ENVIROMENTS];

	private int iEnviroment;

	/**
	 * Result-screen animation: `iResultStep` rises from 0 to 5, one step per 250 accumulated ticks
	 * in `iResultCounter`, and holds at step 2 while the score, best score and medal catch up.
	 */
	public int iResultStep = 0;
	private int iResultCounter = 0;

	/**
	 * Instructions scrolling: `iTextShiftY` is a per-tick velocity that drags feed, and
	 * `iInstructionsShiftY` is the scroll offset in pixels. That offset is clamped to 0 through
	 * `iInstructionsMaxShiftY`, and `iTextLines` is the number of wrapped lines.
	 */
	private int iTextShiftY = 0;
	private int iInstructionsShiftY = 0;
	private int iInstructionsMaxShiftY = 0;
	boolean bDragInstructions = false;
	private int iTextLines = 1;

	private int iInstructionsCenterY;
	private int iInstructionsWidth;
	private int iInstructionsHeight;

	private int iAboutCenterY;
	private int iAboutWidth;
	private int iAboutHeight;

	private int iResultTableCenterY;
	private int iResultTableWidth;
	private int iResultTableHeight;

	/**
	 * Shared labels for the current menu page; main menu and pause menu each refill them in
	 * `setTexts`.
	 */
	String[] sTextMenu = new String[ID_MENU_ITEMS_TOTAL];
	Rectangle[] rectMenuItems;
	Rectangle[] rectPauseItems;
	Rectangle rectTitle;
	Rectangle rectTitleCenter;
	Rectangle rectExitGame;

	Rectangle rectPlayButton;

	/**
	 * Strings for the current page. `sTextPom` is reused for on/off labels, about lines,
	 * instructions text and result labels depending on the page, and `prepText` holds whichever
	 * wrapped text the page draws.
	 */
	public String sTextInfo;
	String sTextButton;
	String sTextTitle;
	String sTextPom[] = new String[3];
	PreparedText prepText;

	/**
	 * Score currently shown on the result screen; `updateResult` counts it up toward
	 * `game.getScore()`.
	 */
	private int iScoreShowed;
	/**
	 * Best score and medal as shown; they trail `Profile` until the result animation copies the
	 * new values over.
	 */
	public int iBestScore;
	static final byte MAX_MEDALS = 4;
	public int iMedal;

	private Game game;
	/**
	 * Flash timer: `updateFlash` adds elapsed ticks and ends the flash once the total reaches
	 * `maxFlashTime`.
	 */
	int actFlashTime = 0;
	int maxFlashTime = 120;

	/**
	 * True from an arrow tap until the hero index actually changes; `play` does nothing while it
	 * is set.
	 */
	boolean bChangingHero = false;
	/**
	 * True from `play` until `GAME_MAIN` is first entered; `GAME_READY` starts chopping on a touch
	 * only while it is set.
	 */
	public boolean bNewGame = true;

	public ScreenMain(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;
		// Reads the canvas size, so `MainCanvas.WIDTH` and `HEIGHT` must be set before this object
		// is built.
		setOnePixel();
	}

	/**
	 * Picks the scale from the width once the screen is at least 240x320. For example, 360x640
	 * gives 2, 480x800 gives 3 because 480 is not below 480, and 200x300 gives 1.
	 */
	private void setOnePixel() {
		if (MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 320) {
			if (MainCanvas.WIDTH < 2 * 240) {
				onePixel = 2;
			} else if (MainCanvas.WIDTH < 3 * 240) {
				onePixel = 3;
			} else {
				onePixel = 4;
			}
		} else {
			onePixel = 1;
		}
	}

	/**
	 * Advances one tick for the current state, then the flash, then asks for a repaint; nothing
	 * happens while interrupted or loading.
	 */
	public void update(long lTick) {
		if (mainCanvas.isInterrupted() || bLoading)
			return;

		switch (screen) {
		case SCREEN_INTRO:
			switch (subScreen) {
			case INTRO_INIT_GRAPHICS:
				// Each intro step ends by calling `nextScreen` for the following step, so
				// successive updates walk the chain: graphics, intro setup, logo, splash, then
				// `init`.
				initGraphics();
				break;

			case INTRO_INIT:
				initIntro();
				break;

			case INTRO_LOGO_INLOGIC:
				if (delay > 0) {
					// `delay` is an int, so the compound assignment narrows the long tick; the
					// page changes on the first tick after `delay` reaches 0 or below.
					delay -= lTick;
				} else {
					nextScreen(SCREEN_INTRO, INTRO_SPLASH);
				}
				break;
			case INTRO_SPLASH:
				if (delay > 0) {
					delay -= lTick;
				} else {
					// `init` lays out the menus and ends by switching to `MENU_MAIN`.
					init();
				}
				break;
			}

			break;

		case SCREEN_MENU:
			switch (subScreen) {
			case MENU_MAIN:
				updateMenu(lTick);
				break;
			case MENU_INSTRUCTIONS:
				updateInstructions();
				break;
			case MENU_SELECT_HERO:
				updateShift();
				updateChangeHero(lTick);
				break;
			}
			break;

		case SCREEN_GAME:
			// `game` is created in `init`, so this state can only be reached after `init` has run.
			game.update(lTick);
			break;
		}

		// The flash runs regardless of screen, because `play` starts it just as the state changes
		// to game.
		updateFlash(lTick);

		mainCanvas.repaint();
	}

	/**
	 * Accumulates dt while a flash is on and clears it on the first call after the total reaches
	 * 120. With dt 50 the total goes 50, 100, 150, and the next call turns the flash off.
	 */
	public void updateFlash(long dt) {
		if (bFlash) {
			if (actFlashTime < maxFlashTime) {
				actFlashTime += dt;
			} else {
				bFlash = false;
				actFlashTime = 0;
			}
		}
	}

	
	/**
	 * Moves the title down one step per call, clamped at its resting y. For example, with a title
	 * 100 high and an offset of 20: start -120, end 20, step 15; 140 pixels take ten calls, the
	 * last one clamped.
	 */
	public void updateMenu(long dt) {
		if (iTitleY < iMenuEndY) {
			iTitleY += iMenuStepY;
			if (iTitleY > iMenuEndY) {
				iTitleY = iMenuEndY;
			}
		}

	}

	/**
	 * Two-phase carousel. Moving out, the offset steps by `iHeroShift` until it passes one hero
	 * width; it then flips sign so the image re-enters from the other side, and the hero index
	 * changes. Moving in, it steps back to 0. With a 64-pixel hero, the shift is 8, so eight calls
	 * reach -64, the next call flips it to 64, and eight more return it to 0.
	 */
	public void updateChangeHero(long dt) {

		if (iChangeSelectedHero > 0) {

			if (iChangeSelectedHero == 1) {
				if (iHeroShiftX > -imgHeroes[0].getWidth()) {
					iHeroShiftX -= iHeroShift;
				} else {
					// The offset is always a whole number of `iHeroShift` steps from 0, so after
					// the flip, counting back lands on exactly 0, which the inward phase tests
					// for.
					iHeroShiftX = -iHeroShiftX;
					iChangeSelectedHero = -iChangeSelectedHero;
					// The state was just negated, so this passes the original 1 or 2.
					changeSelectedHero(-iChangeSelectedHero);
				}

			}

			else if (iChangeSelectedHero == 2) {

				if (iHeroShiftX < imgHeroes[0].getWidth()) {
					iHeroShiftX += iHeroShift;
				} else {
					iHeroShiftX = -iHeroShiftX;
					iChangeSelectedHero = -iChangeSelectedHero;
					changeSelectedHero(-iChangeSelectedHero);
				}

			}

		} else if (iChangeSelectedHero < 0) {

			if (iChangeSelectedHero == -1) {
				if (iHeroShiftX != 0) {
					iHeroShiftX -= iHeroShift;
				} else {
					iChangeSelectedHero = 0;
				}
			}

			else if (iChangeSelectedHero == -2) {
				if (iHeroShiftX != 0) {
					iHeroShiftX += iHeroShift;
				} else {
					iChangeSelectedHero = 0;
				}

			}

		}

	}
	
	 
	/**
	 * Drives the result screen only while the game reports game over. Steps advance every 250
	 * ticks, but step 2 first plays out the score count, then the best-score update with its
	 * sound, then one medal per 500 ticks. Each of those returns early, so the step counter does
	 * not move until all three match `Game` and `Profile`.
	 */
	public void updateResult(long lTick) {
		if (game.isGameOver()) {
			if (iResultStep < 5) {

				if (iResultStep == 2) {
					if (iScoreShowed != game.getScore()) {
						iResultCounter += lTick;
						if (iResultCounter >= 250) {
							// Counts up in eighths of the final score, with a minimum of 1. After
							// the first 250 ticks the counter is not reset until the total is
							// reached, so the score then rises one step per call. A score of 100
							// gives step 12: 12, 24 … 96, then 108 clamped to 100.
							int step = game.getScore() >> 3;
							if (step < 1) {
								step = 1;
							}
							iScoreShowed += step;
							if (iScoreShowed >= game.getScore()) {
								iScoreShowed = game.getScore();
								iResultCounter = 0;
							}
						}
						return;
					} else if (iBestScore != Profile.iBestScore) {
						iResultCounter += lTick;
						if (iResultCounter >= 250) {
							SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_BEST_SCORE]);
							iResultCounter = 0;
							iBestScore = Profile.iBestScore;
						}
						return;
					} else if (iMedal != Profile.iMedal) {
						iResultCounter += lTick;
						if (iResultCounter >= 500) {
							// The medal climbs one level per 500 ticks until it matches
							// `Profile.iMedal`; levels 1 to 3 each play their own sound, and other
							// values play none.
							++iMedal;
							if (iMedal > Profile.iMedal) {
								iMedal = Profile.iMedal;
							}
							switch (iMedal) {
							case 1:
								SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_MEDAL_BRONZE]);
								break;

							case 2:
								SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_MEDAL_SILVER]);
								break;

							case 3:
								SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_MEDAL_GOLD]);
								break;

							}
							iResultCounter = 0;
						}
						return;
					}
				}

				iResultCounter += lTick;
				if (iResultCounter >= 250) {
					iResultCounter = 0;
					++iResultStep;
				}

			}
		}
	}

	/**
	 * Moves the wiggle on every second call, reversing at plus or minus twice the step. With step
	 * 2 it goes 2, 4 and reverses, then 2, 0, -2, -4 and reverses.
	 */
	public void updateShift() {
		updateCounter++;
		if (updateCounter > 1) {
			updateCounter = 0;
			if (iShiftDirection > 0) {
				iShiftX += iShiftStep;
				if (iShiftX >= iShiftStep << 1) {
					iShiftDirection = -1;
				}
			} else {
				iShiftX -= iShiftStep;
				if (iShiftX <= -(iShiftStep << 1)) {
					iShiftDirection = 1;
				}
			}
		}
	}

	/**
	 * Draws the background, then the page, then the soft buttons, and the flash last so that it
	 * covers everything.
	 */
	public void paint(Graphics g) {
	

		switch (screen) {
		case SCREEN_INTRO:

			paintBgIntro(g);
			switch (subScreen) {

			case INTRO_LOGO_INLOGIC:
				paintLogoInlogic(g);
				break;
			case INTRO_SPLASH:
				paintSplash(g);
				break;

			}
			break;

		case SCREEN_MENU:
			paintBg(g);
			switch (subScreen) {
			case MENU_MAIN:
				paintLogo(g);
				paintMainMenu(g);
				break;
			case MENU_INSTRUCTIONS:
				paintInstructions(g);
				break;
			case MENU_ABOUT:
				paintAbout(g);
				break;
			case MENU_MORE_GAMES:
				paintLogo(g);
				paintMoreGames(g);
				break;
			case MENU_QUIT:
				paintLogo(g);
				paintQuit(g);
				break;
			case MENU_SELECT_HERO:
				paintSelectHero(g);
				break;

			}
			break;
		case SCREEN_GAME:
			paintBg(g);

			game.paint(g);
			break;
		}
		paintControls(g);
		paintFlash(g);
	}

	public void paintFlash(Graphics g) {

		if (bFlash) {
			g.setColor(BG_COLOR);
			g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		}
	}

	/**
	 * Chooses which soft buttons show. Confirm pages show both buttons, and results show the right
	 * button only after `iResultStep` passes 2; the same threshold gates the input handlers, so
	 * the button appears exactly when it works.
	 */
	public void paintControls(Graphics g) {
		switch (screen) {
		case SCREEN_MENU:
			switch (subScreen) {

			case MENU_MAIN:
			case MENU_SELECT_HERO:
				paintRightButton(g);
				break;
			case MENU_INSTRUCTIONS:
			case MENU_ABOUT:
				paintRightButton(g);
				break;
			case MENU_MORE_GAMES:
			case MENU_QUIT:
				paintLeftButton(g);
				paintRightButton(g);
				break;
			}
			break;

		case SCREEN_GAME:
			switch (subScreen) {
			case GAME_READY:
				paintRightButton(g);
				break;
			case GAME_MAIN:
				paintRightButton(g);
				break;
			case GAME_OVER:
				if (iResultStep > 2) {
					paintRightButton(g);
				}
				break;
			case GAME_PAUSE:
				paintRightButton(g);
				break;
			case GAME_INSTRUCTIONS:
				paintRightButton(g);
				break;
			case GAME_QUIT_TO_MENU:
				paintLeftButton(g);
				paintRightButton(g);
				break;
			}
			break;
		}

	}

	/**
	 * The left button is drawn with the OK image in the bottom-left corner on every page that
	 * shows it.
	 */
	public void paintLeftButton(Graphics g) {
		g.drawImage(imgBtnOk, 0, MainCanvas.HEIGHT - imgBtnOk.getHeight(), Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * The image depends on the page: quit on the main menu, cancel on confirm pages, pause during
	 * play, back everywhere else. Every image is anchored to the bottom-right corner.
	 */
	public void paintRightButton(Graphics g) {
		switch (screen) {
		case SCREEN_INTRO:
			g.drawImage(imgBtnCancel, MainCanvas.WIDTH - imgBtnCancel.getWidth(), MainCanvas.HEIGHT - imgBtnCancel.getHeight(), Graphics.TOP
					| Graphics.LEFT);
			break;
		case SCREEN_MENU:
			if (subScreen == MENU_MAIN) {
				g.drawImage(imgBtnQuit, MainCanvas.WIDTH - imgBtnQuit.getWidth(), MainCanvas.HEIGHT - imgBtnQuit.getHeight(), Graphics.TOP
						| Graphics.LEFT);
			} else if (subScreen == MENU_QUIT || subScreen == MENU_MORE_GAMES) {
				g.drawImage(imgBtnCancel, MainCanvas.WIDTH - imgBtnCancel.getWidth(), MainCanvas.HEIGHT - imgBtnCancel.getHeight(),
						Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawImage(imgBtnBack, MainCanvas.WIDTH - imgBtnBack.getWidth(), MainCanvas.HEIGHT - imgBtnBack.getHeight(), Graphics.TOP
						| Graphics.LEFT);
			}
			break;
		case SCREEN_GAME:
			if (subScreen == GAME_READY || subScreen == GAME_MAIN) {
				g.drawImage(imgBtnPause, MainCanvas.WIDTH - imgBtnPause.getWidth(), MainCanvas.HEIGHT - imgBtnPause.getHeight(),
						Graphics.TOP | Graphics.LEFT);
			} else if (subScreen == GAME_QUIT_TO_MENU) {
				g.drawImage(imgBtnCancel, MainCanvas.WIDTH - imgBtnCancel.getWidth(), MainCanvas.HEIGHT - imgBtnCancel.getHeight(),
						Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawImage(imgBtnBack, MainCanvas.WIDTH - imgBtnBack.getWidth(), MainCanvas.HEIGHT - imgBtnBack.getHeight(), Graphics.TOP
						| Graphics.LEFT);
			}
			break;

		}
	}

	public void paintBgIntro(Graphics g) {
		g.setColor(BG_COLOR);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
	}

	public void paintLogoInlogic(Graphics g) {
		g.drawImage(imgLogoInlogic, (MainCanvas.WIDTH >> 1) - (imgLogoInlogic.getWidth() >> 1), (MainCanvas.HEIGHT >> 1)
				- (imgLogoInlogic.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
	}

	public void paintSplash(Graphics g) {
		g.drawImage(imgSplash, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * In the game, the background is chosen by `Game.iEnviroment`, which must be a filled index of
	 * `imgBg`.
	 */
	public void paintBg(Graphics g) {
		if (screen == SCREEN_GAME) {
			g.drawImage(imgBg[Game.iEnviroment], 0, 0, Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawImage(imgBgMenu, 0, 0, Graphics.TOP | Graphics.LEFT);
		}

	}

	public void paintLogo(Graphics g) {
		g.drawImage(imgTitle, iTitleX, iTitleY, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * The sound item gets an on or off suffix from `sTextPom`, which `setTexts` fills for
	 * `MENU_MAIN`.
	 */
	public void paintMainMenu(Graphics g) {
		for (int i = 0; i < iMenuItemsTotal; ++i) {
			String s = sTextMenu[i];
			if (screen == SCREEN_MENU && subScreen == MENU_MAIN && i == ID_MENU_SOUND) {
				s += " " + (Profile.bMusic ? sTextPom[0] : sTextPom[1]);
			}
			paintMenuButton(g, rectMenuItems[i], s, false);
		}
	}

	/**
	 * Reads slots 0 to 2 of `sTextMenu`, which hold pause labels only after `setTexts` has run for
	 * `GAME_PAUSE`.
	 */
	public void paintPauseMenu(Graphics g) {
		for (int i = 0; i < ID_PAUSE_ITEMS_TOTAL; ++i) {
			String s = sTextMenu[i];
			if (screen == SCREEN_GAME && subScreen == GAME_PAUSE && i == ID_PAUSE_SOUND) {
				s += " " + (Profile.bMusic ? sTextPom[0] : sTextPom[1]);
			}
			paintMenuButton(g, rectPauseItems[i], s, false);
		}
	}

	/**
	 * Draws a button and its centred label; when selected, both move by the current wiggle offset.
	 * The -1 raises the text one pixel above true centre.
	 */
	public void paintMenuButton(Graphics g, Rectangle rect, String s, boolean bSelected) {
		int pomShiftX = 0;
		if (bSelected) {
			pomShiftX = iShiftX;
		}
		paintTable(g, sprButton, rect.getCenterX() + pomShiftX, rect.getCenterY(), rect.width, rect.height);
		fontMain2.drawString(g, s.toCharArray(), rect.getCenterX() - (fontMain2.stringWidth(s.toCharArray()) >> 1) + pomShiftX,
				rect.getCenterY() - (fontMain2.getHeight() >> 1) - 1, Graphics.TOP | Graphics.LEFT);
	}

	public void paintInstructions(Graphics g) {
		paintButton(g, rectTitle, sTextTitle, true);

		paintTable(g, sprDialog2, MainCanvas.WIDTH >> 1, iInstructionsCenterY, iInstructionsWidth, iInstructionsHeight);

		// `setTexts` rebuilds `prepText` with `bLoading` set, so the text is skipped until that
		// has finished.
		if (!bLoading) {
			paintInstructionsText(g);
		}

	}

	/**
	 * Applies the scroll velocity to the offset and clamps the offset to 0 through the maximum.
	 * While not dragging, the velocity decays by a sixty-fourth of the screen height per tick;
	 * while dragging, it is zeroed so that only new drag movement counts. At height 320 the decay
	 * is 5, so a velocity of 12 moves the text 12, 7, then 2 pixels.
	 */
	public void updateInstructions() {
		if (iTextShiftY < 0) {
			if (iInstructionsShiftY > 0) {

				iInstructionsShiftY += iTextShiftY;
				if (iInstructionsShiftY <= 0) {
					iInstructionsShiftY = 0;
					iTextShiftY = 0;
				} else {
					if (bDragInstructions) {
						iTextShiftY = 0;
					} else {
						iTextShiftY += (MainCanvas.HEIGHT >> 6);
						if (iTextShiftY > 0) {
							iTextShiftY = 0;
						}
					}
				}
			} else {
				iTextShiftY = 0;
			}
		}

		if (iTextShiftY > 0) {
			if (iInstructionsShiftY < iInstructionsMaxShiftY) {
				iInstructionsShiftY += iTextShiftY;
				if (iInstructionsShiftY >= iInstructionsMaxShiftY) {

					iInstructionsShiftY = iInstructionsMaxShiftY;
					iTextShiftY = 0;
				} else {
					if (bDragInstructions) {
						iTextShiftY = 0;
					} else {
						iTextShiftY -= (MainCanvas.HEIGHT >> 6);
						if (iTextShiftY < 0) {
							iTextShiftY = 0;
						}
					}
				}
			} else {
				iTextShiftY = 0;
			}
		}

	}

	/**
	 * Strict hit test against the instructions dialog box; it starts and ends drag scrolling.
	 */
	public boolean isPressedInstructionsText(int x, int y) {
		return x > (MainCanvas.WIDTH >> 1) - (iInstructionsWidth >> 1) && x < (MainCanvas.WIDTH >> 1) + (iInstructionsWidth >> 1)
				&& y > iInstructionsCenterY - (iInstructionsHeight >> 1) && y < iInstructionsCenterY + (iInstructionsHeight >> 1);
	}

	/**
	 * The text window is the dialog inset by three arrow heights top and bottom. An up arrow
	 * (frame 1) appears only when scrolled down, and a down arrow only when more text remains
	 * below. The clip cuts lines at the window edges, and lines not wholly inside the dialog box
	 * are skipped.
	 */
	public void paintInstructionsText(Graphics g) {
		int iTextYUp = iInstructionsCenterY - (iInstructionsHeight >> 1) + (sprArrow.getHeight() * 3);
		int iTextYDown = iInstructionsCenterY + (iInstructionsHeight >> 1) - (sprArrow.getHeight() * 3);

		if (iInstructionsShiftY > 0) {
			sprArrow.setFrame(1);
			sprArrow.setPosition((MainCanvas.WIDTH >> 1) - (sprArrow.getWidth() >> 1), iTextYUp - sprArrow.getHeight()
					- (sprArrow.getHeight() >> 1) - 1);
			sprArrow.paint(g);
		}

		if (iInstructionsShiftY < iInstructionsMaxShiftY) {
			sprArrow.setFrame(0);
			sprArrow.setPosition((MainCanvas.WIDTH >> 1) - (sprArrow.getWidth() >> 1),
					(sprArrow.getHeight() >> 1) + iTextYDown + 1);
			sprArrow.paint(g);
		}

		g.setClip(0, iTextYUp, MainCanvas.WIDTH, iTextYDown - iTextYUp);
		for (int i = 0; i < iTextLines; ++i) {
			// Line i sits i line heights below the window top, moved up by the scroll offset.
			int lineY = fontMain1.getHeight() * i + iTextYUp - iInstructionsShiftY;
			if (lineY > (iInstructionsCenterY - (iInstructionsHeight >> 1))
					&& ((fontMain1.getHeight() + lineY) < (iInstructionsCenterY + (iInstructionsHeight >> 1)))) {
				fontMain1.drawString(g, prepText.getText(i).toCharArray(), MainCanvas.WIDTH >> 1, lineY, 80);
			}
		}
		// The clip is restored to the full screen so later drawing is not cut off.
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

	}

	public void paintAbout(Graphics g) {
		paintButton(g, rectTitle, sTextTitle, true);

		paintTable(g, sprDialog2, MainCanvas.WIDTH >> 1, iAboutCenterY, iAboutWidth, iAboutHeight);

		// The block is the logo, half a line of gap, then two text lines; it is centred on the
		// dialog's centre.
		int pomHeight = imgLogoInlogic.getHeight() + (fontMain1.getHeight() << 1) + (fontMain1.getHeight() >> 1);

		int pomY = iAboutCenterY - (pomHeight >> 1);
		g.drawImage(imgLogoInlogic, (MainCanvas.WIDTH >> 1) - (imgLogoInlogic.getWidth() >> 1), pomY, Graphics.TOP | Graphics.LEFT);
		pomY += imgLogoInlogic.getHeight() + (fontMain1.getHeight() >> 1);
		fontMain1.drawString(g, sTextPom[0].toCharArray(),
				(MainCanvas.WIDTH >> 1) - (fontMain1.stringWidth(sTextPom[0].toCharArray()) >> 1), pomY, Graphics.TOP | Graphics.LEFT);
		pomY += fontMain1.getHeight();
		fontMain1.drawString(g, sTextPom[1].toCharArray(),
				(MainCanvas.WIDTH >> 1) - (fontMain1.stringWidth(sTextPom[1].toCharArray()) >> 1), pomY, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Both confirm pages draw wrapped text from `prepText`, laid out by `setTitleCenter` in
	 * `setTexts`.
	 */
	public void paintMoreGames(Graphics g) {
		paintButton2(g, rectTitleCenter);
	}

	public void paintQuit(Graphics g) {
		paintButton2(g, rectExitGame);
	}

	public void paintQuitToMenu(Graphics g) {
		paintButton2(g, rectExitGame);
	}

	/**
	 * Clips to a window one hero wide, including half the shadow, so the sliding carousel image is
	 * cut at the window edges. Heroes and shadow are centred on the first hero's width, so images
	 * of different widths share a centre. A lock is drawn over any hero above
	 * `Profile.iUnlockedHero`, and the Play label then uses the inactive font.
	 */
	public void paintSelectHero(Graphics g) {
		paintTable(g, sprDialog2, MainCanvas.WIDTH >> 1, iSelectHeroDialogY, iSelectHeroDialogWidth, iSelectHeroDialogHeight);
		
		g.setClip(iSelectHeroImgX, iSelectHeroImgY, imgHeroes[0].getWidth(), imgHeroes[0].getHeight() + (imgShadowMenu.getHeight() >> 1));
		g.drawImage(imgShadowMenu, iSelectHeroImgX + (imgHeroes[0].getWidth() >> 1) - (imgShadowMenu.getWidth() >> 1) - iHeroShiftX,
				iSelectHeroImgY + imgHeroes[iSelectedHero].getHeight() - (imgShadowMenu.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
		g.drawImage(imgHeroes[iSelectedHero], iSelectHeroImgX + (imgHeroes[0].getWidth() >> 1) - (imgHeroes[iSelectedHero].getWidth() >> 1) 
				- iHeroShiftX, iSelectHeroImgY, Graphics.TOP | Graphics.LEFT);
		
		if (iSelectedHero > Profile.iUnlockedHero) {
			g.drawImage(imgLock, iSelectHeroImgX + (imgHeroes[0].getWidth() >> 1) - (imgLock.getWidth() >> 1)
					- iHeroShiftX, iSelectHeroImgY + (imgHeroes[iSelectedHero].getHeight() >> 1) - (imgLock.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
		}
		
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		fontMain1.drawString(g, strHeroes[iSelectedHero].toCharArray(), MainCanvas.WIDTH >> 1, iSelectHeroFontY, 96);
		paintStars(g);

		if (iSelectedHero > 0) {
			sprArrow02.setFrame(0);
			// The two arrows move by the wiggle offset in opposite directions, so they move apart
			// and together.
			sprArrow02.setPosition(iSelectHeroArrowLeftX - iShiftX, iSelectHeroArrowY);
			sprArrow02.paint(g);
		}
		// Arrows are hidden at the ends of the range.
		if (iSelectedHero != MAX_HEROES - 1) {
			sprArrow02.setFrame(1);
			sprArrow02.setPosition(iSelectHeroArrowRightX + iShiftX, iSelectHeroArrowY);
			sprArrow02.paint(g);
		}

		if (iSelectedHero > Profile.iUnlockedHero) {
			paintPlayButton(g, false);
		} else {
			paintPlayButton(g, true);

		}
	}

	/**
	 * Draws one star per hero, lit (frame 1) up to and including the selected one. The start x,
	 * two star widths plus one and a half gaps left of centre, centres a row of exactly four
	 * stars. For example, stars 20 wide give a gap of 2 and a row 86 wide starting 43 left of
	 * centre.
	 */
	public void paintStars(Graphics g) {
		int space = sprStars.getWidth() >> 3;
		if (space < 2) {
			space = 2;
		}
		int x = (MainCanvas.WIDTH >> 1) - (sprStars.getWidth() << 1) - space - (space >> 1);
		int y = iSelectHeroImgY + imgHeroes[iSelectedHero].getHeight() + (sprStars.getHeight() >> 1);
		int i = 0;
		sprStars.setFrame(1);
		for (; i <= iSelectedHero; ++i) {
			sprStars.setPosition(x, y);
			sprStars.paint(g);
			x += sprStars.getWidth() + space;
		}
		sprStars.setFrame(0);
		for (i = iSelectedHero + 1; i < MAX_HEROES; ++i) {
			sprStars.setPosition(x, y);
			sprStars.paint(g);
			x += sprStars.getWidth() + space;
		}
	}

	public void paintPlayButton(Graphics g, boolean bActive) {
		paintButton(g, rectPlayButton, sTextButton, bActive);
	}

	/**
	 * Active buttons use `fontMain2` for the label and inactive ones `fontMain1`; both are centred
	 * on the rectangle with the same one-pixel lift.
	 */
	public void paintButton(Graphics g, Rectangle rect, String s, boolean bActive) {
		paintTable(g, sprButton, rect.getCenterX(), rect.getCenterY(), rect.width, rect.height);
		if (bActive) {
			fontMain2.drawString(g, s.toCharArray(), rect.getCenterX() - (fontMain2.stringWidth(s.toCharArray()) >> 1),
					rect.getCenterY() - (fontMain2.getHeight() >> 1) - 1, Graphics.TOP | Graphics.LEFT);
		} else {
			fontMain1.drawString(g, s.toCharArray(), rect.getCenterX() - (fontMain1.stringWidth(s.toCharArray()) >> 1),
					rect.getCenterY() - (fontMain1.getHeight() >> 1) - 1, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Centres the table vertically on `rect.y`, or on the screen middle during the intro, and
	 * stacks `iTextLines` lines from `prepText` around that centre.
	 */
	public void paintButton2(Graphics g, Rectangle rect) {

		int iCenterY = rect.y;
		if (screen == SCREEN_INTRO) {
			iCenterY = MainCanvas.HEIGHT >> 1;
		}
		paintTable(g, sprButton, rect.getCenterX(), iCenterY, rect.width, rect.height);
		int textHeight = fontMain2.getHeight() * iTextLines;
		int pomY = iCenterY - (textHeight >> 1) - 1;
		for (int i = 0; i < iTextLines; ++i) {
			fontMain2.drawString(g, prepText.getText(i).toCharArray(), rect.getCenterX(), pomY, 80);
			pomY += fontMain2.getHeight();
		}
	}

	/**
	 * Nine-slice drawing from a 3x3 sprite sheet: frames 0 to 2 form the top row, 3 to 5 the
	 * middle and 6 to 8 the bottom. Height is raised to at least two tiles. With 16-pixel tiles
	 * and width 100, `countX` = (100 - 32) / 16 + 1 = 5 middle columns; the last one overlaps the
	 * right edge column rather than leaving a gap.
	 */
	public void paintTable(Graphics g, Sprite spr, int centerX, int centerY, int width, int height) {

		if (height < spr.getHeight() << 1) {
			height = spr.getHeight() << 1;
		}
		int left = centerX - (width >> 1);
		int top = centerY - (height >> 1);
		int countX = (width - (spr.getWidth() << 1)) / spr.getWidth() + 1;
		int countY = (height - (spr.getHeight() << 1)) / spr.getHeight() + 1;

		int iX;
		int iY;
		int i, j;
		// paint left necessary (sprite frames 0, 3, 6)
		iX = left;
		iY = top;
		spr.setFrame(0);
		spr.setPosition(iX, iY);
		spr.paint(g);
		for (i = 0; i < countY; ++i) {
			iY += spr.getHeight();
			spr.setFrame(3);
			spr.setPosition(iX, iY);
			spr.paint(g);
		}
		// The bottom row is pinned to the rectangle's bottom edge, so it lands exactly there even
		// when the middle rows overshoot.
		iY = top + height - spr.getHeight();
		spr.setFrame(6);
		spr.setPosition(iX, iY);
		spr.paint(g);

		// paint center necessary (sprite frames 1, 4, 7)
		for (i = 0; i < countX; ++i) {
			// Each middle column draws its top tile, `countY` middle tiles and its bottom tile.
			iX += spr.getWidth();
			iY = top;
			spr.setFrame(1);
			spr.setPosition(iX, iY);
			spr.paint(g);
			for (j = 0; j < countY; ++j) {
				iY += spr.getHeight();
				spr.setFrame(4);
				spr.setPosition(iX, iY);
				spr.paint(g);
			}
			iY = top + height - spr.getHeight();
			spr.setFrame(7);
			spr.setPosition(iX, iY);
			spr.paint(g);
		}

		// paint right necessary (sprite frames 2, 5, 8)
		iX = left + width - spr.getWidth();
		// The right column is pinned to the right edge, covering any overshoot from the middle
		// columns.
		iY = top;
		spr.setFrame(2);
		spr.setPosition(iX, iY);
		spr.paint(g);
		for (i = 0; i < countY; ++i) {
			iY += spr.getHeight();
			spr.setFrame(5);
			spr.setPosition(iX, iY);
			spr.paint(g);
		}
		iY = top + height - spr.getHeight();
		spr.setFrame(8);
		spr.setPosition(iX, iY);
		spr.paint(g);

	}

	/**
	 * Splits the dialog into two columns a quarter of the table width either side of centre. The
	 * left column holds the medal label and image; the right holds the score label, the counting
	 * score, the best label and the best score. Both blocks are centred vertically on the table
	 * centre.
	 */
	public void paintResult(Graphics g) {

		paintTable(g, sprDialog2, MainCanvas.WIDTH >> 1, iResultTableCenterY, iResultTableWidth, iResultTableHeight);

		int pomX1 = (MainCanvas.WIDTH >> 1) - (iResultTableWidth >> 2) + (sprDialog.getWidth() >> 2);
		int pomX2 = (MainCanvas.WIDTH >> 1) + (iResultTableWidth >> 2) - (sprDialog.getWidth() >> 2);
		int pomHeight1 = fontMain1.getHeight() + imgMedals[0].getHeight() + (fontMain1.getHeight() >> 2);
		int pomHeight2 = (fontMain1.getHeight() << 1) + fontMain1.getHeight() + (fontNumbers.getHeight() << 1);

		int pomShiftY = fontMain1.getHeight() >> 3;
		if (pomShiftY < 2) {
			pomShiftY = 2;
		}

		// Spanish and Portuguese move the columns left by part of a space width and shift a
		// quarter line of height from the left block to the right block.
		if (Resources.langCode.compareTo("es") == 0) {
			pomX1 -= fontMain1.getSpaceWidth() >> 1;
			pomX2 -= fontMain1.getSpaceWidth() >> 1;

			pomHeight1 -= fontMain1.getHeight() >> 2;
			pomHeight2 += fontMain1.getHeight() >> 2;
		} else if (Resources.langCode.compareTo("pt") == 0) {
			pomX1 -= fontMain1.getSpaceWidth() >> 1;
			pomX2 -= fontMain1.getSpaceWidth() >> 2;

			pomHeight1 -= fontMain1.getHeight() >> 2;
			pomHeight2 += fontMain1.getHeight() >> 2;
		}

		fontMain1.drawString(g, sTextPom[0].toCharArray(), pomX1 - (fontMain1.stringWidth(sTextPom[0].toCharArray()) >> 1),
				iResultTableCenterY - (pomHeight1 >> 1), Graphics.TOP | Graphics.LEFT);
		// `iMedal` must be a valid index into `imgMedals`, that is 0 to 3.
		g.drawImage(imgMedals[iMedal], pomX1 - (imgMedals[0].getWidth() >> 1), iResultTableCenterY + (pomHeight1 >> 1)
				- imgMedals[0].getHeight() + pomShiftY, Graphics.TOP | Graphics.LEFT);

		int pomY = iResultTableCenterY - (pomHeight2 >> 1);
		fontMain1.drawString(g, sTextPom[1].toCharArray(), pomX2 - (fontMain1.stringWidth(sTextPom[1].toCharArray()) >> 1), pomY,
				Graphics.TOP | Graphics.LEFT);

		pomY += fontMain1.getHeight() + (fontMain1.getHeight() >> 2);
		fontNumbers.drawString(g, ("" + iScoreShowed).toCharArray(),
				pomX2 - (fontNumbers.stringWidth(("" + iScoreShowed).toCharArray()) >> 1), pomY,
				Graphics.TOP | Graphics.LEFT);

		pomY += fontNumbers.getHeight() + (fontMain1.getHeight() >> 1);
		fontMain1.drawString(g, sTextPom[2].toCharArray(), pomX2 - (fontMain1.stringWidth(sTextPom[2].toCharArray()) >> 1), pomY,
				Graphics.TOP | Graphics.LEFT);

		pomY += fontMain1.getHeight() + (fontMain1.getHeight() >> 2);
		fontNumbers.drawString(g, ("" + iBestScore).toCharArray(), pomX2 - (fontNumbers.stringWidth(("" + iBestScore).toCharArray()) >> 1), pomY,
				Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Uses `sTextTitle`, which `setTexts` loads with the game-over string on entering
	 * `GAME_READY`.
	 */
	public void paintGameOverText(Graphics g) {
		if (game.isGameOver()) {
			paintButton(g, rectTitle, sTextTitle, true);
		}
	}

	/*
	 * Key (Keyboard)
	 */

	public void keyPressed(int keyCode) {
	}

	/**
	 * Raises the scroll offset by one line, so the text moves up to show lines below; the down
	 * arrow triggers it. The click sounds only when the offset actually changed.
	 */
	public void shiftTextUp() {
		if (iInstructionsShiftY < iInstructionsMaxShiftY) {

			iInstructionsShiftY += fontMain1.getHeight();
			if (iInstructionsShiftY > iInstructionsMaxShiftY) {
				iInstructionsShiftY = iInstructionsMaxShiftY;
			}
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CLICK]);
		}
	}

	/**
	 * Lowers the scroll offset by one line, clamped at 0; the up arrow triggers it.
	 */
	public void shiftTextDown() {
		if (iInstructionsShiftY > 0) {
			iInstructionsShiftY -= fontMain1.getHeight();
			if (iInstructionsShiftY < 0) {

				iInstructionsShiftY = 0;
			}
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CLICK]);
		}

	}

	/**
	 * Sets the flag and the sound manager but does not save the profile; `changeSound` does the
	 * saving.
	 */
	public void soundOn() {
		Profile.bMusic = true;
		MainCanvas.soundManager.SetSoundOn(true);
	}

	public void soundOff() {
		Profile.bMusic = false;
		MainCanvas.soundManager.SetSoundOn(false);
	}

	/**
	 * Type 1 selects the previous hero and type 2 the next, both within range; any other value
	 * only clears `bChangingHero`. It runs at the midpoint of a slide, so `play` is accepted while
	 * the new hero is still sliding in.
	 */
	public void changeSelectedHero(int iType) {
		switch (iType) {
		case 1:
			if (iSelectedHero > 0) {
				iSelectedHero--;
			}
			break;
		case 2:
			if (iSelectedHero < MAX_HEROES - 1) {
				iSelectedHero++;
			}
			break;
		}
		bChangingHero = false;

	}

	/**
	 * Toggles and saves the music flag; turning it on restarts the menu music from the beginning.
	 */
	public void changeSound() {
		Profile.bMusic = !Profile.bMusic;
		Profile.save();
		if (Profile.bMusic) {
			soundOn();
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
		} else {
			soundOff();
		}
	}

	/**
	 * Wraps the selection within the item count of the current menu, so with 4 items, 3 plus one
	 * gives 0 and 0 minus one gives 3. The screen must be menu or game: otherwise the count stays
	 * 0 and the modulo needs a positive count.
	 */
	public void changeSelectedMenuItem(int iShift) {
		int pom = 0;
		switch (screen) {
		case SCREEN_MENU:
			pom = iMenuItemsTotal;
			break;

		case SCREEN_GAME:
			pom = ID_PAUSE_ITEMS_TOTAL;
			break;
		}

		if (iShift > 0) {
			iSelectedMenuItem = (iSelectedMenuItem + 1) % pom;
		} else {
			if (iSelectedMenuItem > 0) {
				--iSelectedMenuItem;
			} else {
				iSelectedMenuItem = pom - 1;
			}
		}
	}

	/**
	 * Does nothing once the game is over. Otherwise it selects the sound item and enters the pause
	 * page, whose setup sets `game.sec`. `bMusic` false skips the music swap, which
	 * `beforeInteruption` relies on after it has stopped all audio.
	 */
	public void pause(boolean bMusic, int sourceScreen) {
		if (!game.isGameOver()) {
			iSelectedMenuItem = ID_PAUSE_SOUND;
			nextScreen(SCREEN_GAME, GAME_PAUSE);
			if (bMusic) {
				SoundManager.stopSfx();
				MainCanvas.soundManager.Stop();
				MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
			}
		}
	}

	/**
	 * Returns to `GAME_READY`, not `GAME_MAIN`, and that entry reloads the result labels the pause
	 * page overwrote. Touches in `GAME_READY` start chopping only while `bNewGame` is true.
	 */
	public void unpause() {
		nextScreen(SCREEN_GAME, GAME_READY);
		MainCanvas.soundManager.Stop();
		MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);
	}

	/*
	 * Key Released
	 */
	public void keyReleased(int keyCode) {
		// Only key code -7 is handled, and it mirrors the right soft button in each state; nothing
		// reacts while loading.
		if (bLoading) {
			return;
		}

		switch (keyCode) {

		case -7:
			switch (screen) {
			case SCREEN_INTRO:
				switch (subScreen) {
				case INTRO_LOGO_INLOGIC:
				case INTRO_SPLASH:
					// Capping the wait at 100 ends the page on a later tick instead of jumping, so
					// the page-change setup in `nextScreen` still runs.
					if (delay > 100) {
						delay = 100;
					}
					break;
				}

				break;

			case SCREEN_MENU:
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_NO]);
				switch (subScreen) {
				case MENU_MAIN:
					nextScreen(SCREEN_MENU, MENU_QUIT);
					break;
				case MENU_INSTRUCTIONS:
				case MENU_ABOUT:
					nextScreen(SCREEN_MENU, MENU_MAIN);
					break;
				case MENU_MORE_GAMES:
				case MENU_QUIT:
					nextScreen(SCREEN_MENU, MENU_MAIN);
					break;
				case MENU_SELECT_HERO:
					// Leaving hero selection resets the highlighted item to Play.
					iSelectedMenuItem = ID_MENU_PLAY;
					nextScreen(SCREEN_MENU, MENU_MAIN);
					break;
				}
				break;

			case SCREEN_GAME:
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_NO]);
				switch (subScreen) {
				case GAME_READY:
					pause(true, GAME_READY);
					break;
				case GAME_MAIN:
					if (!game.isGameOver()) {
						pause(true, GAME_MAIN);
					}
					break;
				case GAME_OVER:
					// Same threshold as the drawn button: results can be left only after step 2.
					if (iResultStep > 2) {
						SoundManager.stopSfx();
						nextScreen(SCREEN_MENU, MENU_SELECT_HERO);
						MainCanvas.soundManager.Stop();
						MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
					}
					break;
				case GAME_PAUSE:
					unpause();
					break;
				case GAME_INSTRUCTIONS:
					nextScreen(SCREEN_GAME, GAME_PAUSE);
					break;
				case GAME_QUIT_TO_MENU:
					nextScreen(SCREEN_GAME, GAME_PAUSE);
					break;
				}
				break;
			}
			break;

		}

	}

	public void moreGames() {
		X.singleton.requestLink(link);
	}

	public void quit() {
		X.quitApp();
	}

	/*
	 * Pointer (Touch Screen) pressed, dragged, released
	 */

	public boolean isInstructionButtonUpPressed(int x, int y) {

		// The hit box is twice the arrow size in both directions, centred on the arrow column, and
		// spans the two arrow heights just above the text window. It covers the arrow drawn one
		// and a half heights above the window top.
		int iTextYUp = iInstructionsCenterY - (iInstructionsHeight >> 1) + sprArrow.getHeight() * 3;
		int iArrowX = (MainCanvas.WIDTH >> 1) - sprArrow.getWidth();
		int iArrowY = iTextYUp - (sprArrow.getHeight() << 1);
		int iWidth = sprArrow.getWidth() << 1;
		int iHeight = sprArrow.getHeight() << 1;

		return x >= iArrowX && x <= iArrowX + iWidth && y >= iArrowY && y <= iArrowY + iHeight;
	}

	public boolean isInstructionButtonDownPressed(int x, int y) {
		// The box starts at the bottom edge of the text window and extends two arrow heights down,
		// covering the down arrow drawn half a height below that edge.
		int iTextYDown = iInstructionsCenterY + (iInstructionsHeight >> 1) - sprArrow.getHeight() * 3;
		int iArrowX = (MainCanvas.WIDTH >> 1) - sprArrow.getWidth();
		int iArrowY = iTextYDown;
		int iWidth = sprArrow.getWidth() << 1;
		int iHeight = sprArrow.getHeight() << 1;

		return x >= iArrowX && x <= iArrowX + iWidth && y >= iArrowY && y <= iArrowY + iHeight;
	}

	public boolean isLeftButtonPressed(int x, int y) {
		boolean bPressed;
		{
			// The hit area is the OK image's size enlarged by a quarter in the bottom-left corner;
			// with a 40x30 image on a 240x320 screen that means x up to 50 and y from 283. A hit
			// plays the yes sound, so every call that hits also makes a sound.
			if (x <= imgBtnOk.getWidth() + (imgBtnOk.getWidth() >> 2)
					&& y >= (MainCanvas.HEIGHT - imgBtnOk.getHeight() - (imgBtnOk.getHeight() >> 2))) {
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
				bPressed = true;
			} else {
				bPressed = false;
			}
		}
		return bPressed;
	}

	public boolean isRightButtonPressed(int x, int y) {
		boolean bPressed;
		{

			// Mirrors the left test in the bottom-right corner, sized from the OK image whichever
			// image is drawn there, and a hit plays the no sound.
			if (x >= MainCanvas.WIDTH - imgBtnOk.getWidth() - (imgBtnOk.getWidth() >> 2)
					&& y >= (MainCanvas.HEIGHT - imgBtnOk.getHeight() - (imgBtnOk.getHeight() >> 2))) {
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_NO]);
				bPressed = true;
			} else {
				bPressed = false;
			}
		}
		return bPressed;
	}

	public void pointerPressed(int x, int y) {
		// On instructions pages the arrows and the start of a drag are checked before the page
		// switch. A hit on any of them returns, so the back button counts only outside the dialog.
		if ((screen == SCREEN_MENU && subScreen == MENU_INSTRUCTIONS) || (screen == SCREEN_GAME && subScreen == GAME_INSTRUCTIONS)) {

			if (isInstructionButtonUpPressed(x, y)) {
				// The up arrow lowers the offset, hence the down-named call; the down arrow below
				// does the reverse.
				shiftTextDown();
				return;
			}
			if (isInstructionButtonDownPressed(x, y)) {
				shiftTextUp();
				return;
			}

			if (isPressedInstructionsText(x, y)) {
				bDragInstructions = true;
				return;
			}

		}

		switch (screen) {

		case SCREEN_INTRO:
			switch (subScreen) {
			case INTRO_LOGO_INLOGIC:
			case INTRO_SPLASH:
				if (delay > 100) {
					delay = 100;
				}
				break;
			}
			break;

		case SCREEN_MENU:
			switch (subScreen) {
			case MENU_MAIN:
				if (isRightButtonPressed(x, y)) {
					nextScreen(SCREEN_MENU, MENU_QUIT);
					break;
				}
				// Rectangle indexes equal the item IDs; the first hit acts and the inner break
				// ends the search.
				for (int i = 0; i < iMenuItemsTotal; ++i) {
					if (rectMenuItems[i].contains(x, y)) {
						SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
						iSelectedMenuItem = i;
						switch (iSelectedMenuItem) {
						case ID_MENU_PLAY:
							nextScreen(SCREEN_MENU, MENU_SELECT_HERO);
							break;
						case ID_MENU_INSTRUCTIONS:
							nextScreen(SCREEN_MENU, MENU_INSTRUCTIONS);
							break;
						case ID_MENU_SOUND:
							changeSound();
							break;
						case ID_MENU_ABOUT:
							nextScreen(SCREEN_MENU, MENU_ABOUT);
							break;
						case ID_MENU_MORE_GAMES:
							nextScreen(SCREEN_MENU, MENU_MORE_GAMES);
							break;
						}
						break;
					}
				}
				break;

			case MENU_INSTRUCTIONS:
				if (isRightButtonPressed(x, y)) {
					nextScreen(SCREEN_MENU, MENU_MAIN);
				}
				break;

			case MENU_ABOUT:
				if (isRightButtonPressed(x, y)) {
					nextScreen(SCREEN_MENU, MENU_MAIN);

				}
				break;

			case MENU_MORE_GAMES:
				if (isLeftButtonPressed(x, y)) {
					moreGames();
				} else if (isRightButtonPressed(x, y)) {
					nextScreen(SCREEN_MENU, MENU_MAIN);

				}
				break;
			case MENU_QUIT:
				if (isLeftButtonPressed(x, y)) {
					quit();
				} else if (isRightButtonPressed(x, y)) {
					nextScreen(SCREEN_MENU, MENU_MAIN);

				}
				break;

			case MENU_SELECT_HERO:
				// The arrow hit test runs first, on press; the Play tap is then refused by `play`
				// if an arrow hit just started a slide.
				onSelectHeroPointerReleased(x, y);

				if (rectPlayButton.contains(x, y)) {
					play();

				} else if (isRightButtonPressed(x, y)) {
					iSelectedMenuItem = ID_MENU_PLAY;
					nextScreen(SCREEN_MENU, MENU_MAIN);
				}
				break;

			}
			break;

		case SCREEN_GAME:
			switch (subScreen) {
			case GAME_READY:
				if (isRightButtonPressed(x, y)) {
					pause(true, GAME_READY);

				} else if ((x < MainCanvas.WIDTH >> 1)) {
					if (bNewGame) {
						nextScreen(SCREEN_GAME, GAME_MAIN);
						game.chop(false);
					}
				} else if ((x > MainCanvas.WIDTH >> 1)) {
					if (bNewGame) {
						nextScreen(SCREEN_GAME, GAME_MAIN);
						game.chop(true);
					}
				}

				break;

			case GAME_MAIN:
				if (!game.isGameOver()) {
					if (isRightButtonPressed(x, y)) {
						pause(true, GAME_MAIN);
					} else if ((x < MainCanvas.WIDTH >> 1)) {
						game.chop(false);
					} else if ((x > MainCanvas.WIDTH >> 1)) {
						game.chop(true);
					}
				}

				break;

			case GAME_OVER:
				if (iResultStep > 2) {
					if (rectPlayButton.contains(x, y)) {
						SoundManager.stopSfx();
						play();
					} else if (isRightButtonPressed(x, y)) {
						SoundManager.stopSfx();
						nextScreen(SCREEN_MENU, MENU_SELECT_HERO);
						MainCanvas.soundManager.Stop();
						MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
					}
				}
				break;

			case GAME_PAUSE:
				if (isRightButtonPressed(x, y)) {
					unpause();
					break;
				}

				for (int i = 0; i < ID_PAUSE_ITEMS_TOTAL; ++i) {
					if (rectPauseItems[i].contains(x, y)) {
						SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
						iSelectedMenuItem = i;
						switch (iSelectedMenuItem) {
						case ID_PAUSE_SOUND:
							changeSound();
							break;
						case ID_PAUSE_INSTRUCTIONS:
							nextScreen(SCREEN_GAME, GAME_INSTRUCTIONS);
							break;
						case ID_PAUSE_QUIT_TO_MENU:
							nextScreen(SCREEN_GAME, GAME_QUIT_TO_MENU);
							break;
						}
						break;
					}
				}
				break;

			case GAME_INSTRUCTIONS:
				if (isRightButtonPressed(x, y)) {
					nextScreen(SCREEN_GAME, GAME_PAUSE);

				}
				break;

			case GAME_QUIT_TO_MENU:
				if (isLeftButtonPressed(x, y)) {
					// Quitting to the menu resets the highlight to Play and drops the running game
					// state here without saving anything.
					iSelectedMenuItem = ID_MENU_PLAY;
					nextScreen(SCREEN_MENU, MENU_MAIN);
				}

				else if (isRightButtonPressed(x, y)) {
					nextScreen(SCREEN_GAME, GAME_PAUSE);
				}
				break;
			}
			break;

		}
	}

	public void pointerDragged(int x, int y) {
		// Dragging adds the finger's movement since the last point to the velocity: moving up
		// gives a positive value, which scrolls the text up with the finger. Updating
		// `lastPointerPressedY` makes the next drag event count only new movement. Leaving the
		// text box ends drag mode, after which the last velocity coasts and decays.
		if ((screen == SCREEN_MENU && subScreen == MENU_INSTRUCTIONS) || (screen == SCREEN_GAME && subScreen == GAME_INSTRUCTIONS)) {
			if (bDragInstructions) {

				if (!isPressedInstructionsText(x, y)) {
					bDragInstructions = false;
				}

				iTextShiftY += MainCanvas.lastPointerPressedY - y;
				MainCanvas.lastPointerPressedY = y;
			}
		}
	}

	public void pointerReleased(int x, int y) {
		// Ending drag mode lets `updateInstructions` decay the leftover velocity instead of
		// zeroing it.
		if ((screen == SCREEN_MENU && subScreen == MENU_INSTRUCTIONS) || (screen == SCREEN_GAME && subScreen == GAME_INSTRUCTIONS)) {
			if (bDragInstructions) {
				bDragInstructions = false;
			}
		}
	}

	public void onSelectHeroPointerReleased(int x, int y) {
		// The arrow hit boxes are widened by one and a half arrow widths to each side and one
		// arrow height above and below. A hit starts a slide only while the carousel is idle and
		// not already at that end of the range.
		int spaceX = sprArrow02.getWidth() + (sprArrow02.getWidth() >> 1);
		int spaceY = sprArrow02.getHeight();

		if (y >= iSelectHeroArrowY - spaceY && y <= iSelectHeroArrowY + sprArrow02.getHeight() + spaceY) {
			if (x >= iSelectHeroArrowLeftX - spaceX && x <= iSelectHeroArrowLeftX + sprArrow02.getWidth() + spaceX) {

				if (iSelectedHero > 0 && iChangeSelectedHero == 0) {
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CLICK]);
					iChangeSelectedHero = 1;
					bChangingHero = true;
				}
			} else if (x >= iSelectHeroArrowRightX - spaceX && x <= iSelectHeroArrowRightX + sprArrow02.getWidth() + spaceX) {
				if (iSelectedHero < MAX_HEROES - 1 && iChangeSelectedHero == 0) {
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CLICK]);
					iChangeSelectedHero = 2;
					bChangingHero = true;
				}
			}
		}

	}

	/*
	 * System (Before show, After hide)
	 */

	public void afterHide() {

	}

	public void beforeShow() {
		// Reloads the profile and restarts the startup chain, so the next update loads the
		// graphics again.
		Profile.load();
		screen = SCREEN_INTRO;
		subScreen = INTRO_INIT_GRAPHICS;
	}

	public void beforeInteruption() {
		// Outside the intro, stops all audio; active play is paused without the menu-music swap,
		// since sound is already stopped.
		if (screen != SCREEN_INTRO) {
			MainCanvas.soundManager.Stop();
			SoundManager.stopSfx();
			if (screen == SCREEN_GAME && (subScreen == GAME_READY || subScreen == GAME_MAIN)) {
				pause(false, subScreen);
			}
		}
	}

	public void afterInteruption() {
		// Restarts the audio that fits the state. Because `beforeInteruption` has already moved
		// active play to the pause page, that case normally ends up with menu music.
		if (screen != SCREEN_INTRO) {
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Stop();
			if (screen == SCREEN_GAME && (subScreen == GAME_READY || subScreen == GAME_MAIN)) {
				MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);
			} else if (screen == SCREEN_GAME && subScreen == GAME_OVER) {
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_RESULT]);
			} else {
				MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
			}

		}
	}

	public void initGraphics() {
		bLoading = true;

		// FONTS
		Resources.loadGFonts(new int[] { Resources.GFONT_MAIN_1, Resources.GFONT_MAIN_2, Resources.GFONT_NUMBERS,
				Resources.GFONT_NUMBERS_BIG });
		// Fonts are loaded first because `initIntro` sizes its rectangle from `fontMain2`.
		fontMain1 = Resources.resGFonts[Resources.GFONT_MAIN_1];
		fontMain2 = Resources.resGFonts[Resources.GFONT_MAIN_2];
		fontNumbers = Resources.resGFonts[Resources.GFONT_NUMBERS];
		fontNumbersBig = Resources.resGFonts[Resources.GFONT_NUMBERS_BIG];

		// IMAGES
		Resources.loadImages(new int[] {
				Resources.IMG_LOGO_INLOGIC, Resources.IMG_TITLE, Resources.IMG_SPLASH,
				Resources.IMG_BTN_PAUSE, Resources.IMG_BTN_OK, Resources.IMG_BTN_CANCEL,
				Resources.IMG_BTN_BACK, Resources.IMG_BTN_QUIT, Resources.IMG_BG_MENU,
				Resources.IMG_BG_1, Resources.IMG_BG_2, Resources.IMG_BG_3, Resources.IMG_TREE_1,
				Resources.IMG_TREE_2, Resources.IMG_TREE_3, Resources.IMG_PEN_1, Resources.IMG_PEN_2,
				Resources.IMG_PEN_3, Resources.IMG_SHADOW_MENU, Resources.IMG_SHADOW_GAME_1,
				Resources.IMG_SHADOW_GAME_2, Resources.IMG_SHADOW_GAME_3, Resources.IMG_MEDAL_1,
				Resources.IMG_MEDAL_2, Resources.IMG_MEDAL_3, Resources.IMG_MEDAL_4,
				Resources.IMG_GRAVE_1, Resources.IMG_GRAVE_2, Resources.IMG_GRAVE_3,
				Resources.IMG_HERO_1, Resources.IMG_HERO_2, Resources.IMG_HERO_3, Resources.IMG_HERO_4,
				Resources.IMG_LOCK });

		// The load list also covers images not referenced in this class, which stay in
		// `Resources.resImgs`.
		imgLogoInlogic = Resources.resImgs[Resources.IMG_LOGO_INLOGIC];
		imgTitle = Resources.resImgs[Resources.IMG_TITLE];
		imgSplash = Resources.resImgs[Resources.IMG_SPLASH];
		imgBtnPause = Resources.resImgs[Resources.IMG_BTN_PAUSE];
		imgBtnOk = Resources.resImgs[Resources.IMG_BTN_OK];
		imgBtnCancel = Resources.resImgs[Resources.IMG_BTN_CANCEL];
		imgBtnBack = Resources.resImgs[Resources.IMG_BTN_BACK];
		imgBtnQuit = Resources.resImgs[Resources.IMG_BTN_QUIT];
		imgBgMenu = Resources.resImgs[Resources.IMG_BG_MENU];
		imgBg[0] = Resources.resImgs[Resources.IMG_BG_1];
		imgBg[1] = Resources.resImgs[Resources.IMG_BG_2];
		imgBg[2] = Resources.resImgs[Resources.IMG_BG_3];

		imgHeroes[0] = Resources.resImgs[Resources.IMG_HERO_1];
		imgHeroes[1] = Resources.resImgs[Resources.IMG_HERO_2];
		imgHeroes[2] = Resources.resImgs[Resources.IMG_HERO_3];
		imgHeroes[3] = Resources.resImgs[Resources.IMG_HERO_4];

		imgMedals[0] = Resources.resImgs[Resources.IMG_MEDAL_1];
		imgMedals[1] = Resources.resImgs[Resources.IMG_MEDAL_2];
		imgMedals[2] = Resources.resImgs[Resources.IMG_MEDAL_3];
		imgMedals[3] = Resources.resImgs[Resources.IMG_MEDAL_4];

		imgShadowMenu = Resources.resImgs[Resources.IMG_SHADOW_MENU];
		imgLock = Resources.resImgs[Resources.IMG_LOCK];

		// SPRITES
		Resources.loadSprites(new int[] {
				Resources.SPR_DIALOG, Resources.SPR_DIALOG_2, Resources.SPR_BUTTON,
				Resources.SPR_ARROW, Resources.SPR_ARROW_2, Resources.SPR_BRANCH_1,
				Resources.SPR_BRANCH_2, Resources.SPR_BRANCH_3, Resources.SPR_BRANCH_4,
				Resources.SPR_BRANCH_5, Resources.SPR_BRANCH_6, Resources.SPR_GRAVE_DUST_1,
				Resources.SPR_GRAVE_DUST_2, Resources.SPR_GRAVE_DUST_3, Resources.SPR_TUTORIAL_LEFT,
				Resources.SPR_TUTORIAL_RIGHT, Resources.SPR_HERO_1, Resources.SPR_HERO_2,
				Resources.SPR_HERO_3, Resources.SPR_HERO_4, Resources.SPR_STARS });

		// As with images, the loaded sprites are kept in `Resources.resSprs`, and only the ones
		// this screen draws are copied out.
		sprDialog = Resources.resSprs[Resources.SPR_DIALOG];
		sprDialog2 = Resources.resSprs[Resources.SPR_DIALOG_2];
		sprButton = Resources.resSprs[Resources.SPR_BUTTON];
		sprArrow = Resources.resSprs[Resources.SPR_ARROW];
		sprArrow02 = Resources.resSprs[Resources.SPR_ARROW_2];
		sprStars = Resources.resSprs[Resources.SPR_STARS];

		// Switching to `INTRO_INIT` makes the next update run `initIntro`.
		nextScreen(SCREEN_INTRO, INTRO_INIT);

		bLoading = false;
	}

	public void initIntro() {
		bLoading = true;

		{
			int pomMenuButtonHeight = fontMain2.getHeight() + (fontMain2.getHeight() >> 1);
			int pomMenuButtonWidth = MainCanvas.WIDTH - (MainCanvas.WIDTH >> 2);
			// A provisional centred rectangle; `init` replaces it with the menu-sized one.
			rectTitleCenter = new Rectangle((MainCanvas.WIDTH >> 1) - (pomMenuButtonWidth >> 1), (MainCanvas.HEIGHT >> 1)
					- (pomMenuButtonHeight >> 1), pomMenuButtonWidth, pomMenuButtonHeight);
		}

		iShiftDirection = 1;
		iShiftX = 0;
		// Wiggle step: width / 120, or height / 160 in landscape. So 240x320 gives 2, 480x800
		// gives 4, 640x360 gives 2, and a screen under 120 wide gets 0, so nothing wiggles.
		iShiftStep = MainCanvas.WIDTH / 120;
		if (MainCanvas.WIDTH > MainCanvas.HEIGHT) {
			iShiftStep = MainCanvas.HEIGHT / 160;
		}
		// Entering the logo page also loads the texts and sets `iMenuItemsTotal`, which `init`
		// needs later.
		nextScreen(SCREEN_INTRO, INTRO_LOGO_INLOGIC);
		bLoading = false;
	}

	public void init() {
		bLoading = true;
		// Runs a collection before allocating the game and layouts, while only the intro images
		// are held.
		System.gc();
		iScoreShowed = 0;

		iSelectedHero = 0;
		iChangeSelectedHero = 0;
		iHeroShiftX = 0;
		bChangingHero = false;

		// `game` is null before this, so game-screen updates and paints depend on `init` having
		// run.
		game = new Game(this);
		game.initFirst();

		iBestScore = Profile.iBestScore;
		iMedal = Profile.iMedal;

		{
			// Buttons are one and a half `fontMain2` lines high and three quarters of the width
			// (of the height in landscape), with about an eighth of a button as spacing. A font 20
			// high gives buttons 30 high, spacing 7 - 3 = 4, and width 180 on a 240-wide screen.
			menuButtonH = fontMain2.getHeight() + (fontMain2.getHeight() >> 1);
			menuButtonW = MainCanvas.WIDTH - (MainCanvas.WIDTH >> 2);
			iMenuItemSpaceY = (menuButtonH >> 2) - (menuButtonH >> 3);
			if (MainCanvas.WIDTH > MainCanvas.HEIGHT) {
				menuButtonW = MainCanvas.HEIGHT - (MainCanvas.HEIGHT >> 2);
			}
		}
		iOffsetTitle = MainCanvas.HEIGHT >> 5;
		iTitleX = (MainCanvas.WIDTH >> 1) - (imgTitle.getWidth() >> 1);
		iTitleY = iOffsetTitle;
		iTitleAreaH = imgTitle.getHeight() + (iOffsetTitle << 1);
		// Starts the title one title height plus margin above the screen so it is fully hidden
		// before sliding in.
		iMenuStartY = -imgTitle.getHeight() - iOffsetTitle;
		iMenuStepY = (imgTitle.getHeight() + iOffsetTitle) / 8;
		iMenuEndY = iOffsetTitle;

		{
			// The main menu is laid out for `iMenuItemsTotal` items, so `initTexts` must have set
			// that count first.
			int iCenterOffY = getMenuItemsCenterOffset(iMenuItemsTotal);
			rectMenuItems = new Rectangle[iMenuItemsTotal];
			for (int i = 0; i < iMenuItemsTotal; ++i) {
				rectMenuItems[i] = new Rectangle((MainCanvas.WIDTH >> 1) - (menuButtonW >> 1), iTitleAreaH + iCenterOffY + (menuButtonH + iMenuItemSpaceY) * i, menuButtonW, menuButtonH);
			}
			iCenterOffY = getMenuItemsCenterOffset(ID_PAUSE_ITEMS_TOTAL);
			rectPauseItems = new Rectangle[ID_PAUSE_ITEMS_TOTAL];
			for (int i = 0; i < ID_PAUSE_ITEMS_TOTAL; ++i) {
				rectPauseItems[i] = new Rectangle(rectMenuItems[i].x, iTitleAreaH + iCenterOffY + (menuButtonH + iMenuItemSpaceY) * i, menuButtonW,
						menuButtonH);
			}

			// Portuguese and French pause buttons are widened by an eighth of the button width and
			// re-centred.
			if (Resources.langCode.compareTo("pt") == 0 || Resources.langCode.compareTo("fr") == 0) {
				for (int i = 0; i < ID_PAUSE_ITEMS_TOTAL; ++i) {
					rectPauseItems[i].width += menuButtonW >> 3;
					rectPauseItems[i].x = (MainCanvas.WIDTH >> 1) - (rectPauseItems[i].width >> 1);
				}
			}
		}
		rectTitle = new Rectangle((MainCanvas.WIDTH >> 1) - (menuButtonW >> 1), menuButtonH >> 1, menuButtonW, menuButtonH);

		{
			int iCenterOffY = getMenuItemsCenterOffset(1);
			rectExitGame = new Rectangle((MainCanvas.WIDTH >> 1) - (menuButtonW >> 1), iTitleAreaH + iCenterOffY, menuButtonW, menuButtonH);
		}
		rectTitleCenter = new Rectangle((MainCanvas.WIDTH >> 1) - (menuButtonW >> 1), (MainCanvas.HEIGHT >> 1) - (menuButtonH >> 1), menuButtonW,
				menuButtonH);

		// The about dialog is centred between the bottom of the title bar and the top of the soft
		// buttons, and is one dialog tile wider than the title bar.
		iAboutCenterY = rectTitle.getBottom() + ((MainCanvas.HEIGHT - imgBtnOk.getHeight() - rectTitle.getBottom()) >> 1);
		iAboutWidth = rectTitle.width + sprDialog.getWidth();
		iAboutHeight = imgLogoInlogic.getHeight() 
				+ (fontMain1.getHeight() << 2) 
				+ fontMain1.getHeight();

		iSelectHeroDialogHeight = fontMain1.getHeight() 
										+ (imgHeroes[0].getHeight() << 1)
										+ sprStars.getHeight();
		iSelectHeroDialogWidth = iAboutWidth;

		// The spare height is split into thirds. The dialog centre sits one and a quarter gaps
		// plus half its height from the top, and the Play button's top is at two gaps plus the
		// dialog height. On 320 high, with 30-pixel buttons and a 200 dialog, the gap is 20, the
		// dialog spans 25 to 225 and Play starts at 240.
		int pomNewSpaceY = (MainCanvas.HEIGHT 
				- imgBtnOk.getHeight() 
				- menuButtonH 
				- iSelectHeroDialogHeight) / 3;
		iSelectHeroDialogY = (pomNewSpaceY >> 2) + pomNewSpaceY + (iSelectHeroDialogHeight >> 1);
		int hlpSelectHeroContentH = imgHeroes[0].getHeight() 
					+ fontMain1.getHeight()
					+ (fontMain1.getHeight() >> 1); //space text bottom 1/2 fH
		// Centres the name-plus-hero block in the dialog, then lowers it a quarter line.
		int hlpCenterOffsetY = ((iSelectHeroDialogHeight - hlpSelectHeroContentH) >> 1)
							- (fontMain1.getHeight() >> 2); //text down a little bit
		
		iSelectHeroFontY = iSelectHeroDialogY 
				- (iSelectHeroDialogHeight >> 1)
				+ (fontMain1.getHeight() >> 1) 
				+ hlpCenterOffsetY
				- (sprStars.getHeight() >> 1);
		iSelectHeroImgX = (MainCanvas.WIDTH >> 1) - (imgHeroes[0].getWidth() >> 1);

		iSelectHeroImgY = iSelectHeroFontY + fontMain1.getHeight();


		// Each arrow sits two arrow widths clear of the hero window: the left one ends two widths
		// before it, and the right one starts two widths after it.
		iSelectHeroArrowLeftX = iSelectHeroImgX - (sprArrow02.getWidth() << 1) - sprArrow02.getWidth();
		iSelectHeroArrowRightX = iSelectHeroImgX + imgHeroes[0].getWidth() + (sprArrow02.getWidth() << 1);

		iSelectHeroArrowY = iSelectHeroImgY + (imgHeroes[0].getHeight() >> 1) - sprArrow02.getHeight();

		rectPlayButton = new Rectangle((MainCanvas.WIDTH >> 1) - (menuButtonW >> 1), 
				(pomNewSpaceY << 1) + iSelectHeroDialogHeight,
				menuButtonW, menuButtonH);
		// One hero width divided into `iHeroShiftSteps` carousel steps, using integer division.
		iHeroShift = imgHeroes[0].getWidth() / iHeroShiftSteps;

		// The result table is two number lines plus five text lines high, half a dialog tile wider
		// than the about box, and centred between the title bar and the Play button.
		iResultTableHeight = (fontNumbers.getHeight() << 1) + fontMain1.getHeight() * 5;
		iResultTableWidth = iAboutWidth + (sprDialog.getWidth() >> 1);
		iResultTableCenterY = rectTitle.getBottom() + ((rectPlayButton.y - rectTitle.getBottom()) >> 1);

		iInstructionsCenterY = iAboutCenterY;
		iInstructionsWidth = iAboutWidth;
		// The instructions box fills the space from the title bar down to the soft buttons, less
		// two lines.
		iInstructionsHeight = MainCanvas.HEIGHT 
				- imgBtnOk.getHeight() 
				- rectTitle.getBottom() 
				- (fontMain1.getHeight() << 1);

		// In Spanish the title bar is widened to the game over text plus an eighth when that text
		// would not fit.
		if (Resources.langCode.compareTo("es") == 0) { // spanish
			int iHlpW = fontMain2.stringWidth(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_GAME_OVER).toCharArray());
			if (rectTitle.width < iHlpW + (iHlpW >> 3)) {
				rectTitle.width = iHlpW + (iHlpW >> 3);
				rectTitle.x = (MainCanvas.WIDTH >> 1) - (rectTitle.width >> 1);
			}
		}
		// Entering the main menu also frees the splash image and starts the title slide.
		nextScreen(SCREEN_MENU, MENU_MAIN);

		if (Profile.bMusic) {
			soundOn();
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
		} else {
			soundOff();
		}

		bLoading = false;
	}

	private int getMenuItemsCenterOffset(int numOfItems) {
		// Returns half the height left after the title area, the back button and `numOfItems`
		// button-plus-gap slots, moved up one gap when all five menu items are shown. For example,
		// 320 - 140 - 30 - 4 × 34 = 14, giving 7. The extra shift tests `iMenuItemsTotal`, not
		// `numOfItems`, so it also applies to pause and exit layouts.
		int iMenuItemCenterOffsetY = MainCanvas.HEIGHT - iTitleAreaH - imgBtnBack.getHeight() 
				- (menuButtonH + iMenuItemSpaceY) * numOfItems;
		iMenuItemCenterOffsetY >>= 1;
		if (iMenuItemsTotal == ID_MENU_ITEMS_TOTAL) {
			iMenuItemCenterOffsetY -= iMenuItemSpaceY;
		}

		return iMenuItemCenterOffsetY;
	}

	private String getLangCode() {
		// default language is en
		String strDefaultLanguage = MIDlet.DEFAULT_MIDLET.getAppProperty("locale");
		// A locale is accepted when it starts with a supported code, and then only its first two
		// letters are kept. So "en_GB" becomes "en", and any other locale falls back to "en".
		boolean bSupported = false;
		bSupported |= strDefaultLanguage.startsWith("en");
		bSupported |= strDefaultLanguage.startsWith("de");
		bSupported |= strDefaultLanguage.startsWith("fr");
		bSupported |= strDefaultLanguage.startsWith("es");
		bSupported |= strDefaultLanguage.startsWith("pt");
		if (bSupported) {
			strDefaultLanguage = strDefaultLanguage.substring(0, 2);
		} else {
			strDefaultLanguage = "en";
		}

		return strDefaultLanguage;
	}

	public void initTexts() {

		Resources.initLangDirs(getLangCode());
		Resources.loadText(Resources.TEXT_MAIN);

		// links
		try {
			// Each language reads its own link property, with the English one as fallback; any
			// exception leaves `link` null.
			if (Resources.langCode.compareTo("pt") == 0) {
				link = X.singleton.getAppProperty("C2M-URL-pt-PT");
			} else if (Resources.langCode.compareTo("es") == 0) {
				link = X.singleton.getAppProperty("C2M-URL-es-ES");
			} else if (Resources.langCode.compareTo("fr") == 0) {
				link = X.singleton.getAppProperty("C2M-URL-fr-FR");
			} else if (Resources.langCode.compareTo("de") == 0) {
				link = X.singleton.getAppProperty("C2M-URL-de-DE");
			} else {
				link = X.singleton.getAppProperty("C2M-URL-en-GB");
			}
		} catch (Exception e) {
			link = null;
		}

		try {
			buysetup = X.singleton.getAppProperty("C2M-BuySetup");
		} catch (Exception e) {
			buysetup = null;
		}

		iSelectedMenuItem = ID_MENU_PLAY;
		// The extra menu item stays hidden unless the option list has a "menu" entry and a link
		// was found.
		iMenuItemsTotal = ID_MENU_ITEMS_TOTAL - 1;

		if (containParam(buysetup, "menu") && link != null) {
			iMenuItemsTotal = ID_MENU_ITEMS_TOTAL;
			bMoreGames = true;
		}

	}

	public void setTexts() {

		// Runs at the end of every `nextScreen`. `sTextMenu` and `sTextPom` are shared between
		// pages, so a page may only paint after its own entry here has run.
		iTextLines = 1;

		switch (screen) {

		case SCREEN_MENU:

			switch (subScreen) {
			case MENU_MAIN:
				sTextMenu[0] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_PLAY);
				sTextMenu[1] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS);
				sTextMenu[2] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_SOUND);
				sTextMenu[3] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_ABOUT);
				if (bMoreGames) {
					sTextMenu[4] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_MORE_GAMES);
				}
				sTextPom[0] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_ON);
				sTextPom[1] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_OFF);
				break;

			case MENU_INSTRUCTIONS:
				sTextTitle = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS);
				// Instructions
				{
					// Prepared with `bLoading` set, so updates and the text drawing skip the
					// half-built `prepText`.
					bLoading = true;
					sTextPom[0] = "" 
							+ Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_AIM_OF_GAME) 
							+ "\n\n"
							+ Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_CONTROLS_TEXT_TOUCH);

					int textMaxWidth = iInstructionsWidth 
							- (iInstructionsWidth >> 3);
					prepText = new PreparedText(fontMain1);
					prepText.prepareText(sTextPom[0], textMaxWidth);
					// Whole lines: the wrapped height divided by the line height.
					iTextLines = prepText.getTextHeight() / fontMain1.getHeight();

					int iTextYUp = iInstructionsCenterY - (iInstructionsHeight >> 1) + (sprArrow.getHeight() * 3);
					int iTextYDown = iInstructionsCenterY + (iInstructionsHeight >> 1) - (sprArrow.getHeight() * 3);
					int iTextHeight = iTextYDown - iTextYUp;
					iTextShiftY = 0;
					iInstructionsShiftY = 0;
					// The maximum offset is the text height minus the window height. When the text
					// fits, the value is negative, and neither scroll direction can move.
					iInstructionsMaxShiftY = prepText.getTextHeight() - iTextHeight;
					bDragInstructions = false;
					bLoading = false;
				}
				break;

			case MENU_ABOUT:
				sTextTitle = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_ABOUT);
				// The about lines are the app name and version from the app properties,
				// uppercased.
				sTextPom[0] = X.singleton.getAppProperty("MIDlet-Name").toUpperCase();
				sTextPom[1] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_VERSION) + " " + X.singleton.getAppProperty("MIDlet-Version").toUpperCase();
				break;

			case MENU_MORE_GAMES:
				sTextTitle = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_EXIT_APP_QUESTION);
				setTitleCenter(sTextTitle);
				break;
			case MENU_QUIT:
				sTextTitle = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_QUIT);
				setTitleCenter(sTextTitle);
				break;

			case MENU_SELECT_HERO:
				sTextButton = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_PLAY);
				break;

			}
			break;

		case SCREEN_GAME:

			switch (subScreen) {
			case GAME_READY:
				// Result labels are loaded here because the game-over state has no case of its
				// own; they last until the pause page overwrites `sTextPom`, and `unpause` passes
				// through this case again.
				sTextTitle = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_GAME_OVER);
				sTextButton = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_PLAY);
				sTextPom[0] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_MEDAL);
				sTextPom[1] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_SCORE);
				sTextPom[2] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_BEST);

				sTextInfo = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_BEST);
				break;

			case GAME_PAUSE:
				sTextMenu[0] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_SOUND);
				sTextMenu[1] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS);
				sTextMenu[2] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_QUIT_TO_MENU);
				sTextPom[0] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_ON);
				sTextPom[1] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_OFF);
				break;

			case GAME_INSTRUCTIONS:
				sTextTitle = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS);
				// Instructions
				{
					bLoading = true;
					sTextPom[0] = "" 
							+ Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_AIM_OF_GAME) 
							+ "\n\n"
							+ Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_CONTROLS_TEXT_TOUCH);

					int textMaxWidth = iInstructionsWidth 
							- (iInstructionsWidth >> 3);
					prepText = new PreparedText(fontMain1);
					prepText.prepareText(sTextPom[0], textMaxWidth);
					iTextLines = prepText.getTextHeight() / fontMain1.getHeight();

					int iTextYUp = iInstructionsCenterY - (iInstructionsHeight >> 1) + (sprArrow.getHeight() * 3);
					int iTextYDown = iInstructionsCenterY + (iInstructionsHeight >> 1) - (sprArrow.getHeight() * 3);
					int iTextHeight = iTextYDown - iTextYUp;
					iTextShiftY = 0;
					iInstructionsShiftY = 0;
					iInstructionsMaxShiftY = prepText.getTextHeight() - iTextHeight;
					bDragInstructions = false;
					bLoading = false;
				}
				break;

			case GAME_QUIT_TO_MENU:
				sTextTitle = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_QUIT_TO_MENU_QUESTION);
				setTitleCenter(sTextTitle);
				break;
			}
			break;

		}

	}

	private boolean containParam(String source, String param) {
		// Walks a comma-separated list, trimming each entry, and returns true if any entry starts
		// with `param`. For "foo, menu,bar" the second pass trims " menu,bar" to "menu,bar", which
		// matches. It is a prefix test, so "menuX" would match too.
		if (source == null) {
			return false;
		}

		do {
			source = source.trim();
			if (source.startsWith(param))
				return true;

			int index = source.indexOf(",");
			if (index < 0) {
				source = "";
			} else {
				source = source.substring(index + 1, source.length());
			}
		} while (source != "");

		return false;

	}

	public void play() {
		// Starts only for an unlocked hero with no carousel slide pending. A locked hero gets the
		// no sound, and a tap during a slide is ignored.
		if (iSelectedHero <= Profile.iUnlockedHero && !bChangingHero) {
			bFlash = true;
			bLoading = true;
			// Picks a random environment, starts the flash, resets the result animation, prepares
			// the game, and swaps to game music.
			iEnviroment = RandomNum.getRandomUInt(Game.TOTAL_ENVIROMENTS);
			iScoreShowed = 0;
			iResultStep = 0;
			iResultCounter = 0;

			
			bNewGame = true;
			game.resetDataBeforePlay(iEnviroment);
			nextScreen(SCREEN_GAME, GAME_READY);
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
			bLoading = false;
		} else if (!bChangingHero){
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_NO]);
		}
	}

	public void nextScreen(int nextScreen, int nextSubScreen) {
		// The new state is stored first so that the per-state setup and the final `setTexts` both
		// see it.
		screen = nextScreen;
		subScreen = nextSubScreen;

		switch (screen) {

		case SCREEN_INTRO:
			switch (subScreen) {
			case INTRO_LOGO_INLOGIC:
				initTexts();
				delay = DELAY_TIME;
				break;
			case INTRO_SPLASH:
				delay = DELAY_TIME;
				break;
			}
			break;

		case SCREEN_MENU:
			if (iEnviroment != 0) {
				iEnviroment = 0;

			}
			// The splash is freed the first time any menu page opens; `imgSplash` being null
			// afterwards stops it being freed twice.
			if (imgSplash != null) {
				Resources.freeImages(new int[] { Resources.IMG_SPLASH });
				imgSplash = null;
				System.gc();
			}
			if (subScreen == MENU_MAIN) {

				// The main menu restarts the title slide from above the screen, while the quit
				// page shows the title already at rest.
				iTitleY = iMenuStartY;
			} else if (subScreen == MENU_QUIT) {

				iTitleY = iMenuEndY;
			} else if (subScreen == MENU_SELECT_HERO) {
				iChangeSelectedHero = 0;
				iHeroShiftX = 0;
				bChangingHero = false;
			}
			break;

		case SCREEN_GAME:
			
			switch (subScreen) {

			case GAME_MAIN:
				if(bNewGame) {
					bNewGame = false;
				}
				break;

			case GAME_OVER:
				// Entering results plays their sound and restarts the score count and step
				// animation from zero.
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_RESULT]);
				this.iScoreShowed = 0;
				this.iResultStep = 0;
				this.iResultCounter = 0;
				break;

			case GAME_PAUSE:
				iTitleY = iMenuStartY;
				// The pause page also puts the title back above the screen and sets `game.sec` to
				// 3000.
				game.sec = 3000;

				break;
			}
			break;
		}
		setTexts();
	}

	public void setTitleCenter(String s) {
		// Wraps `s` to seven eighths of the rectangle width in `fontMain2` and adds one line of
		// height, plus a pixel, for each extra line. Three lines of a font 20 high give 30 + 41 =
		// 71.
		rectTitleCenter.height = fontMain2.getHeight() + (fontMain2.getHeight() >> 1);

		int textMaxWidth = rectTitleCenter.width - (rectTitleCenter.width >> 3);
		prepText = new PreparedText(fontMain2);
		prepText.prepareText(s, textMaxWidth);
		this.iTextLines = prepText.getTextHeight() / fontMain2.getHeight();
		if (iTextLines > 1) {
			rectTitleCenter.height += ((iTextLines - 1) * fontMain2.getHeight()) + 1;
		}

		// `rectExitGame` exists only after `init`. When it does, the wrapping is redone for it
		// with one more line of padding, and `prepText` and `iTextLines` end up describing that
		// wrapping, which `paintButton2` uses for both confirm pages.
		if (rectExitGame != null) {
			rectExitGame.height = fontMain2.getHeight() + (fontMain2.getHeight() >> 1);
			textMaxWidth = rectExitGame.width - (rectExitGame.width >> 3);
			prepText = new PreparedText(fontMain2);
			prepText.prepareText(s, textMaxWidth);
			this.iTextLines = prepText.getTextHeight() / fontMain2.getHeight();
			if (iTextLines > 1) {
				rectExitGame.height += ((iTextLines - 1) * fontMain2.getHeight()) + 1;
				rectExitGame.height += fontMain2.getHeight();
			}
		}
	}

}
