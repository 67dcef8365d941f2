package com.chocoarts;

import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that a game built on this engine extends; the engine asks it to
 * destroy itself when the game quits.
 */
public abstract class ChocoMIDlet extends MIDlet {
	public abstract void destroyApp(boolean unconditional);
}
