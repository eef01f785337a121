// Stand-in for android.arch.lifecycle:viewmodel (not on Maven Central): hands out the ViewModel kept in a
// ViewModelStore, making it with the Factory the first time.
package android.arch.lifecycle;

import android.app.Application;

import java.lang.reflect.InvocationTargetException;

public class ViewModelProvider {

    private static final String DEFAULT_KEY = "android.arch.lifecycle.ViewModelProvider.DefaultKey";

    public interface Factory {
        <T extends ViewModel> T create(Class<T> modelClass);
    }

    private final Factory factory;
    private final ViewModelStore viewModelStore;

    /**
     * The library also offers a constructor that takes a ViewModelStoreOwner and reads its store;
     * here only the ViewModelStore form exists.
     */
    public ViewModelProvider(ViewModelStore store, Factory factory) {
        this.factory = factory;
        this.viewModelStore = store;
    }

    public <T extends ViewModel> T get(Class<T> modelClass) {
        String canonicalName = modelClass.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        return get(DEFAULT_KEY + ":" + canonicalName, modelClass);
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T get(String key, Class<T> modelClass) {
        ViewModel viewModel = viewModelStore.get(key);
        if (modelClass.isInstance(viewModel)) {
            return (T) viewModel;
        }
        viewModel = factory.create(modelClass);
        viewModelStore.put(key, viewModel);
        return (T) viewModel;
    }

    /** Makes ViewModels through their no-argument constructor. */
    public static class NewInstanceFactory implements Factory {

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            try {
                return modelClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
        }
    }

    /** Makes AndroidViewModels through their (Application) constructor, other ViewModels as NewInstanceFactory. */
    public static class AndroidViewModelFactory extends NewInstanceFactory {

        private static AndroidViewModelFactory instance;

        private final Application application;

        public AndroidViewModelFactory(Application application) {
            this.application = application;
        }

        public static AndroidViewModelFactory getInstance(Application application) {
            if (instance == null) {
                instance = new AndroidViewModelFactory(application);
            }
            return instance;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            if (AndroidViewModel.class.isAssignableFrom(modelClass)) {
                try {
                    return modelClass.getConstructor(Application.class).newInstance(application);
                } catch (NoSuchMethodException | IllegalAccessException | InstantiationException
                        | InvocationTargetException e) {
                    throw new RuntimeException("Cannot create an instance of " + modelClass, e);
                }
            }
            return super.create(modelClass);
        }
    }
}
