// Stand-in for androidx.databinding (no registry here serves its runtime): only what this app calls.
package androidx.databinding;

/** Holds the binding adapters of a binding; this app's bindings need none. */
public interface DataBindingComponent {
}
