/*
 * Binds a constraint layout holding a list, a swipe-refresh layout and an included button panel to
 * final fields. inflate creates the layout from a layout resource and calls bind. bind performs
 * three lookups in order and throws naming the first missing view. Once all three are found it
 * builds a nested ButtonPanelBinding from the panel view and then the binding.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

public final class RefreshListBinding2 implements ViewBinding {
   @NonNull
   public final ConstraintLayout rootView;

   @NonNull
   public final RecyclerView recyclerView;

   @NonNull
   public final SwipeRefreshLayout refreshLayout;

   @NonNull
   public final ButtonPanelBinding includedPanel;

   public RefreshListBinding2(
      @NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull ButtonPanelBinding includedPanel
   ) {
      this.rootView = rootView;
      this.recyclerView = recyclerView;
      this.refreshLayout = refreshLayout;
      this.includedPanel = includedPanel;
   }

   @Override
   @NonNull
   public final View getRoot() {
      return this.rootView;
   }

   @NonNull
   public static RefreshListBinding2 inflate(@NonNull LayoutInflater inflater) {
      // Detached form: null parent and no attaching.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static RefreshListBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
       boolean attachToParent) {
      // false keeps the inflater from attaching; a non-null parent only contributes layout
      // parameters, and addView attaches on request.
      View root = inflater.inflate(2131558492, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static RefreshListBinding2 bind(@NonNull View rootView) {
      int id;
      // A failed lookup leaves this block with id set to the missing view.
      missing: {
         RecyclerView recyclerView;
         id = 2131362540;
         recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, 2131362540);
         if (recyclerView == null) {
            break missing;
         }

         SwipeRefreshLayout refreshLayout;
         id = 2131362631;
         // The cast requires the view under this ID to be a SwipeRefreshLayout, otherwise a
         // ClassCastException is thrown instead of the missing-view exception.
         refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, 2131362631);
         if (refreshLayout == null) {
            break missing;
         }

         View buttonpanelPickup;
         id = 2131362692;
         buttonpanelPickup = ViewBindings.findChildViewById(rootView, 2131362692);
         if (buttonpanelPickup == null) {
            break missing;
         }

         // The nested binding is built from the panel view alone, after every lookup in this
         // layout has succeeded.
         ButtonPanelBinding includedPanel = ButtonPanelBinding.bind(buttonpanelPickup);
         // The cast requires the root to be a ConstraintLayout.
         return new RefreshListBinding2((ConstraintLayout) rootView, recyclerView, refreshLayout, includedPanel);
      }
      // id holds the ID of the failed lookup; if the refresh layout is missing, for example, the
      // message names 2131362631's resource.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}
