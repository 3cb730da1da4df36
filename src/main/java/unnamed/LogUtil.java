package unnamed;

/** DevLog under the name that the surface code calls. */
public class LogUtil extends DevLog {
}
