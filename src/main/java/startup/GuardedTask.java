package startup;

import com.soldalio.app.GameApp;

/**
 * Runs a start-up task once on a background thread: the shared flag marks it done, and a task that
 * throws is tried again, up to the given number of attempts, instead of ending the thread.
 */
public final class GuardedTask implements Runnable {

    public final GameApp app;
    public final Runnable task;
    public final boolean[] done;
    public final int attempts;

    public GuardedTask(GameApp app, int priority, Runnable task, boolean[] done, int attempts) {
        this.app = app;
        this.task = task;
        this.done = done;
        this.attempts = attempts;
    }

    @Override
    public final void run() {
        synchronized (done) {
            if (done[0]) return;
            for (int attempt = 1; ; attempt++) {
                try {
                    task.run();
                    done[0] = true;
                    return;
                } catch (RuntimeException e) {
                    if (attempt >= attempts) throw e;
                }
            }
        }
    }
}
