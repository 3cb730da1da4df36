/*
 * Empty class with no fields or methods; ResponseCallback.deliver takes it as its argument.
 */
package unnamed;

public class Response {
}
