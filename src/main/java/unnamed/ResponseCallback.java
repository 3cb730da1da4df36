/*
 * Receives a Response through deliver; each implementation decides what to do with it.
 */
package unnamed;

public interface ResponseCallback {
    void deliver(Response response);
}
