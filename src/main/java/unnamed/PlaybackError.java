/*
 * Describes a playback failure with a code, a category, a readable message, an underlying cause
 * and flags, all fixed at construction.
 */
package unnamed;

public class PlaybackError {
    public final String code;
    public final ErrorCategory category;
    public final String message;
    public final Throwable cause;
    public final int flags;

    public PlaybackError(String code, ErrorCategory category, String message, Throwable cause, int flags) {
        this.code = code;
        this.category = category;
        this.message = message;
        this.cause = cause;
        this.flags = flags;
    }
}
