package unnamed;

/**
 * Waits for a start-up step to be done: when it is not done 30 seconds after
 * start(), its listener is told event 2 (the time ran out).
 */
final class StartupController {
	private final ResultListener listener;
	private boolean done;
	private boolean timedOut;

	StartupController(ResultListener listener) {
		this.listener = listener;
	}

	final void start() {
		new Thread(new DelayedCallback(this)).start();
	}

	final void finish() {
		done = true;
	}

	final boolean hasTimedOut() {
		return timedOut;
	}

	static void onTimeout(StartupController controller) {
		controller.timedOut = true;
	}

	static boolean isDone(StartupController controller) {
		return controller.done;
	}

	static ResultListener getListener(StartupController controller) {
		return controller.listener;
	}
}
