/*
 * Waits thirty seconds, signals the timeout to the controller, then reports result 2 with null
 * data to its listener unless the controller finished first.
 */
package unnamed;

final class DelayedCallback implements Runnable {

	private final StartupController controller;

	DelayedCallback(StartupController controller) {
		super();
		this.controller = controller;
	}

	public final void run() {
		try {
			Thread.sleep(30000L);
		} catch (Exception e) {
			e.printStackTrace();
		}
		StartupController.onTimeout(controller);
		if (!StartupController.isDone(controller)) StartupController.getListener(controller).onResult(2, null);
	}

}
