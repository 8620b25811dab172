package androidx.databinding;

/**
 * The data binding compiler writes this interface into every app that uses data binding; the app's layouts declare
 * no binding adapters with a component, so it has no methods. The generated *BindingImpl classes take it.
 */
public interface DataBindingComponent {
}
