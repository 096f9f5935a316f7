/*
 * Stand-in for the Android data-binding runtime library (com.android.databinding:library, not served by any reachable
 * registry): the component handed through to the bindings. The app declares no binding adapters of its own, so it is
 * empty and may be null.
 */
package android.databinding;

public interface DataBindingComponent {
}
