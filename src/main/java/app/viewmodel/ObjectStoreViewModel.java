/*
 * A ViewModel owning one IndexedArray store and built through the shared FACTORY; on clearing, a
 * store with no entries has its size reset to zero.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import collection.IndexedArray;

import util.AmountFormatter;

public final class ObjectStoreViewModel extends ViewModel {
   public static final ViewModelFactory FACTORY = new ViewModelFactory();
   /**
    * Created with the ViewModel and dropped with it, so its contents outlast configuration changes
    * of the owner.
    */
   public final IndexedArray objectStore = new IndexedArray();

   @Override
   public final void onCleared() {
      IndexedArray store = this.objectStore;
      int size = store.size;
      if (size > 0) {
         // Stored entries are not expected here; fail hard if any exist.
         Object first = store.values[0];
         AmountFormatter.checkCast(first);
         throw null;
      } else {
         Object[] values = store.values;

         for (int index = 0; index < size; index++) {
            values[index] = null;
         }

         store.size = 0;
      }
   }
}
