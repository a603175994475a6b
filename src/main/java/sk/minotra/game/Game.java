/*
 * Runs one round of a tree-chopping game. The tree is a column of rows kept bottom-first in two
 * parallel arrays, and each row is either free or has a branch on the left or right. chop() ends
 * the run when the bottom branch is on the player's side; otherwise it adds energy and starts a
 * chop, and updateTree() later drops the bottom row, adds a new top row, tests again and scores.
 * Energy drains on each main-subscreen update and ends the run at zero. initFirst() must run once
 * after Resources and the ScreenMain fonts and images exist; after that, update(dt) and paint(g)
 * run each frame, both steered by gameScreen.subScreen.
 */
package sk.minotra.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.MainCanvas;
import sk.minotra.Profile;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.fx.SoundManager;
import sk.minotra.screen.ScreenMain;
import sk.minotra.util.RandomNum;

public class Game
{
	/**
	 * Size of the first dimension of every per-environment array below; initFirst picks one of
	 * these environments at random for the first run.
	 */
	public static final byte TOTAL_ENVIROMENTS = 3;

	/**
	 * Values of playerPosition; chop(true) selects the right side and chop(false) the left.
	 */
	public static final byte POS_LEFT = 0;
	public static final byte POS_RIGHT = 1;

	/**
	 * Row kinds: TYPE_LEFT and TYPE_RIGHT mean a branch sticks out on that side, and TYPE_FREE
	 * means a bare trunk. The random generator draws a row kind from TOTAL_TYPES values and stores
	 * it directly.
	 */
	private static final int TOTAL_TYPES = 3;
	public static final byte MAX_BRANCHTYPES = 2;

	private static final int TYPE_LEFT = 0;
	private static final int TYPE_RIGHT = 1;
	private static final int TYPE_FREE = 2;

	/**
	 * Branch style, used as the second index into sprBranches; environment 1 always gets
	 * BRANCHTYPE_01.
	 */
	private static final int BRANCHTYPE_NONE = 0;
	private static final int BRANCHTYPE_01 = 1;

	private static final int TIME_ANIMATION_TOPBAR = 200;
	/**
	 * Milliseconds of accumulated dt after which a slid tree is shifted by one row in updateTree.
	 */
	private static final int TIME_ANIMATION_TREEDOWN = 100;
	/**
	 * Rows kept in treeParts and branchTypes; index 0 is the bottom row, level with the player.
	 */
	public static final byte MAX_TREEPARTS = 15;

	/**
	 * Static, so the chosen environment and its tree and branch graphics are shared through the
	 * class rather than each instance.
	 */
	public static int iEnviroment;
	public static Sprite[][] sprBranches = new Sprite[TOTAL_ENVIROMENTS][MAX_BRANCHTYPES];
	public static Image[] imgTree = new Image[TOTAL_ENVIROMENTS];

	/**
	 * Energy bar colours: the dark and light shades fill the upper and lower halves of the bar.
	 */
	public static final int COLOR_RED_DARK = 0xdb0000;
	public static final int COLOR_RED_LIGHT = 0xc00000;
	public static final int COLOR_BROWN_DARK = 0x642b11;
	public static final int COLOR_BROWN_LIGHT = 0x713113;

	private Image[] imgPen = new Image[TOTAL_ENVIROMENTS];
	private Image[] imgGrave = new Image[TOTAL_ENVIROMENTS];
	private Image[] imgPlayerShadow = new Image[TOTAL_ENVIROMENTS];

	private Sprite[] sprGraveDust = new Sprite[TOTAL_ENVIROMENTS];
	private Sprite[] sprPlayer = new Sprite[ScreenMain.MAX_HEROES];
	private Sprite sprTutorialLeft;
	private Sprite sprTutorialRight;

	/**
	 * Parallel arrays indexed from the bottom row up; treeParts holds a row kind and branchTypes
	 * holds the branch style for that row.
	 */
	private int[] treeParts = new int[MAX_TREEPARTS];
	private int[] branchTypes = new int[MAX_TREEPARTS];

	private int iTreeX;
	private int iTreeY;
	private int iTreeW;
	private int iTreeH;

	/**
	 * Branch sprite height; half of it is subtracted so each branch is centred on the bottom edge
	 * of its tile.
	 */
	private int iTwigHeight;

	private int iPlayerX;
	private int iPlayerY;
	private int iPlayerW;
	private int iPlayerH;

	private int iGraveLeftX;
	private int iGraveRightX;

	private int iGraveStartY;
	private int iGraveEndY;

	private int iPlayerLeftX;
	private int iPlayerRightX;
	private int iPlayerHeroY;

	private byte playerPosition;
	/**
	 * Set by chop and cleared by updateTree once the rows have shifted; while it is set, further
	 * chops are ignored and row 0 is not painted.
	 */
	private boolean chopInProgress = false;
	/**
	 * Set on each successful chop and cleared by the next paintEnergy, so the bar flashes for
	 * exactly one painted frame.
	 */
	private boolean bEnergyAdd = false;
	private boolean bGameOver = false;

	private int actAnimTreeDownTime = 0;
	private int iTreeDownAnimOffset = 0;

	private int iTopBarX;
	private int iTopBarY;
	private int iTopBarW;
	private int iTopBarH;

	private int iBestScoreCenterX;
	private int iBestScoreCenterY;
	private int iBestScoreW;
	private int iBestScoreH;
	private int iBestScoreTextCenterY;

	private int iEnergyX;
	private int iEnergyY;
	private int iEnergyMaxW;
	private int iEnergyH;
	private int iEnergyActW;
	/**
	 * Energy gained per chop, indexed by currEnergyLvl, which rises every 25 points; the gain
	 * falls from 31 to 16 while the drain in updateEnergy stays at 6 per update.
	 */
	private static final int[] ENERGY_LVL = new int[] {31,30,29,28,27,26,25,24,23,22,21,20,19,18,17,16};
	private static final int[] ENERGY_BONUS = new int[] {0,2,4,6}; //countent by selected hero
	/**
	 * Full energy; bar width is actEnergy * iEnergyMaxW / MAX_ENERGY, e.g. 500 of 1000 on a
	 * 200-pixel bar gives 100 pixels.
	 */
	private static final int MAX_ENERGY = 1000;
	private int actEnergy;
	private byte currEnergyLvl;

	private int iTopBarAnimationStep;
	private int iTreeDownAnimStep;

	private int iScore;
	/**
	 * Best-score thresholds for medals 1 to 3; getMedal returns 0 below the first.
	 */
	public final static int[] MEDAL_POINTS = new int[] {100, 250, 400};
	/**
	 * Score thresholds that raise Profile.iUnlockedHero to 1, 2 or 3 in saveHighscore.
	 */
	public final static int[] HERO_POINTS = new int[] {125, 225, 325};

	/**
	 * Frames 0 and 1 alternate while idle; a chop runs frames 1, 2 and 3 and then returns to 0.
	 */
	int iPlayerFrame;   //bud 0 alebo 1 a ked 2->3
	int iMaxPlayerFrame = 3;
	/**
	 * Idle frame length in ms; chopFrameDuration is only 5 ms, so any normal dt advances the chop
	 * by one frame per update.
	 */
	int frameDuration = 320;
	int actFrameDuration = 0;
	int chopFrameDuration = 5;
	/**
	 * Horizontal shadow offset, subtracted on the left side and added on the right; initPlayer
	 * sets it to 0.
	 */
	private int iOffShdw;

	/**
	 * Decremented on each rising update of the grave and set back to 1 once the grave rests at
	 * iGraveEndY.
	 */
	int iGraveStep = 1; // how much step grave is up
	private int iTutorialLeftX;
	private int iTutorialRightX;
	private int iTutorialY;

	int pomTreeY; //temp below clear tree

	/**
	 * Grave dust runs 80 ms per frame; frames 0 to 2 show dust alone, the grave appears from frame
	 * 3, and dust stops once MAX_DUST_FRAMES is reached.
	 */
	int dustFrameDuration = 80;
	int dustActFrameDuration = 0;
	int dustActFrame = 0;
	private static final byte MAX_DUST_FRAMES = 5;
	/**
	 * Set by gameOver and consumed once in updatePlayer, so the grave sound plays a single time
	 * when the grave appears.
	 */
	public boolean bRipSound = false;

	/**
	 * Fixed pool of chop animations, so nothing is allocated when the player chops.
	 */
	private ChopAnimation[] chopAnimations;

	/**
	 * Ready countdown in ms; updateTimer turns it into the digit in strSec and refills it to 3000
	 * when it expires.
	 */
	public int sec = 3000; //time in ms
	private char[] strSec = new char[1];

	int treeStepPaint;

	private ScreenMain gameScreen;

	/**
	 * Only stores the screen; fields that hold resources and layout stay unset until initFirst
	 * runs.
	 */
	public Game(ScreenMain gameScreen)
	{
		this.gameScreen = gameScreen;
	}

	/**
	 * Loads the per-environment graphics from Resources, derives the whole layout from screen
	 * size, fonts and image sizes, and finally resets the run state.
	 */
	public void initFirst()
	{
		//images
		imgTree[0] = Resources.resImgs[Resources.IMG_TREE_1];
		imgTree[1] = Resources.resImgs[Resources.IMG_TREE_2];
		imgTree[2] = Resources.resImgs[Resources.IMG_TREE_3];

		imgPen[0] = Resources.resImgs[Resources.IMG_PEN_1];
		imgPen[1] = Resources.resImgs[Resources.IMG_PEN_2];
		imgPen[2] = Resources.resImgs[Resources.IMG_PEN_3];

		sprBranches[0][0] = Resources.resSprs[Resources.SPR_BRANCH_1];
		sprBranches[0][1] = Resources.resSprs[Resources.SPR_BRANCH_2];
		sprBranches[1][0] = Resources.resSprs[Resources.SPR_BRANCH_3];
		sprBranches[1][1] = Resources.resSprs[Resources.SPR_BRANCH_4];
		sprBranches[2][0] = Resources.resSprs[Resources.SPR_BRANCH_5];
		sprBranches[2][1] = Resources.resSprs[Resources.SPR_BRANCH_6];

		imgPlayerShadow[0] = Resources.resImgs[Resources.IMG_SHADOW_GAME_1];
		imgPlayerShadow[1] = Resources.resImgs[Resources.IMG_SHADOW_GAME_2];
		imgPlayerShadow[2] = Resources.resImgs[Resources.IMG_SHADOW_GAME_3];

		sprPlayer[0] = Resources.resSprs[Resources.SPR_HERO_1];
		sprPlayer[1] = Resources.resSprs[Resources.SPR_HERO_2];
		sprPlayer[2] = Resources.resSprs[Resources.SPR_HERO_3];
		sprPlayer[3] = Resources.resSprs[Resources.SPR_HERO_4];
		imgGrave[0] = Resources.resImgs[Resources.IMG_GRAVE_1];
		imgGrave[1] = Resources.resImgs[Resources.IMG_GRAVE_2];
		imgGrave[2] = Resources.resImgs[Resources.IMG_GRAVE_3];

		sprTutorialLeft = Resources.resSprs[Resources.SPR_TUTORIAL_LEFT];
		sprTutorialRight = Resources.resSprs[Resources.SPR_TUTORIAL_RIGHT];

		sprGraveDust[0] = Resources.resSprs[Resources.SPR_GRAVE_DUST_1];
		sprGraveDust[1] = Resources.resSprs[Resources.SPR_GRAVE_DUST_2];
		sprGraveDust[2] = Resources.resSprs[Resources.SPR_GRAVE_DUST_3];

		//init data
		iTreeW = imgTree[0].getWidth();
		iTreeH = imgTree[0].getHeight();

		iTwigHeight = sprBranches[0][0].getHeight();

		// iTreeX is the screen centre, and iTreeY is the top of the bottom tile, stacked above the
		// ground image and the pause button height.
		iTreeX = MainCanvas.WIDTH >> 1;
		iTreeY = MainCanvas.HEIGHT - iTreeH - imgPen[0].getHeight() - gameScreen.imgBtnPause.getHeight();

		// The pool is anchored with imgTree[Game.iEnviroment] as it stands now, before
		// resetDataBeforePlay below chooses the environment.
		initChopAnimations();
		// iTopBarH is still zero here; the y values derived from the bar are recomputed below once
		// its size is known, with the bar parked fully above the screen.
		setTopBarYPosition(0);
		// The grave rests one onePixel lower than it starts; updatePlayer moves it up by one
		// onePixel, back to the start, then down to iGraveEndY.
		iGraveStartY = MainCanvas.HEIGHT - imgGrave[0].getHeight() - gameScreen.imgBtnPause.getHeight() - ScreenMain.onePixel;
		iGraveEndY = MainCanvas.HEIGHT - imgGrave[0].getHeight() - gameScreen.imgBtnPause.getHeight() ;

		// TOP BAR
		iTopBarW = ((MainCanvas.WIDTH>>3)*6) + (ScreenMain.onePixel << 1);
		if (MainCanvas.WIDTH > MainCanvas.HEIGHT)
			iTopBarW =  ((MainCanvas.HEIGHT>>3)*6) + (ScreenMain.onePixel << 1);
		// Height is twice (font height plus a quarter of it) plus two onePixel, e.g. a font 16
		// high gives (16+4)*2+2 = 42.
		iTopBarH =  ((gameScreen.fontNumbers.getHeight() + (gameScreen.fontNumbers.getHeight()>>2)) << 1) + (ScreenMain.onePixel << 1);
		iTopBarX =  (MainCanvas.WIDTH >> 1) - (iTopBarW >> 1);
		iTopBarY = -iTopBarH;
		iBestScoreW = iTopBarW;
		iBestScoreH = gameScreen.sprDialog2.getHeight() - (gameScreen.sprDialog2.getHeight()>>2);

		iBestScoreCenterX = iTopBarX + (iTopBarW >> 1) ;
		iBestScoreCenterY = iTopBarY + (iTopBarH>>1) - iBestScoreH;
		// Subtraction binds tighter than >>, so the last term is ((iTopBarH>>1) - fontHeight) >>
		// 2; with 42 and 16 that is (21-16)>>2 = 1, giving iTopBarY + 8 + 1.
		iBestScoreTextCenterY = iTopBarY + (gameScreen.fontNumbers.getHeight()>>1) +  ((iTopBarH>>1) - gameScreen.fontNumbers.getHeight() >> 2);

		iEnergyX = iTopBarX + ScreenMain.onePixel;
		iEnergyY = iTopBarY + gameScreen.fontNumbers.getHeight() + (gameScreen.fontNumbers.getHeight()>>2) + ScreenMain.onePixel;
		bEnergyAdd= false;
		// The energy bar fills the lower half of the top bar less one onePixel, e.g. 42 gives 20.
		iEnergyH =  (iTopBarH>>1) - ScreenMain.onePixel;
		iEnergyMaxW = iTopBarW - (ScreenMain.onePixel << 1);
		// Each run starts at half energy, 500.
		actEnergy = Game.MAX_ENERGY >> 1;
		iEnergyActW = getActEnergyW();

		iTutorialY = MainCanvas.HEIGHT >> 1 ;
		// Arrow centres sit at W/2 ∓ (W/4 + W/16), pulled inward by a quarter of a space width; a
		// screen 240 wide gives 45 and 195 before that nudge.
		iTutorialLeftX = (MainCanvas.WIDTH >> 1) - (MainCanvas.WIDTH >> 2) - (MainCanvas.WIDTH >> 4)  + (gameScreen.fontMain1.getSpaceWidth()>> 2);
		iTutorialRightX = (MainCanvas.WIDTH >> 1) + (MainCanvas.WIDTH >> 2) + (MainCanvas.WIDTH >> 4) - (gameScreen.fontMain1.getSpaceWidth()>> 2);

		// The bar slides by a fifth of its height per update, e.g. 42/5 = 8, so showing it from
		// -42 takes six updates (-34, -26, -18, -10, -2, then clamped to 0).
		iTopBarAnimationStep = iTopBarH/5;
		// A quarter of a tile per update; updateTree clamps the total offset to one tile height.
		iTreeDownAnimStep = (iTreeH>>1) / 2;
		resetDataBeforePlay(RandomNum.getRandomUInt(TOTAL_ENVIROMENTS));
	}

	/**
	 * Places the selected hero left or right of the trunk and the grave under each spot, with
	 * offsets tuned per hero. Example for hero 0 on a screen 240 wide with tree width 64 and
	 * player width 48: left x = 120+4-48-6 = 70 and right x = 120-4+6 = 122. Any other hero index
	 * keeps the previous x values.
	 */
	private void initPlayer(){
		iPlayerW =sprPlayer[gameScreen.iSelectedHero].getWidth();
		iPlayerH = sprPlayer[gameScreen.iSelectedHero].getHeight();
		iPlayerHeroY = iPlayerY = MainCanvas.HEIGHT - iPlayerH - gameScreen.imgBtnPause.getHeight();
		switch (gameScreen.iSelectedHero) {
		case 0:    // old man
			iPlayerLeftX = (MainCanvas.WIDTH >> 1) + (iTreeW >> 4)-iPlayerW - ( iPlayerW >> 3);
			iPlayerRightX = (MainCanvas.WIDTH >> 1) - (iTreeW >> 4) + (iPlayerW >> 3);
			iGraveLeftX  = iPlayerLeftX + (iPlayerW>>1) - (imgGrave[0].getWidth()>>1) - (iPlayerW >> 5);
			iGraveRightX  = iPlayerRightX + (iPlayerW>>1) - (imgGrave[0].getWidth()>>1) + (iPlayerW >> 5);
			break;
		case 1:    //hippi dude
			iPlayerLeftX = (MainCanvas.WIDTH >> 1) + (iTreeW >> 4)-iPlayerW - ( iPlayerW >> 2);
			iPlayerRightX = (MainCanvas.WIDTH >> 1) - (iTreeW >> 4) + (iPlayerW >> 2);
			iGraveLeftX  = iPlayerLeftX + (iPlayerW>>1) - (imgGrave[0].getWidth()>>1) ;
			iGraveRightX  = iPlayerRightX + (iPlayerW>>1) - (imgGrave[0].getWidth()>>1) ;
			break;
		case 2:
		 	iPlayerLeftX = (MainCanvas.WIDTH >> 1) + (iTreeW >> 2)-iPlayerW - ( iPlayerW >> 2);
			iPlayerRightX = (MainCanvas.WIDTH >> 1) - (iTreeW >> 2) + (iPlayerW >> 2);
			iGraveLeftX  = iPlayerLeftX + (iPlayerW>>1) - (imgGrave[0].getWidth()>>1) - (iPlayerW >> 5);
			iGraveRightX  = iPlayerRightX + (iPlayerW>>1) - (imgGrave[0].getWidth()>>1) + (iPlayerW >> 5);
			break;
		case 3:
			iPlayerLeftX = (MainCanvas.WIDTH >> 1) + (iTreeW >> 3)-iPlayerW - ( iPlayerW >> 2) - (iPlayerW>>3);
			iPlayerRightX = (MainCanvas.WIDTH >> 1) - (iTreeW >> 3) + (iPlayerW >> 2) + (iPlayerW>>3);
			iGraveLeftX  = iPlayerLeftX + (iPlayerW>>1) - (imgGrave[0].getWidth()>>1) ;
			iGraveRightX  = iPlayerRightX + (iPlayerW>>1) - (imgGrave[0].getWidth()>>1) ;
			break;
		}
		iOffShdw = 0;
	}

	/**
	 * Keeps the best-score and energy y coordinates tied to the bar; any move of the bar must go
	 * through here.
	 */
	private void setTopBarYPosition(int pos){
		iTopBarY = pos;
		iBestScoreCenterY = iTopBarY + (iTopBarH>>1) - iBestScoreH;
		iBestScoreTextCenterY = iTopBarY + (gameScreen.fontNumbers.getHeight()>>1)+ ((iTopBarH>>1) - gameScreen.fontNumbers.getHeight() >> 2);
		iEnergyY = iTopBarY + gameScreen.fontNumbers.getHeight() + (gameScreen.fontNumbers.getHeight()>>2) + ScreenMain.onePixel;
	}

	/**
	 * Ten slots, all anchored at the trunk centre and mid-height of the bottom tile.
	 */
	private void initChopAnimations()
	{
		chopAnimations = new ChopAnimation[10];
		for (int i = 0; i < chopAnimations.length; i++)
		{
			chopAnimations[i] = new ChopAnimation(iTreeX, iTreeY + (imgTree[Game.iEnviroment].getHeight() >> 1) , 250);
		}
	}

	/**
	 * Takes the first idle slot; if all ten are busy, the chop shows no animation.
	 */
	private void startChopAnimation(int position, boolean branch, int branchType)
	{
		for (int i = 0; i < chopAnimations.length; i++)
		{
			if (!chopAnimations[i].isInProgress())
			{
				chopAnimations[i].start(position, branch, branchType);
				break;
			}
		}
	}

	private void resetChopAnimation()
	{
		for (int i = 0; i < chopAnimations.length; i++)
		{
			chopAnimations[i].reset();
		}
	}
	/**
	 * True from a chop until updatePlayer finishes the chop frames; chop ignores input while it is
	 * set.
	 */
	boolean bPlayerChop = false;
	/**
	 * The environment must be stored before generateStartingTree, which reads it to pick branch
	 * styles. The medal shown on screen is reloaded from the saved profile.
	 */
	public void resetDataBeforePlay(int iEnv){
		iEnviroment = iEnv;
		initPlayer();
		generateStartingTree();
		resetChopAnimation();
		playerPosition = Game.POS_LEFT;
		actEnergy = Game.MAX_ENERGY >> 1;
		iEnergyActW = getActEnergyW();
		bGameOver = false;
		bRipSound = false;
		currEnergyLvl = 0;
		iScore = 0;
		iPlayerFrame =0; // idle bez seknery
		gameScreen.iMedal = Profile.iMedal;

		bPlayerChop = false;
		//grave
		dustActFrameDuration = 0;
		dustActFrame = 0;
	}

	/**
	 * Multiplying before dividing keeps the integer result exact enough; actEnergy never exceeds
	 * 1000, so the product stays small.
	 */
	private int getActEnergyW(){
		return actEnergy * iEnergyMaxW / Game.MAX_ENERGY;
	}

	/**
	 * The bottom three rows are always bare, so the first chops cannot hit a branch. After any
	 * branch row the next row is forced bare, so two branch rows are never adjacent.
	 */
	private void generateStartingTree()
	{
		for (int i = 0; i < MAX_TREEPARTS; i++)
		{
			if(i<3){
				treeParts[i] = TYPE_FREE;  // free space;
				branchTypes[i] = BRANCHTYPE_NONE;
			}else if(treeParts[i-1] != TYPE_FREE){
				treeParts[i] = TYPE_FREE;  // free space;
				branchTypes[i] = BRANCHTYPE_NONE;
			}else{
				treeParts[i] = RandomNum.getRandomUInt(TOTAL_TYPES);
				if(treeParts[i] !=TYPE_FREE){
					if(iEnviroment !=1){
						branchTypes[i] = RandomNum.getRandomUInt(MAX_BRANCHTYPES);
					}else{
						branchTypes[i] = BRANCHTYPE_01;
					}
				}
			}
		}
	}
	/**
	 * Fills the top row, which the shift in updateTree has just freed, with the same rule: it is
	 * bare whenever the row below it has a branch.
	 */
	private void generateNextTreePart(){
		if(treeParts[MAX_TREEPARTS-2] != TYPE_FREE){
			treeParts[MAX_TREEPARTS-1] = TYPE_FREE;
			branchTypes[MAX_TREEPARTS-1] = BRANCHTYPE_NONE;
		}else{
			treeParts[MAX_TREEPARTS-1] = RandomNum.getRandomUInt(TOTAL_TYPES);
			if(iEnviroment !=1){
				branchTypes[MAX_TREEPARTS-1] = RandomNum.getRandomUInt(MAX_BRANCHTYPES);
			}else{
				branchTypes[MAX_TREEPARTS-1] = BRANCHTYPE_01;
			}
		}
	}

	/**
	 * The position is set before checkGameOver because the test reads it; a chop into a branch on
	 * the same side ends the run without adding energy. Otherwise energy rises by the level gain
	 * plus the hero bonus, e.g. level 0 with hero 2 gives 31+4 = 35, capped at 1000. Row 0 is only
	 * removed later by updateTree.
	 */
	public void chop(boolean direction)
	{

		if (chopInProgress || bPlayerChop)
			return;
		if(direction){
			playerPosition = Game.POS_RIGHT;
		}else{
			playerPosition = Game.POS_LEFT;
		}
		if (checkGameOver())
		{
			gameOver();
			return;
		}
		playChopSound();
		bEnergyAdd = true;
		actEnergy += ENERGY_LVL[currEnergyLvl]+ENERGY_BONUS[gameScreen.iSelectedHero];
		if(actEnergy > Game.MAX_ENERGY) actEnergy = Game.MAX_ENERGY;
		chopInProgress = true;
		startChopAnimation(playerPosition, treeParts[0] != TYPE_FREE, branchTypes[0]);
		bPlayerChop = true;
		iPlayerFrame = 1; // bud prvy frame !
	}

	/**
	 * Reached from chop, from updateTree after the shift, and from updateEnergy; music stops, and
	 * the score is saved immediately.
	 */
	private void gameOver(){
		MainCanvas.soundManager.Stop();
		SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_BAD_CHOP]);
		bGameOver = true;
		bRipSound = true;
		saveHighscore();
	}

	/**
	 * Only a branch in the bottom row on the player's own side ends the run; bare rows never do.
	 */
	private boolean checkGameOver()
	{
		return (((playerPosition == Game.POS_RIGHT) && (treeParts[0] == TYPE_RIGHT))
				|| ((playerPosition == Game.POS_LEFT) && (treeParts[0] == TYPE_LEFT)));
	}

	public boolean isGameOver()
	{
		return bGameOver;
	}

	/**
	 * Unlocks follow the highest threshold reached and only ever raise the value; e.g. a score of
	 * 260 lifts iUnlockedHero to at least 2. The medal is recomputed only on a new best score, but
	 * the profile is saved each time.
	 */
	public void saveHighscore()
	{
		if (iScore >= Game.HERO_POINTS[2])
		{
			if (Profile.iUnlockedHero < 3)
			{
				Profile.iUnlockedHero = 3;
			}
		}
		else if (iScore >= Game.HERO_POINTS[1])
		{
			if (Profile.iUnlockedHero < 2)
			{
				Profile.iUnlockedHero = 2;
			}
		}
		else if (iScore >= Game.HERO_POINTS[0])
		{
			if (Profile.iUnlockedHero < 1)
			{
				Profile.iUnlockedHero = 1;
			}
		}

		if(iScore>Profile.iBestScore){
			Profile.iBestScore = iScore;
			Profile.iMedal = getMedal();
		}
		Profile.save();
	}

	/**
	 * Scans from the highest threshold down; e.g. a best score of 300 fails 400, meets 250 and
	 * returns 2.
	 */
	public int getMedal(){
		for(int i=MEDAL_POINTS.length-1;i>=0;i--)
			if(Profile.iBestScore >= MEDAL_POINTS[i])
				return i + 1;
		return 0;
	}

	public int getScore(){
		return iScore;
	}


	/**
	 * Draws the ground image and then the rows bottom-up. While a chop runs, row 0 is skipped, and
	 * row 1 takes its place half a tile higher; it then slides down by iTreeDownAnimOffset, e.g.
	 * with a tile height of 80 it is drawn at iTreeY-40, then -20, then at iTreeY.
	 */
	private void paintTree(Graphics g){
		g.drawImage(imgPen[Game.iEnviroment], iTreeX, iTreeY + iTreeH, 80);
		pomTreeY = iTreeY;
		treeStepPaint = 0;
		for (int i = 0; i < MAX_TREEPARTS; i++)
		{
			if (i == 0)
			{
				if (chopInProgress)
				{
					pomTreeY -= iTreeH>>1;
					continue;
				}
			}
			paintTreeTile(g, iTreeX, pomTreeY + iTreeDownAnimOffset, treeParts[i], branchTypes[i], treeStepPaint);
			treeStepPaint++;
		}
	}

	/**
	 * The tile top is y - iTreeH*treeStep. A right branch starts at the trunk's right edge, since
	 * x is the trunk centre; a left branch is the same sprite mirrored (transform 2) and ends at
	 * the left edge.
	 */
	private void paintTreeTile(Graphics g, int x, int y, int type, int branchType, int treeStep)
	{
		g.drawImage(imgTree[Game.iEnviroment], x, y - (iTreeH * treeStep), 80);
		if (type == TYPE_RIGHT)
		{
			sprBranches[iEnviroment][branchType].setTransform(0);
			sprBranches[iEnviroment][branchType].setPosition((iTreeW >> 1) + x, y - (iTreeH * treeStep) + iTreeH - (iTwigHeight >> 1));
			sprBranches[iEnviroment][branchType].paint(g);
		}
		else if (type == TYPE_LEFT)
		{
			sprBranches[iEnviroment][branchType].setTransform(2);
			sprBranches[iEnviroment][branchType].setPosition(x - sprBranches[iEnviroment][branchType].getWidth() - (iTreeW >> 1), y - (iTreeH * treeStep) + iTreeH - (iTwigHeight >> 1));
			sprBranches[iEnviroment][branchType].paint(g);
		}
	}

	/**
	 * After game over, only dust is drawn for frames 0 to 2 and then the grave plus dust until the
	 * last dust frame. Otherwise the hero is shifted per chop frame for heroes 1 and 3, mirrored
	 * when standing on the right, and drawn over a shadow centred under its feet.
	 */
	private void paintPlayer(Graphics g){
		if(bGameOver){
			//GRAVE
			if(dustActFrame < 3){  // nad zemou...
				sprGraveDust[iEnviroment].setFrame(dustActFrame);
				sprGraveDust[iEnviroment].setPosition(iPlayerX+ (imgGrave[iEnviroment].getWidth()>>1) - (sprGraveDust[iEnviroment].getWidth() >> 1),
						iPlayerY + (imgGrave[iEnviroment].getHeight()>>1) - (sprGraveDust[iEnviroment].getHeight() >> 1));
				sprGraveDust[iEnviroment].paint(g);
			}else{
				g.drawImage(imgGrave[iEnviroment], iPlayerX, iPlayerY, 20);
				//dust paint
				if(dustActFrame < MAX_DUST_FRAMES){
					sprGraveDust[iEnviroment].setFrame(dustActFrame);
					sprGraveDust[iEnviroment].setPosition(iPlayerX+ (imgGrave[iEnviroment].getWidth()>>1) - (sprGraveDust[iEnviroment].getWidth() >> 1),
							iPlayerY + (imgGrave[iEnviroment].getHeight()>>1) - (sprGraveDust[iEnviroment].getHeight() >> 1));

					sprGraveDust[iEnviroment].paint(g);
				}
			}
		}else{
			//player !
				int iPomPlayerX = iPlayerX;
				if(gameScreen.iSelectedHero == 1){    //hippi
					if(iPlayerFrame ==2){    //ake bok
						int shiftX = sprPlayer[gameScreen.iSelectedHero].getWidth()>>3;
						if(playerPosition == Game.POS_LEFT ){
							iPomPlayerX -= shiftX;
						}else{
							iPomPlayerX += shiftX;
						}
					}else if(iPlayerFrame ==3){  //do kopca !
						int shiftX = sprPlayer[gameScreen.iSelectedHero].getWidth()>>2;
						if(playerPosition == Game.POS_LEFT ){
							iPomPlayerX += shiftX;
						}else{
							iPomPlayerX -= shiftX;
						}
					}
				}else if(gameScreen.iSelectedHero ==3){
					int shiftX = sprPlayer[gameScreen.iSelectedHero].getWidth()/5;
					if(iPlayerFrame ==3){
						if(playerPosition == Game.POS_LEFT ){
							iPomPlayerX += shiftX;
						}else{
							iPomPlayerX -= shiftX;
						}
					}
				}
			if (playerPosition == Game.POS_RIGHT)
			{
				sprPlayer[gameScreen.iSelectedHero].setTransform(2);
			}
			else
			{
				sprPlayer[gameScreen.iSelectedHero].setTransform(0);
			}

			sprPlayer[gameScreen.iSelectedHero].setFrame(iPlayerFrame);
			sprPlayer[gameScreen.iSelectedHero].setPosition(iPomPlayerX, iPlayerY);

			if (playerPosition == Game.POS_LEFT)
			{
				g.drawImage(imgPlayerShadow[Game.iEnviroment], sprPlayer[gameScreen.iSelectedHero].getX() + (sprPlayer[gameScreen.iSelectedHero].getWidth() >> 1) - (imgPlayerShadow[iEnviroment].getWidth() >> 1) - iOffShdw,
						sprPlayer[gameScreen.iSelectedHero].getY() + sprPlayer[gameScreen.iSelectedHero].getHeight() - (imgPlayerShadow[iEnviroment].getHeight() >> 1), 20);
			}
			else if (playerPosition == Game.POS_RIGHT)
			{
				g.drawImage(imgPlayerShadow[Game.iEnviroment], sprPlayer[gameScreen.iSelectedHero].getX() + (sprPlayer[gameScreen.iSelectedHero].getWidth() >> 1) - (imgPlayerShadow[iEnviroment].getWidth() >> 1) + iOffShdw,
						sprPlayer[gameScreen.iSelectedHero].getY() + sprPlayer[gameScreen.iSelectedHero].getHeight() - (imgPlayerShadow[iEnviroment].getHeight() >> 1), 20);

			}
			sprPlayer[gameScreen.iSelectedHero].paint(g);
		}
	}

	/**
	 * Paints the two-tone background at full width and the red fill at the current width. The
	 * flash branch also clears bEnergyAdd, so painting changes state here.
	 */
	private void paintEnergy(Graphics g){
		g.setColor(Game.COLOR_BROWN_DARK);
		g.fillRect(iEnergyX, iEnergyY, iEnergyMaxW, iEnergyH>>1);
		g.setColor(Game.COLOR_BROWN_LIGHT);
		g.fillRect(iEnergyX, iEnergyY + (iEnergyH>>1), iEnergyMaxW, iEnergyH >>1);
		if(bEnergyAdd){
			g.setColor(0xe94949);
			bEnergyAdd = false;
			g.fillRect(iEnergyX, iEnergyY, iEnergyActW, iEnergyH);
		}else{
			g.setColor(Game.COLOR_RED_DARK);
			g.fillRect(iEnergyX, iEnergyY, iEnergyActW, iEnergyH>>1);
			g.setColor(Game.COLOR_RED_LIGHT);
			g.fillRect(iEnergyX, iEnergyY + (iEnergyH>>1), iEnergyActW, iEnergyH >>1);
		}
	}

	/**
	 * Centred horizontally at a quarter of the screen height.
	 */
	private void paintScore(Graphics g)
	{
		if(iScore >= 0){
			String s = iScore+"";
			int x = (MainCanvas.WIDTH >> 1) ;
			gameScreen.fontNumbersBig.drawString(g, s.toCharArray(), x, MainCanvas.HEIGHT >>2, 96);
		}
	}

	private void paintChopAnimations(Graphics g)
	{
		for (int i = 0; i < chopAnimations.length; i++)
		{
			chopAnimations[i].paint(g, imgTree[iEnviroment]);
		}
	}

	/**
	 * Order matters: background, best-score panel, energy bar, then the best-score text on top.
	 */
	private void paintTopBar(Graphics g)
	{
		g.setColor(0x451e0d);
		g.fillRect(iTopBarX, iTopBarY, iTopBarW, iTopBarH);
		//bestScore Bar
		gameScreen.paintTable(g, gameScreen.sprDialog2, iBestScoreCenterX, iBestScoreCenterY, iBestScoreW, iBestScoreH);
		//energy bar red
		paintEnergy(g);
		paintBestScore(g);

	}

	/**
	 * The same bNewGame flag also stops updateTimer, so no countdown runs while the tutorial
	 * shows.
	 */
	private void paintTimer(Graphics g){
		if(gameScreen.bNewGame ) return;
		gameScreen.fontNumbers.drawString(g, strSec, (MainCanvas.WIDTH >> 1), (MainCanvas.HEIGHT >> 1), 96);
	}

	/**
	 * The label and the number are centred as one string: x starts at the centre minus half of
	 * each width.
	 */
	private void paintBestScore(Graphics g){
		if(gameScreen.iBestScore >= 0){
			String s1 = gameScreen.sTextInfo +": ";
			String s2 = gameScreen.iBestScore +"";
			int x = (MainCanvas.WIDTH >> 1) - (gameScreen.fontMain1.stringWidth(s1.toCharArray())>>1) -(gameScreen.fontNumbers.stringWidth(s2.toCharArray())>>1);
			gameScreen.fontMain1.drawString(g, s1.toCharArray(), x, iBestScoreTextCenterY - (gameScreen.fontMain1.getHeight()>>1) - ScreenMain.onePixel, 20);
			x +=gameScreen.fontMain1.stringWidth(s1.toCharArray());
			gameScreen.fontNumbers.drawString(g, s2.toCharArray(), x, iBestScoreTextCenterY - (gameScreen.fontNumbers.getHeight()>>1) + 1 - ScreenMain.onePixel, 20);
		}

	}
	int tutorialTextX;
	int tutorialTextW;
	int tutorialSprW;
	int tutorialCountSpr;
	int tutorialLeftX;
	Sprite tempTutorialSpr;
	/**
	 * Builds an arrow from sprite frames: frame 0 as the left cap, frame 1 repeated as the body,
	 * and frame 2 as the right cap. The body count is the text width divided by the sprite width,
	 * plus 2 in landscape or 1 on a square screen, with a minimum of 2 for "4" or "6" and 3
	 * otherwise. E.g. text 50 wide with sprites 12 wide in portrait gives 4, an even count, so the
	 * body starts at x + shift - 24.
	 */
	private void paintTutorialArrow(Graphics g, int x, int y, String text, boolean left){
		if(gameScreen.bNewGame){
			int additionalW;
			if(left){
				tempTutorialSpr = sprTutorialLeft;
				additionalW = -gameScreen.iShiftX; 
			}else{
				tempTutorialSpr = sprTutorialRight;
				additionalW = gameScreen.iShiftX;
			}
			tutorialTextW = gameScreen.fontMain1.stringWidth(text.toCharArray());
			tutorialSprW =  tempTutorialSpr.getWidth();
			tutorialCountSpr = tutorialTextW / tutorialSprW;
			if(MainCanvas.WIDTH > MainCanvas.HEIGHT){
				tutorialCountSpr+=2;
			}else if(MainCanvas.WIDTH == MainCanvas.HEIGHT){
				tutorialCountSpr+=1;
			}
			if(text.compareTo("4") == 0 || text.compareTo("6") == 0){
				if(tutorialCountSpr<2) tutorialCountSpr = 2;
			}else{
				if(tutorialCountSpr<3) tutorialCountSpr = 3;
			}
			if(tutorialCountSpr % 2 == 0){
				tutorialLeftX =  x + additionalW - (tutorialCountSpr>>1)*tutorialSprW;
			}else{
				tutorialLeftX =  x + additionalW - ((tutorialCountSpr-1)>>1)*tutorialSprW - (tutorialSprW>>1);
			}
			// In portrait with French text, the caps step in by only 3/4 of a sprite, so they
			// overlap the body.
			int tempWidth = tutorialSprW;
			if(MainCanvas.WIDTH < MainCanvas.HEIGHT && Resources.langCode.compareTo("fr") ==0  )
				tempWidth = tutorialSprW - (tutorialSprW>>2);    //franc arrow crazy !
			tempTutorialSpr.setFrame(0);
			tempTutorialSpr.setPosition(tutorialLeftX - tempWidth ,y);
			tempTutorialSpr.paint(g);
			tempTutorialSpr.setFrame(1);
			tempTutorialSpr.setPosition(tutorialLeftX ,y);
			for(int i=0;i<tutorialCountSpr;i++){
				tempTutorialSpr.paint(g);
				tempTutorialSpr.move(tutorialSprW,0);
			}
			// Repositions to the last body piece and repaints it, so the right cap is placed
			// tempWidth to the right of that piece.
			tempTutorialSpr.setPosition(tutorialLeftX + (tutorialCountSpr-1)*tutorialSprW ,y);
			tempTutorialSpr.paint(g);
			tempTutorialSpr.setFrame(2);
			tempTutorialSpr.move(tempWidth, 0);
			tempTutorialSpr.paint(g);
			//Text
			tutorialTextX = tutorialLeftX + ((tutorialCountSpr*tutorialSprW >> 1) - (tutorialTextW>>1));
			if(left)
				tutorialTextX += gameScreen.fontMain1.getSpaceWidth()>> 1;
			else
				tutorialTextX -= gameScreen.fontMain1.getSpaceWidth()>> 2;

			int textY = y + (tempTutorialSpr.getHeight()>>1) - (ScreenMain.onePixel >> 1);
			if(ScreenMain.onePixel == 1 && gameScreen.fontMain2.getHeight() <16)
				textY --;
			gameScreen.fontMain2.drawString(g, text.toCharArray(), tutorialTextX, textY, 36);
		}
	}


	/**
	 * Paints the shared scene first (tree, player, chop animations, top bar), then the overlay for
	 * the current subscreen on top.
	 */
	public void paint(Graphics g)
	{
		paintTree(g);
		paintPlayer(g);
		paintChopAnimations(g);
		paintTopBar(g);
		switch (gameScreen.subScreen)
		{
		case ScreenMain.GAME_READY:
		{
			paintTimer(g);
			paintTutorialArrow(g, iTutorialLeftX, iTutorialY, Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_TAP) , true);
			paintTutorialArrow(g, iTutorialRightX, iTutorialY, Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_TAP) , false);
		}
		break;

		case ScreenMain.GAME_MAIN:
			paintScore(g);
			break;
		case ScreenMain.GAME_OVER:

			// The result step grows over time, so the game-over text, the result and then the play
			// button appear one after another.
			if(gameScreen.iResultStep >0)
				gameScreen.paintGameOverText(g);
			if(gameScreen.iResultStep >1)
				gameScreen.paintResult(g);
			if(gameScreen.iResultStep >2)
				gameScreen.paintPlayButton(g, true);
			break;

		case ScreenMain.GAME_PAUSE:
			gameScreen.paintLogo(g);
			gameScreen.paintPauseMenu(g);
			break;
		case ScreenMain.GAME_INSTRUCTIONS:
			gameScreen.paintInstructions(g);
			break;
		case ScreenMain.GAME_QUIT_TO_MENU:
			gameScreen.paintLogo(g);
			gameScreen.paintQuitToMenu(g);
			break;
		}
	}

	/**
	 * The tree and the player update in every subscreen. Energy drains only in GAME_MAIN, and chop
	 * animations advance only in the ready, main and game-over subscreens, so they freeze while
	 * the pause, instructions or quit screens show.
	 */
	public void update(long dt)
	{
		switch (gameScreen.subScreen)
		{
		case ScreenMain.GAME_READY:
			gameScreen.updateShift();
			updateTimer(dt);
			updateChopAnimations(dt);
			updateTopBar(dt, true);
			break;

		case ScreenMain.GAME_MAIN:
			updateEnergy();
			updateChopAnimations(dt);
			if (bGameOver)
			{
				updateTopBar(dt, false);
			}
			else
			{
				updateTopBar(dt, true);
			}
			updateGameOver();
			break;

		case ScreenMain.GAME_OVER:
			updateTopBar(dt, false);
			updateChopAnimations(dt);
			gameScreen.updateResult(dt);
			break;

		case ScreenMain.GAME_PAUSE:
			gameScreen.updateMenu(dt);
			gameScreen.updateShift();
			updateTopBar(dt, false);
			break;

		case ScreenMain.GAME_INSTRUCTIONS:
			gameScreen.updateMenu(dt);
			gameScreen.updateShift();
			updateTopBar(dt, false);
			gameScreen.updateInstructions();
			break;

		case ScreenMain.GAME_QUIT_TO_MENU:
			updateTopBar(dt, false);
			break;
		}
		updateTree(dt);
		updatePlayer(dt);
	}

	private void updateChopAnimations(long dt)
	{
		for (int i = 0; i < chopAnimations.length; i++)
		{
			chopAnimations[i].update(dt);
		}
	}

	/**
	 * Moves by a fixed step per call regardless of dt. When hiding, the bar can pass below
	 * -iTopBarH by up to one step, which still satisfies the test in updateGameOver.
	 */
	private void updateTopBar(long dt, boolean show)
	{
		if (show)
		{
			if (iTopBarY < 0)
			{
				setTopBarYPosition(Math.min(0, iTopBarY + iTopBarAnimationStep));
			}
		}
		else
		{
			if (iTopBarY > -iTopBarH)
			{
				setTopBarYPosition(iTopBarY - iTopBarAnimationStep);
			}
		}
	}

	/**
	 * Shows '3' above 2000 ms, '2' above 1000 and '1' above 0, then subtracts dt. The update that
	 * finds sec at 0 or below refills it to 3000 and switches to GAME_MAIN.
	 */
	private void updateTimer(long dt){
		if(gameScreen.bNewGame) return;
		if (sec > 0)
		{
			if (sec > 2000)
			{
				strSec[0] = '3';
			} 
			else if (sec > 1000)
			{
				strSec[0] = '2';
			}else if (sec > 0)
			{
				strSec[0] = '1';
			}
			sec = (int)(sec - dt);
		}
		else
		{
			sec = 3000; // refresh
			gameScreen.nextScreen(gameScreen.SCREEN_GAME, ScreenMain.GAME_MAIN);
		}
	}

	/**
	 * Moves to the game-over subscreen only after the top bar has fully left and the grave has
	 * settled at its resting y.
	 */
	private void updateGameOver()
	{
		if (bGameOver)
		{
			if (iTopBarY <= -iTopBarH)
			{
				if (iPlayerY >= iGraveEndY)
				{
					gameScreen.nextScreen(gameScreen.SCREEN_GAME, ScreenMain.GAME_OVER);
				}
			}
		}
	}

	/**
	 * While alive, dt is added before the check, so with dt 20 a chop shows frames 1, 2 and 3 on
	 * successive updates and the fourth update returns to frame 0 and clears bPlayerChop. After
	 * game over, the grave stays at its start y while dust frames 0 to 2 run, then plays the rip
	 * sound once and bobs: start-1, start, then iGraveEndY in onePixel steps.
	 */
	public void updatePlayer(long dt)
	{
		if(bGameOver){    //nastavi iPlayerX a Y
			if(dustActFrame <3){     //nad zemou
				if(dustActFrameDuration > dustFrameDuration){
					dustActFrameDuration = 0;
					dustActFrame++;
				}
				iPlayerY = iGraveStartY;
				dustActFrameDuration += dt;
			}else{   //spod zeme
				if(bRipSound){
					bRipSound = false;
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_RIP]);
				}
				if(dustActFrame < MAX_DUST_FRAMES && dustActFrameDuration > dustFrameDuration){
					dustActFrameDuration = 0;
					dustActFrame ++;
				}
				dustActFrameDuration += dt;
				if(iPlayerY < iGraveEndY){
					iPlayerY = iGraveStartY - (iGraveStep * ScreenMain.onePixel);
					iGraveStep --;
				}else{
					iGraveStep = 1;
					iPlayerY = iGraveEndY;
				}
			}
			if (playerPosition == Game.POS_LEFT)
			{
				iPlayerX = iGraveLeftX;
			}
			else
			{
				iPlayerX = iGraveRightX;
			}
		}else{      // load player
			actFrameDuration += dt;
			if(!bPlayerChop){
				if(actFrameDuration > frameDuration){
					actFrameDuration =0;
					if(iPlayerFrame == 0){
						iPlayerFrame =1;
					}else if(iPlayerFrame ==1){
						iPlayerFrame =0;
					}
				}
			}else{  //ak chop
				if(actFrameDuration > chopFrameDuration){
					actFrameDuration = 0;
					if(iPlayerFrame < iMaxPlayerFrame){
						iPlayerFrame ++;
					}else if(iPlayerFrame == iMaxPlayerFrame){ // end chop
						bPlayerChop = false;
						iPlayerFrame = 0;
					}
				}
			}
			iPlayerY = iPlayerHeroY;
			if (playerPosition == Game.POS_LEFT)
			{
				iPlayerX = iPlayerLeftX;
			}
			else
			{
				iPlayerX = iPlayerRightX;
			}
		}

	}

	/**
	 * The offset grows by a quarter of a tile per update until the timer reaches 100 ms, checked
	 * before dt is added; then the rows shift and the bottom row is dropped. Each 25 points raises
	 * the energy level up to the last index, e.g. reaching 25 drops the gain from 31 to 30. The
	 * timer is zeroed before this update's dt is added, so the next chop's timer starts from that
	 * dt.
	 */
	private void updateTree(long dt)
	{

		if (chopInProgress)
		{
			if (actAnimTreeDownTime >= TIME_ANIMATION_TREEDOWN)
			{
				actAnimTreeDownTime = 0;
				iTreeDownAnimOffset = 0;
				// move tree one row up (delete first row)
				for (int i = 0; i < MAX_TREEPARTS-1; i++)
				{
					treeParts[i] = treeParts[i + 1];
					branchTypes[i] = branchTypes[i+1];
				}
				//generate next tree part !
				generateNextTreePart();
				// The test runs again after the shift because the part that has just become the
				// bottom may hold a branch on the player's side. A run that already ended while
				// the tree slid (the energy ran out) is neither scored nor ended again.
				if (!bGameOver && !checkGameOver())
				{
					iScore ++;
					if(iScore % 25 == 0 && currEnergyLvl < ENERGY_LVL.length-1 ) currEnergyLvl++;
					if(iScore > 999) iScore = 999;  //MAX SCORE
				}
				else if (!bGameOver)
				{
					gameOver();
				}
				chopInProgress = false;
			}
			else
			{
				iTreeDownAnimOffset += iTreeDownAnimStep;
				if (iTreeDownAnimOffset > iTreeH)
				{
					iTreeDownAnimOffset = iTreeH;
				}
			}
			actAnimTreeDownTime += dt;
		}
	}
	/**
	 * Drains a fixed 6 per update regardless of dt; from 500 with no chops the run ends on the
	 * 84th update. On that update the bar width is left at its last value.
	 */
	private void updateEnergy(){
		if(bGameOver) return;
		actEnergy -= 6;
		if(actEnergy <= 0){
			gameOver();
		}else{
			iEnergyActW = getActEnergyW();
		}
	}
	/**
	 * Picks one of three consecutive sound entries starting at the hero's base index, using
	 * RandomNum.getRandomUInt(3) as the offset.
	 */
	private void playChopSound(){
		switch(gameScreen.iSelectedHero){
		case 0:
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_SEKERA1 + RandomNum.getRandomUInt(3)]);
			break;
		case 1:
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_KYJAK1 + RandomNum.getRandomUInt(3)]);
			break;
		case 2:
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_MEC1 + RandomNum.getRandomUInt(3)]);
			break;
		case 3:
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_PAST1 + RandomNum.getRandomUInt(3)]);
			break;
		}
	}
}
