/*
 * Plays audio on Android in two ways: tracks through an array of MediaPlayer objects indexed by
 * position, and short effects through a SoundPool keyed by file name. LoadPlayList must run before
 * Play, which only starts asynchronous preparation; onPrepared then sets looping and starts the
 * track, and onCompletion stops it so a later Play can prepare it again. Effects are loaded up
 * front by LoadSfxList or on first use by PlaySfx. Every play path first checks bSoundsOn and the
 * screen lock.
 */
package sk.minotra.fx;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;

import inlogic.android.app.InlogicMidletActivity;

import java.util.HashMap;

import javax.microedition.midlet.MIDlet;

import sk.minotra.X;

public class SoundManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

	public static boolean bSoundsOn = false;
	private static MediaPlayer[] apPlayers = null;
	
	static SoundPool pSoundPool;
	
	static HashMap<String, Integer> mapSfxPlayers = new HashMap<String, Integer>();
	static HashMap<String, Boolean> mapSfxPlayersLoaded = new HashMap<String, Boolean>();
	static int priority = 0;
	static boolean failed = false;
	static long lPlaySfxTime = 0;
	public static int sfxStreamID = -1;
	
	private boolean[] abPaused = null;
	
	public SoundManager() {
		// A pool of up to ten streams, used until LoadSfxList replaces it.
		pSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);		
	}

	public void LoadPlayList(String[] asSoundFiles) {

		apPlayers = null;
		apPlayers = new MediaPlayer[asSoundFiles.length];
		abPaused = new boolean[asSoundFiles.length];

		for (int i = 0; i < asSoundFiles.length; i++) {
			abPaused[i] = false;

			// Only names ending in mid, mp3 or ogg get a player; other slots stay null and Play
			// skips them, as it does a slot whose asset failed to open.
			if (   asSoundFiles[i].endsWith("mid")
				|| asSoundFiles[i].endsWith("mp3")
				|| asSoundFiles[i].endsWith("ogg")) {
				try {
					String sAudioFile = asSoundFiles[i];
					apPlayers[i] = new MediaPlayer();
					apPlayers[i].setOnPreparedListener(this);
					apPlayers[i].setOnCompletionListener(this);
					
					if (sAudioFile.startsWith("/")) {
						sAudioFile = sAudioFile.substring(1);
					}
					AssetFileDescriptor afd = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd("sfx/"+sAudioFile);
					// Calling reset and then setDataSource leaves the player initialized but not
					// prepared, which is the state prepareAsync in Play needs.
					apPlayers[i].reset();
					apPlayers[i].setDataSource(
							afd.getFileDescriptor(),
							afd.getStartOffset(),
							afd.getLength()
							);
					afd.close();
				} catch (Exception e) {
					apPlayers[i] = null;
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.seekTo(0);
		// loops is one field shared by all players, so the most recent Play call decides: a count
		// above zero plays the track once, and zero or less loops it forever.
		if (loops == -1)
			mp.setLooping(true);
		else 
			mp.setLooping(false);
		mp.start();
	}

	/**
	 * A track that played to its end is stopped, so that Play can prepare it again.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		try {
			mp.stop();
		} catch (Exception e) {}
	}

	public void Stop() {
		pauseAll();
		pSoundPool.autoPause();
	}
	
	public void stop(int ID) { 
		try {
			apPlayers[ID].stop();			
		} catch (Exception e) {}
	}

	public void pauseAll() {

		if (apPlayers != null) {
			for (int i = 0; i < apPlayers.length; i++) {
				if (apPlayers[i] != null) {
						if (apPlayers[i].isPlaying()) {
							// Stopped players are flagged in abPaused; Play clears the flag when
							// it prepares the track again.
							abPaused[i] = true;
							apPlayers[i].stop();
						}
				}
			}
		}
	}

	

	public boolean IsSoundOn() {
		return bSoundsOn;
	}

	public void SetSoundOn(boolean val) {
		bSoundsOn = val;
		if (val == false) {
			Stop();
		}
	}

	int loops = -1;
	
	/**
	 * Prehrava zvuk
	 * @param iSoundID ID zvuku v poli zvukov ( LoadPlayList(...) )
	 */
	public void Play(int iSoundID, int iLoops) {

		// prepareAsync throws unless the player is initialized or stopped, so Play on a track that
		// is still playing falls into the empty catch and changes nothing.
		if (bSoundsOn && !X.mainCanvas.isInterrupted() 
				&& !InlogicMidletActivity.DEFAULT_ACTIVITY.bScreenLocked) {

			if (apPlayers != null) {

				if (apPlayers[iSoundID] != null) {
					try {
						if (iLoops > 0)
							loops = iLoops;
						else
							loops = -1;
						apPlayers[iSoundID].prepareAsync();
						abPaused[iSoundID] = false;
						apPlayers[iSoundID].setVolume(0.5f, 0.5f);
					} catch (Exception exc) {
					}
				}
			}
		}
	}
	
	
	public static void playSfx(String strFileName){
		if (bSoundsOn && !InlogicMidletActivity.DEFAULT_ACTIVITY.bScreenLocked) {
			PlaySfx(strFileName,1, false);
		}
	}
	
	public static void playSfx(String strFileName, boolean bCheck){
		if (bSoundsOn && !InlogicMidletActivity.DEFAULT_ACTIVITY.bScreenLocked) {
			PlaySfx(strFileName,1, bCheck);
		}
	}
	
	public static void PlaySfx(String strFileName, float fRate, boolean bCheck){		
		if (bSoundsOn && !X.mainCanvas.isInterrupted()
				&& !InlogicMidletActivity.DEFAULT_ACTIVITY.bScreenLocked) {

			lPlaySfxTime = System.currentTimeMillis();
			// priority grows with each call, so when the pool has no free stream, the newest
			// effect outranks older ones.
			priority++;
			Integer pID = null;
			failed = false;
			if (mapSfxPlayers.containsKey(strFileName)) {
				pID = mapSfxPlayers.get(strFileName);
			} else {
				try {
					AssetFileDescriptor pAFD = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd("sfx/"+strFileName);
					pID = pSoundPool.load(pAFD, 1);
					pAFD.close();
					mapSfxPlayers.put(strFileName, pID);
				} catch (Exception e) {
					e.printStackTrace();
					failed = true;
				}
			}
			// After a failed load, the load is tried once more.
			if (pSoundPool == null || failed) {
				try {
					AssetFileDescriptor pAFD = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd("sfx/"+strFileName);
					pID = pSoundPool.load(pAFD, 1);
					pAFD.close();
					mapSfxPlayers.put(strFileName, pID);
				} catch (Exception e) {
					e.printStackTrace();
					failed = true;
				}
			}
			// A name that failed to load on both tries has no sample to play.
			if (pID == null) {
				return;
			}
			int streamID = 0;
			int waitLimit = 1000;
			int waitCounter = 0;
			int throttle = 10;
			// retry while the sample is not yet ready to play
			streamID = pSoundPool.play(pID, 1, 1, priority, 0, fRate);
			// SoundPool.play returns 0 until the sample has finished loading; with 1000 tries 10
			// ms apart, this can block the calling thread for about 10 seconds before giving up.
			while (streamID == 0 && waitCounter < waitLimit) {
				waitCounter++;
				SystemClock.sleep(throttle);
				streamID = pSoundPool.play(pID, 1, 1, priority, 0, fRate);
			}
			// Only calls with bCheck set record their stream, so stopSfx stops the most recent
			// such effect.
			if (bCheck) {
				sfxStreamID = streamID;
				lPlaySfxTime = System.currentTimeMillis();
			}
		}	
	}
	

	
	public static void stopSfx(){
		try {
			// It waits 100 ms before stopping, and the autoPause afterwards also pauses every
			// other stream in the pool.
			Thread.sleep(100);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		try {
			if (sfxStreamID != -1) {

				pSoundPool.stop(sfxStreamID);
				sfxStreamID = -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		pSoundPool.autoPause();
	}
	
	public static void LoadSfxList(String[] strFileNames){
		System.out.println("loading " + strFileNames.length + " sounds");
		// Allows one stream per five names; for example, 22 names give 4 streams. This pool
		// replaces the one built in the constructor, which is released.
		if (pSoundPool != null) {
			pSoundPool.release();
		}
		pSoundPool  = new SoundPool(strFileNames.length/5, AudioManager.STREAM_MUSIC, 0);
		priority=0;
		// One failing name ends the loop, so names after it are not loaded here; PlaySfx loads
		// them when they are first played.
		try {
			for(String name : strFileNames){
				AssetFileDescriptor pAFD = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd("sfx/"+name);
				Integer pID = pSoundPool.load(pAFD, 1);
				pAFD.close();
				mapSfxPlayers.put(name, pID);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	
	
	
}
