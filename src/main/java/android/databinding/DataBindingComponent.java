package android.databinding;

/**
 * The app's binding component. No layout uses a binding adapter that needs an instance, so it has
 * no members; the data binding compiler would generate it.
 */
public interface DataBindingComponent {
}
