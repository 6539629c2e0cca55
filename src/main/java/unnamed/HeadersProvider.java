/*
 * Contract for any object that can supply its header values on request.
 */
package unnamed;

public interface HeadersProvider {
   HeaderValues getHeaders();
}
