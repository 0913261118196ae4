/*
 * Loads the game's sounds once and keeps them in static fields: longer tracks as MediaPlayer
 * wrappers (_MP) and short effects as sound IDs in one shared SoundPool (_SP). preloadAll must run
 * before any field is used, and it stores the Context that later calls need to read the sound
 * setting from PrefDAO and to reload. Most wrapper methods catch any exception, print it and call
 * preloadAll again, which puts new instances in the fields. releaseAll frees the players and the
 * pool and sets the fields to null.
 */
package com.selnovo.monsters.db;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.selnovo.monsters.R;

public class Sound {

	/**
	 * Only preloadAll sets this; while it is null, recovery reloads are skipped and PrefDAO
	 * lookups receive a null Context.
	 */
	static Context sContext = null;
	
	public static void preloadAll(Context c)
	{
		sContext = c;
		
		// At most 20 effect streams play at once, routed to the music stream.
		SP = new SoundPool(20, AudioManager.STREAM_MUSIC, 1);
		// MediaPlayer.create returns an already prepared player, so start can be called directly;
		// it returns null if the resource cannot be opened.
		ikusei_bgm = new _MP(MediaPlayer.create(c, R.raw.ikusei_bgm));
        egg_born = new _MP(MediaPlayer.create(c, R.raw.egg_born));
        shinka_finish = new _MP(MediaPlayer.create(c, R.raw.shinka_finish));
        battle_bgm = new _MP(MediaPlayer.create(c, R.raw.battle_bgm));
        shukazyo_bgm = new _MP(MediaPlayer.create(c, R.raw.shukazyo_bgm));
        egg_bgm = new _MP(MediaPlayer.create(c, R.raw.egg_bgm));
        egg_buy = new _MP(MediaPlayer.create(c, R.raw.egg_buy));
        // ループ設定
        ikusei_bgm.getMP().setLooping(true);
        battle_bgm.getMP().setLooping(true);
        shukazyo_bgm.getMP().setLooping(true);
        egg_bgm.getMP().setLooping(true);
        // SoundPool.load decodes in the background and returns an ID at once; playing the ID
        // before loading finishes gives stream 0 and no sound.
        button = new _SP(SP.load(c, R.raw.button, 1));
        sys_button = new _SP(SP.load(c, R.raw.system, 1));
        ikusei_btn = new _SP(SP.load(c, R.raw.ikusei_btn, 1));
        egg_motion = new _SP(SP.load(c, R.raw.egg_motion, 1));
        shinka_flash = new _SP(SP.load(c, R.raw.shinka_flash, 1));
        heart = new _SP(SP.load(c, R.raw.heart, 1));
        skill_up = new _SP(SP.load(c, R.raw.skill_up, 1));
        battle_win = new _SP(SP.load(c, R.raw.battle_win, 1));
        battle_lose = new _SP(SP.load(c, R.raw.battle_lose, 1));
        battle_fire = new _SP(SP.load(c, R.raw.battle_fire, 1));
        battle_water = new _SP(SP.load(c, R.raw.battle_water, 1));
        battle_grass = new _SP(SP.load(c, R.raw.battle_grass, 1));
        battle_dark = new _SP(SP.load(c, R.raw.battle_dark, 1));
        battle_light = new _SP(SP.load(c, R.raw.battle_light, 1));
        food = new _SP(SP.load(c, R.raw.food, 1));
        run = new _SP(SP.load(c, R.raw.run, 1));
        toilet = new _SP(SP.load(c, R.raw.toilet, 1));
        battle_col = new _SP(SP.load(c, R.raw.battle_col, 1));
        hit_fire = new _SP(SP.load(c, R.raw.hit_fire, 1));
        hit_water = new _SP(SP.load(c, R.raw.hit_water, 1));
        hit_grass = new _SP(SP.load(c, R.raw.hit_grass, 1));
        hit_dark = new _SP(SP.load(c, R.raw.hit_dark, 1));
        hit_light = new _SP(SP.load(c, R.raw.hit_light, 1));
        shukazyo_money = new _SP(SP.load(c, R.raw.shukazyo_money, 1));
        shukazyo_move = new _SP(SP.load(c, R.raw.shukazyo_move, 1));
	}
	
	public static void releaseAll()
	{
		// Each release has its own try, so a failure on one player does not skip the rest.
		try{
			Sound.ikusei_bgm.release();}
			catch(Exception e){}
		try{
			Sound.egg_born.release();}
			catch(Exception e){}
		try{
			Sound.shinka_finish.release();}
			catch(Exception e){}
		try{
			Sound.battle_bgm.release();}
			catch(Exception e){}

		try{
			Sound.shukazyo_bgm.release();}
			catch(Exception e){}
		try{
			Sound.egg_bgm.release();}
			catch(Exception e){}
		try{
			Sound.egg_buy.release();}
			catch(Exception e){}		
		
		try{
			// Releasing the pool invalidates every _SP sound ID, which is why the _SP fields are
			// also set to null below.
			Sound.SP.release();}
			catch(Exception e){}		

    	// After this, any use of these fields throws NullPointerException until preloadAll runs
    	// again.
    	Sound.ikusei_bgm = null;
    	Sound.egg_born = null;
    	Sound.shinka_finish = null;
    	Sound.battle_bgm = null;
    	Sound.shukazyo_bgm = null;
    	Sound.egg_bgm = null;
    	Sound.egg_motion = null;

    	Sound.button = null;
    	Sound.sys_button = null;
    	Sound.ikusei_btn = null;
    	Sound.egg_motion = null;
    	Sound.shinka_flash = null;
    	Sound.heart = null;
    	Sound.skill_up = null;
    	Sound.battle_win = null;
    	Sound.battle_lose = null;
    	Sound.battle_fire = null;
    	Sound.battle_water = null;
    	Sound.battle_grass = null;
    	Sound.battle_dark = null;
    	Sound.battle_light = null;
    	Sound.food = null;
    	Sound.run = null;
    	Sound.toilet = null;
    	Sound.battle_col = null;
    	Sound.hit_fire = null;
    	Sound.hit_water = null;
    	Sound.hit_grass = null;
    	Sound.hit_dark = null;
    	Sound.hit_light = null;
    	Sound.shukazyo_money = null;
    	Sound.shukazyo_move = null;
	}
	public static _MP ikusei_bgm;
    public static _MP egg_born;
    public static _MP shinka_finish;// 進化完了
    public static _MP battle_bgm;// 戦闘BGM
    public static _MP shukazyo_bgm;
    public static _MP egg_bgm;//たまご
    public static _MP egg_buy;

    /**
     * All _SP instances share this pool; preloadAll replaces it, and IDs from an earlier pool are
     * not valid in the new one.
     */
    public static SoundPool SP = null;
    //ボタン
    public static _SP button;
    public static _SP sys_button;
    public static _SP ikusei_btn;
    public static _SP egg_motion;
    public static _SP shinka_flash;
    public static _SP heart;
    public static _SP skill_up;
    public static _SP battle_win;
    public static _SP battle_lose;
    public static _SP battle_fire;
    public static _SP battle_water;
    public static _SP battle_grass;
    public static _SP battle_dark;
    public static _SP battle_light;
    public static _SP food;
    public static _SP run;
    public static _SP toilet;
    public static _SP battle_col;

    public static _SP hit_fire;
    public static _SP hit_water;
    public static _SP hit_grass;
    public static _SP hit_dark;
    public static _SP hit_light;
    public static _SP shukazyo_money;
    public static _SP shukazyo_move;
    
    
    
    public static final class _SP
    {
    	/**
    	 * This is the ID from SoundPool.load, not a stream ID; play and play_loop turn it into the
    	 * stream ID that pause, resume and playFade take.
    	 */
    	int mSoundId;
    	
    	public _SP(int soundId)
    	{
    		mSoundId = soundId;
    	}
    	
    	public void pause(int streamId)
    	{
    		// With sound off the call does nothing, so a stream started before sound was turned
    		// off keeps playing.
    		if ( PrefDAO.getSoundEnabled(sContext) ) {

          		try{
    			SP.pause(streamId);
          		}catch(Exception e){
          			e.printStackTrace();
          			if(sContext != null){
          				preloadAll(sContext);
          			}
          		}
    		
    		}
    	}
    	public int play_loop()
    	{
    		if ( PrefDAO.getSoundEnabled(sContext) ) {
    			
          		try{
    			// Loop -1 repeats until paused; keep the returned stream ID to pause or fade it
    			// later, and read 0 as sound off or failure.
    			return SP.play(mSoundId, 1, 1, 1, -1, 1);
          		}catch(Exception e){
          			e.printStackTrace();
          			if(sContext != null){
          				preloadAll(sContext);
          			}
          		}
    		
    			return 0;
    		} else {
    			return 0;
    		}
    	}
    	
         public int playFade(int streamId) {
          if ( PrefDAO.getSoundEnabled(sContext) ) {
           try {
            // Lowers the volume in five 50 ms steps: i=1 gives 0.8, then 0.6, 0.4 and 0.2, and i=5
            // gives 0.0, then the stream pauses; the calling thread blocks for about 250 ms, and
            // the method always returns 0.
            for (float i = 1; i <= 5 ; i++) {
             SP.setVolume(streamId, (10-i*2)/10f, (10-i*2)/10f);
             java.lang.Thread.sleep(50);
            }
            SP.pause(streamId);
           } catch (Exception e) {
            e.printStackTrace();
            if(sContext != null){
          				preloadAll(sContext);
       			}
           }
          }
          return 0;
         }
    	
    	
    	public int resume(int streamId)
    	{
    		if ( PrefDAO.getSoundEnabled(sContext) ) {

              try{
    			SP.resume(streamId);
              }catch(Exception e){
                  e.printStackTrace();
              		if(sContext != null){
              				preloadAll(sContext);
              			}
              }
    		
    		}
    		
    		return 0;
    	}
    	
    	public int stop(int streamId, int loop)
    	{
    		if ( PrefDAO.getSoundEnabled(sContext) ) {

              try{
    			// Pauses the stream rather than stopping it, so resume with the same streamId
    			// continues it.
    			SP.pause(streamId);
              }catch(Exception e){
                  e.printStackTrace();
                  if(sContext != null){
        				preloadAll(sContext);
        			}
              }
    		
    		}
    		
    		return 0;
    	}
    	
    	public int play()
		{
			int rVal = 0;
			// Unlike the other methods, a failure here is only printed and does not reload; rVal
			// stays 0 when sound is off or play throws.
			if ( !PrefDAO.getSoundEnabled(sContext) ) {//sound off
				
			}else{
                try{
            	// Loop 0 plays the effect once at full volume and normal rate, with priority 1.
            	rVal = SP.play(mSoundId, 1, 1,   1, 0, 1);
                }catch(Exception e){
                	e.printStackTrace();
                }
			}return rVal;
		}
    }
    
    

	public static final class _MP
	{
		/**
		 * Set to null by release; later calls on this wrapper then throw inside their try blocks.
		 */
		public MediaPlayer _mp;
		
		public _MP(MediaPlayer mp)
		{
			_mp = mp;
		}
		
		public MediaPlayer getMP()
		{
			return _mp;
		}
		
		public void release()
		{
            try{
				_mp.release();
			}catch(Exception e){
				e.printStackTrace();
			}
			// With the reference cleared, later calls on this wrapper throw, and the methods that
			// recover catch this and call preloadAll.
			_mp = null;
		}
		
		public void seekTo(int msec)
		{
            	try{
            			_mp.seekTo(msec);
            	}catch(Exception e){
            		e.printStackTrace();
          			if(sContext != null){
        				preloadAll(sContext);
        			}
            	}
		}
		
		/**
		 * Only start checks the sound setting; stop, pause, seekTo and reset run even with sound
		 * off, so a playing track can still be silenced.
		 */
		public void stop()
		{
            	try{
            			_mp.stop();
            	}catch(Exception e){
            		e.printStackTrace();
          			if(sContext != null){
        				preloadAll(sContext);
        			}
            	}
		}
		
		public void start()
		{
			if ( PrefDAO.getSoundEnabled(sContext) ) {
				
		       	try{
		        		_mp.start();
		       	}catch(Exception e){
		       		e.printStackTrace();
					if(sContext != null){
						preloadAll(sContext);
					}
		       	}
		        	

			}
		}
		
		public void pause()
		{                 
        	try{
            	_mp.pause();
        	}catch(Exception e){
        		e.printStackTrace();
      			if(sContext != null){
    				preloadAll(sContext);
    			}
        	}
		}
		
		public void reset()
		{
			try{
            	_mp.reset();
        	}catch(Exception e){
        		e.printStackTrace();
      			if(sContext != null){
    				preloadAll(sContext);
    			}
        	}
		}
		
		public void setVolumeNormalListener()
		{
			try{
				_mp.setOnCompletionListener( 
						new MediaPlayer.OnCompletionListener() { 
							public void onCompletion(MediaPlayer arg0) { 
								// ikusei_bgm is read when playback completes, not when the
								// listener is set, so after a reload it refers to the new
								// instance.
								ikusei_bgm.setVolume(1f);
								}
							} 
						);
            }catch(Exception e){
              e.printStackTrace();
            }
		}
		public void setVolumeNormalListener2()
		{
			try{
				_mp.setOnCompletionListener( 
						new MediaPlayer.OnCompletionListener() { 
							public void onCompletion(MediaPlayer arg0) { 
								// shukazyo_bgm is likewise read at completion time, and its volume
								// is set back to full (1).
								shukazyo_bgm.setVolume(1f);
								}
							} 
						);
            }catch(Exception e){
              e.printStackTrace();
            }
		}
		public void setVolume(float volume) {
			try{
					// Sets both channels to the same level, where 1f is full volume; a failure is
					// printed and does not reload.
					_mp.setVolume(volume, volume);
			}catch(Exception e){
					e.printStackTrace();
			}
		}
		
		
	}
    
}
