/*
 * Stand-in for androidx.databinding.DataBindingComponent (data binding runtime,
 * androidx.databinding:databinding-runtime, not on Maven Central). The app declares no binding
 * adapters, so the component has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
