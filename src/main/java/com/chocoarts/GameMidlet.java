package com.chocoarts;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import unnamed.ScreenSize;
import unnamed.LifecycleListener;
import unnamed.Log;
import unnamed.SaveData;
import unnamed.Screen;

/**
 * The engine: a full screen canvas with its own loop that updates and paints
 * the current screen, hands it the keys, changes screens through the home
 * (loading) screen, plays the registered sounds and keeps the profile.
 */
public class GameMidlet extends GameCanvas implements Runnable {
	private static final long FRAME_MILLIS = 40;

	private final ChocoMIDlet midlet;
	private final Hashtable sounds = new Hashtable();
	final Hashtable players = new Hashtable();
	private SaveData profile;
	private LifecycleListener listener;
	private Screen current;
	private Screen home;
	private Screen next;
	/** The screen that the loader thread has loaded, handed to the home screen after its next update. */
	private Screen loaded;
	private int pendingAction;
	private int state;
	private volatile Thread loop;
	private volatile boolean running;

	/** 0 plays the sounds, 1 keeps them silent. */
	public int option;
	public int mode;
	public int focusEvent = -1;
	public boolean paused;
	public boolean showHints;
	public boolean narrowScreen;

	public GameMidlet(ChocoMIDlet midlet, boolean suppressKeyEvents, boolean fullScreen) {
		super(suppressKeyEvents);
		this.midlet = midlet;
		setFullScreenMode(fullScreen);
		narrowScreen = getWidth() < ScreenSize.width;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final void registerProfile(SaveData profile, String recordName) {
		this.profile = profile;
		profile.setRecordName(recordName);
		reloadState();
	}

	/** Loads the profile from its record store; a first start with no record gets the defaults. */
	public final void reloadState() {
		try {
			profile.load();
		} catch (Exception e) {
			Log.write("No profile yet: " + e);
			profile.setDefaults();
		}
	}

	public final SaveData profile() {
		return profile;
	}

	public final void setListener(LifecycleListener listener) {
		this.listener = listener;
	}

	public final void addSound(String name, String path) {
		sounds.put(name, path);
	}

	/** Plays a registered sound loopCount times, first stopping the others when told to. */
	public final void play(String name, boolean stopOthers, int loopCount) {
		if (option != 0) {
			return;
		}
		if (stopOthers) {
			stopSounds();
		}
		String path = (String) sounds.get(name);
		if (path == null) {
			Log.error("Unknown sound: " + name);
			return;
		}
		try {
			InputStream in = getClass().getResourceAsStream(path);
			Player player = Manager.createPlayer(in, path.endsWith(".mid") ? "audio/midi" : "audio/mpeg");
			player.setLoopCount(loopCount);
			player.start();
			Player earlier = (Player) players.put(name, player);
			if (earlier != null) {
				earlier.close();
			}
		} catch (Exception e) {
			Log.error("Cannot play " + path + ": " + e);
		}
	}

	private void stopSounds() {
		for (Enumeration e = players.elements(); e.hasMoreElements();) {
			try {
				((Player) e.nextElement()).close();
			} catch (Exception ignored) {
			}
		}
		players.clear();
	}

	public final void setHomeScreen(Screen home) {
		this.home = home;
		try {
			home.loadResources();
		} catch (Exception e) {
			Log.error("Cannot load the home screen: " + e);
		}
	}

	/** The home screen: the loading screen shown between two screens. */
	public final Screen currentScreen() {
		return home;
	}

	/** The screen shown now. */
	public final Screen display() {
		return current;
	}

	public final int pendingAction() {
		return pendingAction;
	}

	public final void setPendingAction(int keyCode) {
		pendingAction = keyCode;
	}

	/** Shows the screen at once. */
	public final synchronized void setScreen(Screen screen) {
		try {
			screen.loadResources();
		} catch (Exception e) {
			Log.error("Cannot load " + screen + ": " + e);
		}
		show(screen);
	}

	/** Shows the home screen while the screen loads; once it is loaded, the loop tells the home screen after its update. */
	public final synchronized void loadScreen(final Screen screen) {
		next = screen;
		show(home);
		new Thread() {
			public void run() {
				try {
					screen.loadResources();
				} catch (Exception e) {
					Log.error("Cannot load " + screen + ": " + e);
					e.printStackTrace();
				}
				synchronized (GameMidlet.this) {
					loaded = screen;
				}
			}
		}.start();
	}

	/** Leaves the home screen for the screen it has loaded. */
	public final synchronized void proceed() {
		if (next != null) {
			Screen screen = next;
			next = null;
			show(screen);
		}
	}

	private void show(Screen screen) {
		if (current != null) {
			current.onHide();
		}
		current = screen;
		screen.reset();
	}

	public final void start() {
		if (running && loop.isAlive()) {
			return;
		}
		running = true;
		loop = new Thread(this);
		loop.start();
	}

	/** Asks the game to quit: the listener is told, then the MIDlet is destroyed. */
	public final void quit() {
		if (listener != null) {
			listener.onRequestQuit();
		}
		midlet.destroyApp(true);
	}

	public final void shutdown() {
		running = false;
		stopSounds();
	}

	public final void run() {
		Graphics g = getGraphics();
		while (running && loop == Thread.currentThread()) {
			long frameStart = System.currentTimeMillis();
			synchronized (this) {
				if (current != null) {
					if (pendingAction != 0) {
						int keyCode = pendingAction;
						pendingAction = 0;
						current.keyPressed(getGameAction(keyCode), keyCode);
					}
					if (!paused) {
						current.update(frameStart);
						if (current == home && next != null && loaded == next) {
							loaded = null;
							home.proceed();
						}
					}
					current.paint(g);
				}
			}
			flushGraphics();
			long rest = FRAME_MILLIS - (System.currentTimeMillis() - frameStart);
			try {
				Thread.sleep(rest > 0 ? rest : 1);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	protected final synchronized void keyPressed(int keyCode) {
		pendingAction = keyCode;
	}

	protected final synchronized void keyReleased(int keyCode) {
		if (current != null) {
			current.keyReleased(getGameAction(keyCode), keyCode);
		}
	}

	protected final synchronized void pointerPressed(int x, int y) {
		if (current != null) {
			current.onPointerPressed(x, y);
		}
	}

	protected final synchronized void pointerReleased(int x, int y) {
		if (current != null) {
			current.onPointerReleased(x, y);
		}
	}

	protected final void showNotify() {
		if (listener != null) {
			listener.onGainFocus();
		}
	}

	protected final void hideNotify() {
		if (listener != null) {
			listener.onLoseFocus();
		}
	}
}
