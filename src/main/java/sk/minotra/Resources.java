/*
 * Loads the game's images, sprite sheets, bitmap fonts and text bundles on demand and keeps each
 * one in a static array slot indexed by the constants declared at the top. The paths depend on
 * state set earlier: initGraphicsDirs picks the graphics folders and initLangDirs picks the
 * language folder, so they should run before any load call. Each load method maps an id to a file
 * name with a switch, builds the object through createImage, createSprite or a font builder, and
 * stores it. The image, sprite and font loaders skip a slot that is already filled, while loadText
 * always replaces its slot. The free methods only drop array references, so memory is reclaimed
 * once no other code holds the object.
 */
package sk.minotra;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.graphics.GFont;
import sk.minotra.text.ResourceBundle;

public class Resources
{
	// ---------------------------------------------------------------------------------------------------------
	
	// images
	public static final int	IMG_ROTATE		        = 0;
	/**
	 * Image ids are indexes into resImgs; loadImage maps each one to a file, so a new id needs a
	 * matching case there and must stay below TOTAL_IMGS.
	 */
	public static final int IMG_LOGO_INLOGIC		= 1;
	public static final int IMG_SPLASH		        = 2;
	public static final int IMG_BG_MENU		        = 3;
	public static final int IMG_BG_1		        = 4;
	public static final int IMG_BG_2		        = 5;
	public static final int IMG_BG_3		        = 6;
	public static final int IMG_TITLE		        = 7;
	public static final int IMG_BTN_PAUSE		    = 8;
	public static final int IMG_BTN_OK		        = 9;
	public static final int IMG_BTN_CANCEL		    = 10;
	public static final int IMG_BTN_BACK		    = 11;
	public static final int IMG_BTN_QUIT		    = 12;
	public static final int IMG_MEDAL_1		        = 13;
	public static final int IMG_MEDAL_2		        = 14;
	public static final int IMG_MEDAL_3		        = 15;
	public static final int IMG_MEDAL_4		        = 16;
	public static final int IMG_PEN_1		        = 17;
	public static final int IMG_PEN_2		        = 18;
	public static final int IMG_PEN_3		        = 19;
	public static final int IMG_TREE_1		        = 20;
	public static final int IMG_TREE_2		        = 21;
	public static final int IMG_TREE_3		        = 22;
	public static final int IMG_SHADOW_MENU		    = 23;
	public static final int IMG_SHADOW_GAME_1		= 24;
	public static final int IMG_SHADOW_GAME_2		= 25;
	public static final int IMG_SHADOW_GAME_3		= 26;
	public static final int IMG_GRAVE_1		        = 27;
	public static final int IMG_GRAVE_2		        = 28;
	public static final int IMG_GRAVE_3		        = 29;
	public static final int IMG_HERO_1		        = 30;
	public static final int IMG_HERO_2		        = 31;
	public static final int IMG_HERO_3		        = 32;
	public static final int IMG_HERO_4		        = 33;
	public static final int IMG_LOCK		        = 34;
	
	/**
	 * One past the highest image id (34 + 1), and it sizes resImgs; raise it when an image id is
	 * added, or loading the new id throws ArrayIndexOutOfBoundsException.
	 */
	public static final int TOTAL_IMGS	            = 35;
	
	// sprites
	public static final int	SPR_DIALOG		        = 1;
	public static final int	SPR_DIALOG_2	        = 2;
	public static final int	SPR_BUTTON		        = 3;
	public static final int	SPR_ARROW           	= 4;
	public static final int	SPR_ARROW_2         	= 5;
	public static final int	SPR_TUTORIAL_LEFT   	= 6;
	public static final int	SPR_TUTORIAL_RIGHT  	= 7;
	public static final int	SPR_BRANCH_1        	= 8;
	public static final int	SPR_BRANCH_2        	= 9;
	public static final int	SPR_BRANCH_3        	= 10;
	public static final int	SPR_BRANCH_4        	= 11;
	public static final int	SPR_BRANCH_5        	= 12;
	public static final int	SPR_BRANCH_6        	= 13;
	public static final int	SPR_GRAVE_DUST_1    	= 14;
	public static final int	SPR_GRAVE_DUST_2    	= 15;
	public static final int	SPR_GRAVE_DUST_3    	= 16;
	public static final int	SPR_HERO_1    	        = 17;
	public static final int	SPR_HERO_2    	        = 18;
	public static final int	SPR_HERO_3    	        = 19;
	public static final int	SPR_HERO_4    	        = 20;
	public static final int	SPR_STARS    	        = 21;

    /**
     * Sprite ids start at 1, so slot 0 of resSprs is never filled by loadSprite; the array size is
     * one past the highest id (21 + 1).
     */
    public static final int	TOTAL_SPRS	            = 22;

    // fonts
	public static final int	GFONT_MAIN_1            = 0;
	public static final int	GFONT_MAIN_2            = 1;
	public static final int	GFONT_NUMBERS           = 2;
	public static final int	GFONT_NUMBERS_BIG       = 3;
	
	/**
	 * Sizes resGFonts; font ids 0 to 3 each have their own case in loadGFont.
	 */
	public static final int	TOTAL_GFONTS	        = 4;
	
	// strings
	public static final int	TEXT_MAIN		                    = 0;

	public static final int TEXT_MAIN_ENABLE_MUSIC_QUESTION     = 2;
	public static final int TEXT_MAIN_YES                       = 3;
	public static final int TEXT_MAIN_NO                        = 4;
	public static final int TEXT_MAIN_MENU                      = 5;
	public static final int TEXT_MAIN_BACK                      = 6;
	public static final int TEXT_MAIN_PLAY                      = 7;
	public static final int TEXT_MAIN_INSTRUCTIONS              = 8;
	public static final int TEXT_MAIN_SOUND                     = 9;
	public static final int TEXT_MAIN_ABOUT                     = 10;
	public static final int TEXT_MAIN_MORE_GAMES                = 11;
	public static final int TEXT_MAIN_QUIT                      = 12;
	public static final int TEXT_MAIN_QUIT_TO_MENU              = 13;
	public static final int TEXT_MAIN_QUIT_TO_MENU_QUESTION     = 14;
	public static final int TEXT_MAIN_ON                        = 15;
	public static final int TEXT_MAIN_OFF                       = 16;
	public static final int TEXT_MAIN_VERSION                   = 17;
	public static final int TEXT_MAIN_EXIT_APP_QUESTION         = 18;
	public static final int TEXT_MAIN_CONTINUE                  = 19;
	public static final int TEXT_MAIN_PAUSE                     = 20;
	public static final int TEXT_MAIN_GAME_OVER                 = 21;
	public static final int TEXT_MAIN_MEDAL                     = 22;
	public static final int TEXT_MAIN_SCORE                     = 23;
	public static final int TEXT_MAIN_BEST                      = 24;

    public static final int TEXT_MAIN_CONTROLS_TEXT_TOUCH       = 26;
    public static final int TEXT_MAIN_CONTROLS_TEXT_KEYBOARD    = 27;
    public static final int TEXT_MAIN_AIM_OF_GAME               = 28;
    public static final int TEXT_MAIN_TAP                       = 29;

    public static final int TEXT_MAIN_HERO_VIKING               = 30;
    public static final int TEXT_MAIN_HERO_CYCLOPS              = 31;
    public static final int TEXT_MAIN_HERO_ROME_SOLDIER         = 32;
    public static final int TEXT_MAIN_HERO_LEGIONNAIRE          = 33;
    public static final int TEXT_MAIN_HERO_MINOTAUR             = 34;

	/**
	 * Sizes resTexts, so only index 0 (TEXT_MAIN) is a slot there; the other TEXT_MAIN_* values
	 * are not used as indexes anywhere in this file.
	 */
	public static final int TOTAL_TEXTS                         = 1;
// ---------------------------------------------------------------------------------------------------------
	
	public static boolean	sysFont			= false;
    /**
     * Stays "/" until initGraphicsDirs runs, so images loaded before that resolve to the resource
     * root.
     */
    private static String   graphicsBaseDir = "/";
    /**
     * Used only for the splash and background images, which are picked by the exact screen size
     * rather than the two size classes.
     */
    private static String   graphicsDisplayDir = "/";

	// resources
	public static Image[]	resImgs			= new Image[TOTAL_IMGS];
	/**
	 * Holds one Sprite per id, each cut from its own image loaded in loadSprite, not from resImgs.
	 */
	public static Sprite[]	resSprs			= new Sprite[TOTAL_SPRS];
	public static GFont[]		resGFonts		= new GFont[TOTAL_GFONTS];
	/**
	 * Set by initLangDirs and kept for other code; this file uses it only to build langDir.
	 */
	public static String	langCode = "";
	public static ResourceBundle	resTexts[]	= new ResourceBundle[TOTAL_TEXTS];
	/**
	 * Becomes "/lang/<code>/" after initLangDirs; loadText builds its path from it.
	 */
	private static String	langDir	= "/";

	/**
	 * The two size classes come from the parameters, but the display folder comes from the
	 * activity's own screen size, so the two can differ. Example: 480x800 gives "/480x800/";
	 * 480x600 gives "/240x320/" because the height is below 640; an activity reporting 720x1280
	 * gives a display folder of "/720x1280/".
	 */
	public static void initGraphicsDirs(int screenWidth, int screenHeight) {
        if((screenWidth >= 480) && (screenHeight >= 640))
        {
            graphicsBaseDir = "/480x800/";
        } else
        {
            graphicsBaseDir = "/240x320/";
        }

        graphicsDisplayDir = "/" + InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenWidth() + "x" + InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenHeight() + "/";
	}

	/**
	 * Returns null instead of throwing: any Throwable from Image.createImage, such as a missing
	 * file or running out of memory, is swallowed, and the path plus "null" are printed to
	 * standard output so the failure shows in logs.
	 */
	public static Image createImage(String fileName) {
	    Image image = null;
        try {
        	System.out.println(fileName);
            image = Image.createImage(fileName);
        }
        catch (Throwable e)
        {
        }
        if (image == null)  {
        	System.out.println("null");
        }
        return image;
    }

	/**
	 * Cuts the image into a grid of slicesX by slicesY equal frames, with the frame size found by
	 * integer division. A 90x30 image with 3 by 1 slices gives 30x30 frames. If the division
	 * leaves a remainder, MIDP's Sprite constructor rejects the frame size, and that exception,
	 * like a null image or a zero slice count, is caught, so null is returned.
	 */
	public static Sprite createSprite(Image image, int slicesX, int slicesY) {
        Sprite sprite = null;
        try{
            int sprWidth = image.getWidth() / slicesX;
            int sprHeight = image.getHeight() / slicesY;
            sprite = new Sprite(image, sprWidth, sprHeight);

		} catch(Exception e) {
		}

        return sprite;
	}

	
	// image cache handling
	// ---------------------------------------------------------------------------------------------------------
	public static void loadImage(int idx)
	{
		// Stays null for any id without a case, which makes the call do nothing.
		String fileName = null;

        switch(idx)
        {
            case IMG_ROTATE:
                fileName = graphicsBaseDir + "rot.png";
                break;
            case IMG_LOGO_INLOGIC:
                fileName = graphicsBaseDir + "logo_inlogic.png";
                break;
            case IMG_SPLASH:
                // Splash and background art come from the exact-resolution folder; every other
                // image uses the size-class folder.
                fileName = graphicsDisplayDir + "splash.png";
                break;
            case IMG_BG_MENU:
                fileName = graphicsDisplayDir + "bg-menu.png";
                break;
            case IMG_BG_1:
                fileName = graphicsDisplayDir + "background_01.png";
                break;
            case IMG_BG_2:
                fileName = graphicsDisplayDir + "background_02.png";
                break;
            case IMG_BG_3:
                fileName = graphicsDisplayDir + "background_03.png";
                break;
            case IMG_TITLE:
                fileName = graphicsBaseDir + "title_01.png";
                break;
            case IMG_BTN_PAUSE:
                fileName = graphicsBaseDir + "pauza.png";
                break;
            case IMG_BTN_OK:
                fileName = graphicsBaseDir + "fajka.png";
                break;
            case IMG_BTN_CANCEL:
                fileName = graphicsBaseDir + "zrusit.png";
                break;
            case IMG_BTN_BACK:
                fileName = graphicsBaseDir + "spet.png";
                break;
            case IMG_BTN_QUIT:
                fileName = graphicsBaseDir + "vypnut.png";
                break;
            case IMG_MEDAL_1:
                fileName = graphicsBaseDir + "medaila_01.png";
                break;
            case IMG_MEDAL_2:
                fileName = graphicsBaseDir + "medaila_02.png";
                break;
            case IMG_MEDAL_3:
                fileName = graphicsBaseDir + "medaila_03.png";
                break;
            case IMG_MEDAL_4:
                fileName = graphicsBaseDir + "medaila_04.png";
                break;
            case IMG_PEN_1:
                fileName = graphicsBaseDir + "pen_01.png";
                break;
            case IMG_PEN_2:
                fileName = graphicsBaseDir + "pen_02.png";
                break;
            case IMG_PEN_3:
                fileName = graphicsBaseDir + "pen_03.png";
                break;
            case IMG_TREE_1:
                fileName = graphicsBaseDir + "wood_01.png";
                break;
            case IMG_TREE_2:
                fileName = graphicsBaseDir + "wood_02.png";
                break;
            case IMG_TREE_3:
                fileName = graphicsBaseDir + "wood_03.png";
                break;
            case IMG_SHADOW_MENU:
                fileName = graphicsBaseDir + "tien_menu.png";
                break;
            case IMG_SHADOW_GAME_1:
                fileName = graphicsBaseDir + "tien_hra_01.png";
                break;
            case IMG_SHADOW_GAME_2:
                fileName = graphicsBaseDir + "tien_hra_02.png";
                break;
            case IMG_SHADOW_GAME_3:
                fileName = graphicsBaseDir + "tien_hra_03.png";
                break;
            case IMG_GRAVE_1:
                fileName = graphicsBaseDir + "hrob_01.png";
                break;
            case IMG_GRAVE_2:
                fileName = graphicsBaseDir + "hrob_02.png";
                break;
            case IMG_GRAVE_3:
                fileName = graphicsBaseDir + "hrob_03.png";
                break;
            case IMG_HERO_1:
                fileName = graphicsBaseDir + "hero_viking_menu.png";
                break;
            case IMG_HERO_2:
                fileName = graphicsBaseDir + "hero_cyclop_menu.png";
                break;
            case IMG_HERO_3:
                fileName = graphicsBaseDir + "hero_rome-soldier_menu.png";
                break;
            case IMG_HERO_4:
                fileName = graphicsBaseDir + "hero_minotaur_menu.png";
                break;
            case IMG_LOCK:
                fileName = graphicsBaseDir + "kladka.png";
                break;
        }

		// Acts as a cache: a filled slot is never reloaded, so to swap an image call freeImage
		// first. Because the null test on fileName comes first, an unknown id never touches the
		// array. A failed load leaves the slot null, so the next call tries again.
		if( (fileName != null) && (resImgs[idx] == null) )
		{
            resImgs[idx] = createImage(fileName);
		}
	}

	
	/**
	 * Only clears the slot; any caller still holding the Image keeps it alive.
	 */
	public static void freeImage(int idx)
	{
		resImgs[idx] = null;
	}

	
	/**
	 * Loads each listed id in order; duplicates are harmless because loadImage skips filled slots,
	 * and an empty array does nothing.
	 */
	public static void loadImages(int[] idxs)
	{
		int max = idxs.length;
		for(int c = 0; c < max; c ++)
		{
			loadImage(idxs[c]);
		}
	}
	
	
	/**
	 * Clears the listed slots directly, with the same effect as calling freeImage for each one.
	 */
	public static void freeImages(int[] idxs)
	{
		int max = idxs.length;
		for(int c = 0; c < max; c ++)
		{
			resImgs[idxs[c]] = null;
		}
	}
	
	// ---------------------------------------------------------------------------------------------------------
	
	
	// sprite cache handling
	// ---------------------------------------------------------------------------------------------------------
	public static void loadSprite(int idx)
	{
		String fileName = null;
		// A sheet that is not cut along an axis keeps a slice count of 1 there, so a branch sprite
		// is a single frame the size of its whole image.
		int slicesX = 1;
		int slicesY = 1;

        switch(idx)
        {
            case SPR_DIALOG:
                fileName = graphicsBaseDir + "dialogove_okno.png";
                // 3 by 3 gives nine equal frames, so both image dimensions must be multiples of 3.
                slicesX = 3;
                slicesY = 3;
                break;
            case SPR_DIALOG_2:
                fileName = graphicsBaseDir + "dialogove_okno2.png";
                slicesX = 3;
                slicesY = 3;
                break;
            case SPR_BUTTON:
                fileName = graphicsBaseDir + "tlacidlo.png";
                slicesX = 3;
                slicesY = 3;
                break;
            case SPR_ARROW:
                fileName = graphicsBaseDir + "sipky_01.png";
                slicesX = 2;
                break;
            case SPR_ARROW_2:
                fileName = graphicsBaseDir + "sipky_02.png";
                // Cut vertically only: one column of two frames stacked on top of each other.
                slicesY = 2;
                break;
            case SPR_TUTORIAL_LEFT:
                fileName = graphicsBaseDir + "sipka_tutorial_02.png";
                slicesX = 3;
                break;
            case SPR_TUTORIAL_RIGHT:
                fileName = graphicsBaseDir + "sipka_tutorial_01.png";
                slicesX = 3;
                break;
            case SPR_BRANCH_1:
                fileName = graphicsBaseDir + "konar_01.png";
                break;
            case SPR_BRANCH_2:
                fileName = graphicsBaseDir + "konar_02.png";
                break;
            case SPR_BRANCH_3:
                fileName = graphicsBaseDir + "konar_03.png";
                break;
            case SPR_BRANCH_4:
                fileName = graphicsBaseDir + "konar_04.png";
                break;
            case SPR_BRANCH_5:
                fileName = graphicsBaseDir + "konar_05.png";
                break;
            case SPR_BRANCH_6:
                fileName = graphicsBaseDir + "konar_06.png";
                break;
            case SPR_GRAVE_DUST_1:
                fileName = graphicsBaseDir + "efekt_hrob_01.png";
                // Five frames side by side in a single row.
                slicesX = 5;
                break;
            case SPR_GRAVE_DUST_2:
                fileName = graphicsBaseDir + "efekt_hrob_02.png";
                slicesX = 5;
                break;
            case SPR_GRAVE_DUST_3:
                fileName = graphicsBaseDir + "efekt_hrob_03.png";
                slicesX = 5;
                break;
            case SPR_HERO_1:
                fileName = graphicsBaseDir + "hero_viking.png";
                // Hero sheets are one column of four frames stacked vertically.
                slicesY = 4;
                break;
            case SPR_HERO_2:
                fileName = graphicsBaseDir + "hero_cyclop.png";
                slicesY = 4;
                break;
            case SPR_HERO_3:
                fileName = graphicsBaseDir + "hero_rome-soldier.png";
                slicesY = 4;
                break;
            case SPR_HERO_4:
                fileName = graphicsBaseDir + "hero_minotaur.png";
                slicesY = 4;
                break;
            case SPR_STARS:
                fileName = graphicsBaseDir + "hviezdy.png";
                slicesX = 2;
                break;
        }

		// Each sprite loads its own Image through createImage and does not reuse resImgs. The slot
		// stays null if either the file or the frame cut fails, so a later call retries.
		if( (fileName != null) && (resSprs[idx] == null) )
		{
			Image image = createImage(fileName);
			if(image != null)		
			{
                resSprs[idx] = createSprite(image, slicesX, slicesY);
			}
		}
	}

	
	/**
	 * Clears the slot without touching resImgs.
	 */
	public static void freeSprite(int idx)
	{
		resSprs[idx] = null;
	}

	
	/**
	 * Loads each listed id in order; ids that are already loaded or unknown are skipped by
	 * loadSprite.
	 */
	public static void loadSprites(int[] idxs)
	{
		int max = idxs.length;
		for(int c = 0; c < max; c ++)
		{
			loadSprite(idxs[c]);
		}
	}
	
	
	/**
	 * Clears the listed slots in place; indexes must be within resSprs.
	 */
	public static void freeSprites(int[] idxs)
	{
		int max = idxs.length;
		for(int c = 0; c < max; c ++)
		{
			resSprs[idxs[c]] = null;
		}
	}

	// ---------------------------------------------------------------------------------------------------------

	// gfont cache handling
	// ---------------------------------------------------------------------------------------------------------
	private static GFont createGFontMain(Image image) {
		// Builds a bitmap font from a glyph sheet. The widths below are the base values used for
		// an 11-pixel-high sheet. Taller sheets of 22 or 44 pixels scale every width and the
		// spacing by 2 or 4. For any other height the widths stay unscaled and the spacing stays
		// 0.
		GFont gFont = null;


		char[] chars = {'A', 'Æ', 'B', 'C', 'D', 'Ð', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
                        'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
                        'Á', 'À', 'Ä', 'Å', 'Â', 'Ã',
                        'Ç', 'Č', 'Ď',
                        'É', 'È', 'Ë', 'Ê',
                        'Í', 'Ì', 'Ï', 'Î',
                        'Ľ', 'Ň', 'Ñ',
                        'Ó', 'Ò', 'Ö', 'Ô', 'Õ',
                        'Ú', 'Ù', 'Ü', 'Û', 'Ů',
                        'Ý', 'Ŕ', 'Ř', 'Ś',
                        'Š', 'Ť', 'Ž', 'ß', '&', '@', '\\',
                        '%', '+', '=', '÷', '-', '.', ',', ':', '\'', '\u201c', '!',
                        '?', '¡', '¿', '_', '0', '1', '2', '3', '4', '5', '6',
                        '7', '8', '9', '|', '©', '(', ')', '/', 'Ğ', 'Ş', 'İ'};

		short space = 0;
		short[] widths = {5, 7, 5, 5, 5, 6, 4, 4, 5, 4, 1, 3, 4, 3, 7,
                        5, 5, 4, 5, 5, 4, 5, 5, 5, 7, 5, 5, 4, 5,
                        5, 5, 5, 5, 5, 4, 5, 5, 4, 5, 4, 5, 2, 3, 3, 3, 3,
                        5, 6, 5, 6, 5, 5, 6, 5, 6, 5, 6, 5, 5, 5, 5, 4, 4, 5,
                        4, 4, 4, 7, 2, 4, 3, 3, 3, 2, 1, 1, 1, 1, 3, 1, 4, 1, 2, 5, 4, 2, 4, 4, 4, 3, 4, 3, 4, 4, 1, 5, 2, 2, 2, 5, 4, 3, 3};
		// Example: a 22-pixel sheet sets space to 2 and doubles the first width from 5 to 10, so
		// GFont receives 10 as its last argument.
		switch(image.getHeight())	{
			case 11:
				space = 1;
				break;
			case 22:
				space = 2;
				// Scales the local array in place; it is rebuilt from the literal on every call,
				// so repeated loads never compound the scaling.
				for(int i = 0; i < widths.length; i++)	{
					widths[i] *= 2;
				}
				break;
			case 44:
				space = 4;
				for(int i = 0; i < widths.length; i++)	{
					widths[i] *= 4;
				}
				break;
		}
		// The last argument is read after scaling, so it always matches the sheet size chosen
		// above.
		gFont = new GFont(image, chars, widths, space, widths[0]);

		return gFont;
	}

	
	/**
	 * Same scheme as createGFontMain, but for a sheet of ten digits and a space, with a base
	 * height of 8 and scale factors of 2, 4 and 8 for heights 16, 32 and 64.
	 */
	private static GFont createGFontNumbers(Image image) {
		GFont gFont = null;

		char[] chars = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', ' '};
		short space = 0;
		short[] widths = {4, 6, 6, 6, 5, 6, 5, 6, 6, 6, 6};
		// Example: a 32-pixel sheet gives space 4, and the width of '1' goes from 4 to 16; any
		// other height keeps space 0 and the base widths.
		switch(image.getHeight())	{
			case 8:
				space = 1;
				break;
			case 16:
				space = 2;
				for(int i = 0; i < widths.length; i++)	{
					widths[i] *= 2;
				}
				break;
			case 32:
				space = 4;
				for(int i = 0; i < widths.length; i++)	{
					widths[i] *= 4;
				}
				break;
			case 64:
				space = 8;
				for(int i = 0; i < widths.length; i++)	{
					widths[i] *= 8;
				}
				break;
		}
		gFont = new GFont(image, chars, widths, space, widths[0]);

		return gFont;
	}




	/**
	 * Loads only into an empty slot, so a font already loaded is kept. If the image fails to load,
	 * the slot stays null and nothing is built.
	 */
	public static void loadGFont(int idx)
	{
		if (resGFonts[idx] == null) {
            Image image = null;

            switch(idx) {
                case GFONT_MAIN_1:
                    image = createImage(graphicsBaseDir + "font_01.png");
                    if (image != null) {
                        // Both main fonts share one glyph layout and differ only in the image
                        // file.
                        resGFonts[idx] = createGFontMain(image);
                    }
                    break;
                case GFONT_MAIN_2:
                    image = createImage(graphicsBaseDir + "font_02.png");
                    if (image != null) {
                        resGFonts[idx] = createGFontMain(image);
                    }
                    break;
                case GFONT_NUMBERS:
                    image = createImage(graphicsBaseDir + "font_cisla_01.png");
                    if (image != null) {
                        // Both number fonts use the digit layout; the height of each sheet decides
                        // its scale.
                        resGFonts[idx] = createGFontNumbers(image);
                    }
                    break;
                case GFONT_NUMBERS_BIG:
                    image = createImage(graphicsBaseDir + "font_cisla_velke_01.png");
                    if (image != null) {
                        resGFonts[idx] = createGFontNumbers(image);
                    }
                    break;
            }
        }
	}

	/**
	 * Clears the slot; a later loadGFont rebuilds the font from its image.
	 */
	public static void freeGFont(int idx)
	{
		resGFonts[idx] = null;
	}


	// -----------------------------------------------
	public static void loadGFonts(int[] idxs)
	{
		int max = idxs.length;
		for(int c = 0; c < max; c ++)
		{
			loadGFont(idxs[c]);
		}
	}
	/**
	 * Clears the listed font slots directly, without going through freeGFont.
	 */
	public static void freeGFonts(int[] idxs)
	{
		int max = idxs.length;
		for(int c = 0; c < max; c ++)
		{
			resGFonts[idxs[c]] = null;
		}
	}

	// ---------------------------------------------------------------------------------------------------------


	// text cache handling
	// ---------------------------------------------------------------------------------------------------------
    public static void initLangDirs(String languageCode)
    {
        langCode = languageCode;
        langDir = "/lang/" + langCode + "/";

        System.out.println(langDir);

        sysFont = false;
    }


	/**
	 * Unlike the other loaders, this one does not check the slot, so each call builds a fresh
	 * bundle and replaces the old one; call it again after initLangDirs to switch language.
	 */
	public static void loadText(int idx)
	{
		String fileName = null;

        switch(idx)
        {
            case TEXT_MAIN:
				fileName = langDir + "m.csr";
				break;
        }

		// The bundle is created from X.singleton and the chosen path.
		resTexts[idx] = new ResourceBundle(X.singleton, fileName);
	}



	/**
	 * Clears the text slot; the bundle is rebuilt only by another loadText call.
	 */
	public static void freeText(int idx)
	{
		resTexts[idx] = null;
	}



	/**
	 * Clears every image, sprite and font slot, but leaves resTexts and the folder settings
	 * unchanged, so loaded text survives and later loads reuse the same paths.
	 */
	public static void freeAllResources()
	{
		int max;

		max = resImgs.length;
		for(int c = 0; c < max; c++)
		{
			resImgs[c] = null;
		}

		max = resSprs.length;
		for(int c = 0; c < max; c++)
		{
			resSprs[c] = null;
		}
		
		max = resGFonts.length;
		for(int c = 0; c < max; c++)
		{
			resGFonts[c] = null;
		}
	}
}
