package network;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The app's pool for work that must stay off the UI thread. */
public final class BackgroundExecutor {

    public static final Executor executor = Executors.newCachedThreadPool();

    private BackgroundExecutor() {
    }
}
