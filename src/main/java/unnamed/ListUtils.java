/*
 * concat builds a new list with first's elements followed by second's, leaving both inputs
 * unchanged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {
    public static ArrayList concat(List first, List second) {
        ArrayList result = new ArrayList(first);
        result.addAll(second);
        return result;
    }
}
