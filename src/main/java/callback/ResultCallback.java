/*
 * Single-method callback receiving either an exception or a result object.
 */
package callback;

public interface ResultCallback {
    void onResult(Exception e, Object o);
}
