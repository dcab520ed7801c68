/*
 * Runs SoundCommands calls on a java.util.Timer thread while the caller waits. Each static invoke
 * method is synchronized, so only one call runs at a time. It stores an op code and arguments in
 * the shared instance, then runTaskAndWait schedules a PollTask every 100 ms. It sleeps in 10 ms
 * steps until execute has run the command and reset opCode to 0. Results are returned truncated to
 * a byte.
 */
import java.util.Timer;

final class SoundTaskRunner {
	private static SoundTaskRunner instance = new SoundTaskRunner();
	private Timer timer;
	private PollTask pollTask;
	/**
	 * opCode is written on the timer thread and polled by the waiting caller, so it is volatile.
	 */
	private volatile int opCode = 0;
	private int result = 0;
	private int argA = 0;
	private int argB = 0;
	private int argC = 0;
	private String text = "";
	private CGame game;

	public SoundTaskRunner() {
	}

	public static synchronized byte invokeGameOp(CGame parentGame) {
		instance.opCode = 1;
		instance.game = parentGame;
		instance.runTaskAndWait();
		return (byte) instance.result;
	}

	public static synchronized void invokeVoidOp() {
		instance.opCode = 2;
		instance.runTaskAndWait();
	}

	public static synchronized byte invokeWithArgs(int arg1, int arg2, int arg3) {
		instance.opCode = 3;
		instance.argA = arg1;
		instance.argB = arg2;
		instance.argC = arg3;
		instance.runTaskAndWait();
		return (byte) instance.result;
	}

	public static synchronized byte invokeWithArgsAlt(int arg1, int arg2, int arg3) {
		instance.opCode = 4;
		instance.argA = arg1;
		instance.argB = arg2;
		instance.argC = arg3;
		instance.runTaskAndWait();
		return (byte) instance.result;
	}

	private void runTaskAndWait() {
		timer = new Timer();
		pollTask = new PollTask(this, this);
		timer.schedule(pollTask, 0L, 100L); // run every 100ms
		// If execute never runs, this loop never ends.
		while (opCode != 0) {
			try {
				Thread.yield();
				Thread.sleep(10L);
			} catch (InterruptedException e) {
			}
		}
		timer.cancel();
		timer = null;
		pollTask = null;
	}

	public final void execute() {
		try {
			switch (opCode) {
			case 1:
				result = SoundCommands.init(game);
				break;
			case 2:
				SoundCommands.shutdown();
				break;
			case 3:
				result = SoundCommands.playSound(argA, argB, argC);
				break;
			case 4:
				result = SoundCommands.playSoundAlt(argA, argB, argC);
				break;
			case 5:
				if (text.length() > 0) {
					SoundCommands.sendText(text, argA);
				}
				break;
			default:
				break;
			}
		} catch (Throwable t) {
			// Any failure, errors included, reports 0.
			result = 0;
		}
		// opCode is reset even after a failure, which releases the waiting caller.
		opCode = 0;
	}
}
