// Stand-in for android.arch.lifecycle:livedata-core (not on Maven Central): a LiveData whose setters are public.
package android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
