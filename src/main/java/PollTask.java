import java.util.TimerTask;

/**
 * The Timer task of SoundTaskRunner: each tick runs the pending command.
 */
final class PollTask extends TimerTask {
	private SoundTaskRunner runner;

	// The first argument is the runner that schedules the task, the second the one it runs.
	public PollTask(SoundTaskRunner owner, SoundTaskRunner runner) {
		this.runner = runner;
	}

	public void run() {
		runner.execute();
	}
}
