/*
 * Receives the loaded emoji metadata, or the failure that ended loading.
 */
package unnamed;

public interface LoadCallback {
    void onLoaded(EmojiMetadata metadata);

    void onFailed(Throwable failure);
}
