package common;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

/** ViewModelProvider that takes the class before the key. */
public class ModelProvider extends ViewModelProvider {

    public ModelProvider(ViewModelStore store, ViewModelProvider.Factory factory) {
        super(store, factory);
    }

    public <T extends ViewModel> T get(Class<T> modelClass, String key) {
        return get(key, modelClass);
    }
}
