// Stand-in for android.arch.core:common 1.1 (not on Maven Central): android.arch.core.util.Function.
package android.arch.core.util;

public interface Function<I, O> {
    O apply(I input);
}
