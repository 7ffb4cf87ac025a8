package android.databinding;

/**
 * The app's binding component. Every binding adapter the layouts use is static, so there are no
 * adapter instances to hand out.
 */
public interface DataBindingComponent {
}
