/*
 * Creates a new ObjectStoreViewModel for every request, whatever class the provider asks for.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class ViewModelFactory implements ViewModelProvider.Factory {
   @Override
   public final ViewModel create(Class modelClass) {
      return new ObjectStoreViewModel();
   }
}
