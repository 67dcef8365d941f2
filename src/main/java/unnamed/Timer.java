package unnamed;

public final class Timer {

	private long elapsed;
	private long period;
	private long lastTime;

	private boolean running;
	/** Started, and its period not yet passed: see isExpired. */
	private boolean counting;

	/**
	 * Runs from construction, but isExpired stays false until start.
	 */
	public Timer(long period) {
		this.lastTime = -1;
		this.period = period;
		this.running = true;
	}

	/**
	 * time is a clock reading, not a delta. It returns true at most once per call.
	 */
	public final boolean update(long time) {
		if (running) {
			// After construction, reset or clearLastTime, the first call only sets the base time.
			if (lastTime == -1) {
				lastTime = time; // first time frame of the cycle
				return false;
			} else {
				elapsed += time - lastTime;
				lastTime = time;

				if (elapsed >= period){
					// Keeps the surplus. With period 100, elapsed 130 fires and carries 30.
					// Elapsed 250 fires now and again on the next call.
					elapsed -= period;
					counting = false;
					return true;
				} 

				return false;
			}
		} else {
			return false;
		}
	}

	public final void reset() {
		counting = false;
		elapsed = 0;
		lastTime = -1;
	}

	public final void resetWithPeriod(int period) {
		this.period = period;
		reset();
	}

	public final void resetWithLongPeriod(long v) {
		this.period = v;
		this.reset();
	}

	public final void setPeriod(int i) {
		this.period = i;
	}

	public final void clearLastTime() {
		this.lastTime = -1;
	}

	public final void start() {
		reset();
		this.running = true;
		this.counting = true;
	}

	/**
	 * Until start, update returns false and counts nothing.
	 */
	public final void stop() {
		reset();
		this.running = false;
	}

	/** The time given by start() runs, until update reports its period or reset or stop ends it; a timer running since its construction is not. */
	public final boolean isExpired() {
		return counting;
	}

	public final boolean isRunning() {
		return running;
	}

	public final long getPeriod() {
		return period;
	}

}
