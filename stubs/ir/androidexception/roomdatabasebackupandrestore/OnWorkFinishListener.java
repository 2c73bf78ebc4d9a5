/*
 * Working replacement for the Room backup/restore library's finish listener (the library is not
 * served here). Only the member the app uses.
 */
package ir.androidexception.roomdatabasebackupandrestore;

/**
 * Told once when a {@link Backup} or {@link Restore} has finished, on the thread that ran it.
 */
public interface OnWorkFinishListener {

    /**
     * @param success whether the work was done
     * @param message what was done, or why it failed
     */
    void finished(boolean success, String message);
}
