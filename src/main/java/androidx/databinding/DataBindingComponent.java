package androidx.databinding;

/**
 * The app's binding-adapter component. The app declares no instance binding adapters, so the
 * interface has no members; the data-binding compiler generates it per app in this package.
 */
public interface DataBindingComponent {
}
