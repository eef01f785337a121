// Stand-in for android.arch.lifecycle:viewmodel (not on Maven Central): implemented by extensions' HolderFragment.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
