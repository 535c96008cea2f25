/*
 * Carries an operation's outcome as a success flag, an optional message and an optional error.
 */
package common.result;

public class TaskResult {
    /**
     * Shared success instance with no message and no error.
     */
    public static final TaskResult SUCCESS = new TaskResult(true, null, null);
    public final Throwable error;
    public final String message;
    public final boolean success;

    /**
     * The error parameter is typed as Exception but is stored as a Throwable.
     */
    public TaskResult(boolean z, String str, Exception exc) {
        this.success = z;
        this.message = str;
        this.error = exc;
    }

    public String getMessage() {
        return this.message;
    }
}
