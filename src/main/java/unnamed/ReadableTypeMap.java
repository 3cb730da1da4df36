/*
 * At class load, builds an array indexed by ReadableType ordinal that maps String, Number and
 * Boolean to 1, 2 and 3 for switch statements; every other type stays 0.
 */
package unnamed;

import com.facebook.react.bridge.ReadableType;

/** Ordinal lookup table used by switches over {@link ReadableType}. */
public abstract class ReadableTypeMap {
  public static final int[] caseByOrdinal;

  static {
    int[] ordinals = new int[ReadableType.values().length];
    // Each constant is guarded separately, so a missing constant leaves its slot at 0 instead of
    // failing class initialization.
    try {
      ordinals[ReadableType.String.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      ordinals[ReadableType.Number.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      ordinals[ReadableType.Boolean.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    caseByOrdinal = ordinals;
  }
}
