// Stand-in for android.arch.lifecycle:viewmodel (not on Maven Central): android.arch.lifecycle.ViewModel.
package android.arch.lifecycle;

public abstract class ViewModel {

    /** Called by the ViewModelStore when its owner goes away for good. */
    protected void onCleared() {
    }
}
