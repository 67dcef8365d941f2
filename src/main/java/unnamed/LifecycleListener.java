package unnamed;

/** Told by the engine when the application loses or gains the display, or is asked to quit. */
public interface LifecycleListener {
	void onRequestQuit();

	void onGainFocus();

	void onLoseFocus();
}
