package androidx.databinding;

/**
 * Normally written by the data-binding compiler. The app's binding adapters are all static, so
 * the component has no getters.
 */
public interface DataBindingComponent {
}
