/*
 * Runs an Operation in a fixed sequence: prepare, begin, execute, end, complete. When enabled,
 * each call gets its own worker thread plus a watchdog thread. When disabled, the same sequence
 * runs synchronously on the caller's thread.
 */
package core.sdk;

public abstract class TaskRunner {

	protected boolean enabled = true;

	protected abstract void prepare(Operation operation);

	protected abstract void execute(Operation operation);

	protected abstract void complete(Operation operation);

	public abstract boolean isReady();

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	protected TaskRunner() {
	}

	public void runOperation(final Operation operation) {
		if (enabled) {
			final Thread thread = new Thread() {
				@Override
				public void run() {
					TaskRunner.this.prepare(operation);
					operation.begin();
					TaskRunner.this.execute(operation);
					operation.end();
					TaskRunner.this.complete(operation);
				}
			};
			// Watchdog that interrupts the worker thread if it runs longer than 15 seconds
			Thread t = new Thread() {

				@Override
				public void run() {
					try {
						Thread.sleep(15000);
					} catch (InterruptedException e) {
						AppLog
								.debug(AppCore.EMPTY,
										StringDecoder.decode(""));
						AppLog.errorException(e);
					}
					// Interrupting only sets the worker's flag, so a step that ignores
					// interruption keeps running. If the watchdog's own sleep is interrupted, it
					// reaches this check early.
					if (thread.isAlive()) {
						AppLog.warnWithTag(AppCore.EMPTY,
								StringDecoder.decode(""));
						thread.interrupt();
					}

				}

			};
			// The watchdog starts before the worker, so its 15 second count begins slightly before
			// the operation does.
			t.start();
			thread.start();

		} else {
			prepare(operation);
			operation.begin();
			execute(operation);
			operation.end();
			complete(operation);
		}
	}

}
