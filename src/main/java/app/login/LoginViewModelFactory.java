/*
 * Builds LoginViewModel instances for a ViewModelProvider, handing each the process-wide
 * ResponseWrapper.instance, which is created from a DataSource only on the first request.
 */
package app.login;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.client.main.data.DataSource;
import net.result.ResponseWrapper;

public class LoginViewModelFactory implements ViewModelProvider.Factory {

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Passes for LoginViewModel or any supertype of it, such as ViewModel itself.
        if (modelClass.isAssignableFrom(LoginViewModel.class)) {
            // Built on every call but used only while the shared instance is still null.
            final DataSource ds = new DataSource();
            // Shared repository, created on first use
            if (ResponseWrapper.instance == null) {
                ResponseWrapper.instance = new ResponseWrapper(ds);
            }
            return (T) new LoginViewModel(ResponseWrapper.instance);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
