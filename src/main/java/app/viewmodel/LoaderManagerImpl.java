/*
 * Builds a loader manager bound to a lifecycle owner, making sure an ObjectStoreViewModel exists
 * in the given ViewModelStore, and describes itself by the identities of itself and its owner.
 */
package app.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

public final class LoaderManagerImpl extends LoaderManager {
   public final LifecycleOwner owner;

   public LoaderManagerImpl(LifecycleOwner owner, ViewModelStore store) {
      this.owner = owner;
      ViewModelProvider provider = new ViewModelProvider(store, ObjectStoreViewModel.FACTORY);
      String canonicalName = ObjectStoreViewModel.class.getCanonicalName();
      if (canonicalName != null) {
         // The key matches the default key that ViewModelProvider uses for get(Class), so this
         // finds or creates, through ObjectStoreViewModel.FACTORY, the same instance a plain
         // get(ObjectStoreViewModel.class) would.
         ObjectStoreViewModel viewModel = provider.get(
            "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName, ObjectStoreViewModel.class
         );
      } else {
         throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
      }
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder(128);
      builder.append("LoaderManager{");
      builder.append(Integer.toHexString(System.identityHashCode(this)));
      builder.append(" in ");
      if (owner == null) {
         builder.append("null");
      } else {
         String name = owner.getClass().getSimpleName();
         // Anonymous classes have an empty simple name, so the full name is cut after its last
         // dot, as com.example.Home$1 becomes Home$1.
         if (name.length() <= 0) {
            name = owner.getClass().getName();
            int lastDot = name.lastIndexOf('.');
            if (lastDot > 0) {
               name = name.substring(lastDot + 1);
            }
         }

         builder.append(name);
         builder.append('{');
         builder.append(Integer.toHexString(System.identityHashCode(owner)));
      }

      // The output looks like LoaderManager{1a2b3c in HomeActivity{4d5e6f}}, or
      // LoaderManager{1a2b3c in null}} when there is no owner.
      return builder.append("}}").toString();
   }
}
