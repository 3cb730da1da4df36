package unnamed;

/** A marker object, told apart from others by identity. */
public class NamedSymbol {
    public final String symbol;
    public final int flags;

    public NamedSymbol(String symbol, int flags) {
        this.symbol = symbol;
        this.flags = flags;
    }
}
