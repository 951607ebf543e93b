package base;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import de.lordafen.app.lordafen.CrimeApplication;

import app.provider.ServiceLocator;

import login.LoginViewModel;

/**
 * Creates the app's view models with the application, and with the entity id where one is given;
 * the login view model comes from ServiceLocator.
 */
public class ViewModelFactory implements ViewModelProvider.Factory {

    private final Integer id;

    public ViewModelFactory() {
        this.id = null;
    }

    public ViewModelFactory(int id) {
        this.id = id;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Application application = CrimeApplication.getInstance();
        // The login view model is the one ServiceLocator holds for the whole process.
        if (modelClass == LoginViewModel.class) {
            return modelClass.cast(ServiceLocator.getInstance().getLoginViewModel(application));
        }
        try {
            if (id != null) {
                return modelClass.getConstructor(Application.class, int.class).newInstance(application, id);
            }
            return modelClass.getConstructor(Application.class).newInstance(application);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create " + modelClass.getName(), e);
        }
    }
}
