package app.viewmodel;

/** Base of the loader managers. */
public abstract class LoaderManager {
}
