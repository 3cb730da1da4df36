/*
 * Extends ActivityHost without adding members; ShareActivity derives from it.
 */
package unnamed;

public class BaseCompatActivity extends ActivityHost {
}
