/*
 * Single-method factory that turns a RequestInfo into a Response2.
 */
package unnamed;

public interface RequestFactory {
    Response2 create(RequestInfo requestInfo);
}
