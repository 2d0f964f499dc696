package androidx.databinding;

/**
 * The component type the data-binding runtime passes to every binding. The build tool normally
 * generates it with one getter per instance binding adapter; this app has none, so it is empty.
 */
public interface DataBindingComponent {
}
