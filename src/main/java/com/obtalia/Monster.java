package com.obtalia;

import com.chocoarts.ChocoMIDlet;
import com.chocoarts.GameMidlet;

import javax.microedition.lcdui.Display;

import unnamed.AppLifecycleListener;
import unnamed.GameScreen;
import unnamed.Log;
import unnamed.SplashScreen;

public class Monster extends ChocoMIDlet {
	public static final PlayerProfile monsterProfile = new PlayerProfile();
	public static GameMidlet engine;
	private GameScreen screen;
	
	public void startApp() {
		// Register all assets
		engine = new GameMidlet(this, false, true);
		engine.setState(0);
		engine.registerProfile(monsterProfile, "WELLMONSTER");
		engine.addSound("slash",		"/sound/slash.mp3");
		engine.addSound("groan",		"/sound/groan.mp3");
		engine.addSound("lv1",			"/sound/lv1.mid");
		engine.addSound("lv2",			"/sound/lv2.mid");
		engine.addSound("lv5",			"/sound/lv5.mid");
		engine.addSound("lv7",			"/sound/lv7.mid");
		engine.addSound("lv8",			"/sound/lv8.mid");
		engine.addSound("boss1",		"/sound/boss1.mid");	
		engine.addSound("boss2",		"/sound/boss2.mid");
		engine.addSound("boss3",		"/sound/boss3.mid");
		engine.addSound("win",			"/sound/win.mid");
		engine.addSound("win-last",		"/sound/win-last.mid");
		engine.addSound("lose",			"/sound/lose.mid");
		engine.addSound("key",			"/sound/key.mid");		
		engine.addSound("bell",			"/sound/bell.mid");					
		engine.addSound("potion",		"/sound/potion.mid");		
		engine.addSound("get-item",		"/sound/get-item.mid");		
		engine.addSound("coin-frenzy",	"/sound/coin-frenzy.mid");
		engine.addSound("comic-strip",	"/sound/comic-strip.mid");
		engine.addSound("cover",		"/sound/cover.mid");		
		engine.addSound("phase0",		"/sound/phase0.mp3");		
		engine.addSound("phase4",		"/sound/phase4.mid");		
		engine.addSound("phase5a",		"/sound/phase5a.mid");		
		
        engine.mode = 1;
		engine.setListener(new AppLifecycleListener(engine));
		// Define initial screen
		screen = new GameScreen(engine);
		engine.setHomeScreen(screen);			

		engine.start();		
		engine.setScreen(new SplashScreen(engine));
		Display.getDisplay(this).setCurrent(engine);														
	}	
	public void pauseApp() {} 
	public void destroyApp(boolean b) {
		engine.shutdown();
		try{
			Log.write("Menyimpan profile");
			engine.profile().save();
		}catch(Exception e){
			Log.write("Tidak dapat membuat berkas profile baru"); 
		}
		super.notifyDestroyed();
	} 
}
