/*
 * Throws Kotlin's UninitializedPropertyAccessException naming the lateinit property that was read
 * before being set.
 */
package unnamed;

import kotlin.UninitializedPropertyAccessException;

public class KotlinIntrinsics {
    public static void throwUninitializedProperty(String name) {
        throw new UninitializedPropertyAccessException("lateinit property " + name + " has not been initialized");
    }
}
