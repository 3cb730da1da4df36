/*
 * Holds one State object whose ready flag starts false and is shared through this holder.
 */
package unnamed;

public class UiReadyNotifier {
    public final State state = new State();

    public static class State {
        public boolean ready;
    }
}
