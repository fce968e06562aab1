/*
 * Click handler for DocumentSignedFragment with two behaviors chosen by mode. Mode 0 starts
 * FileSaverService and sets both share flags on the view model. Any other mode reads the current
 * UI state. It then either sets only the first share flag, or moves on to a pending return URL or,
 * failing that, an in-app review request.
 */
package app.archive;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import me.sign.app.service.FileSaverService;
import me.sign.ui.finish.signfinish.DocumentSignedFragment;

public final class DocumentSignedClickListener implements View.OnClickListener {
   public final int mode;

   public final DocumentSignedFragment fragment;

   public DocumentSignedClickListener(DocumentSignedFragment fragment, int mode) {
      this.mode = mode;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      DocumentSignedFragment fragment = this.fragment;
      switch(this.mode) {
      case 0: {
         int initialIndex = DocumentSignedFragment.initialIndex;
         Context context = fragment.requireContext();
         Intent intent = new Intent(fragment.requireContext(), FileSaverService.class);
         context.startService(intent);
         fragment.getViewModel().setShareFlags(true, true);
         return;
      }
      default: {
         int initialIndex = DocumentSignedFragment.initialIndex;
         DocumentSignedState documentSignedState = (DocumentSignedState)fragment.getViewModel().getUiState().getValue();
         // Only the first share flag is set when the user has neither interacted with the package
         // nor configured storage, and a null state counts as neither. Example: interacted=false
         // with storage=true skips this and goes to the return URL step below.
         if (documentSignedState == null || !documentSignedState.isUserInteractedWithPackage) {
            DocumentSignedState currentState = (DocumentSignedState)fragment.getViewModel().getUiState().getValue();
            if (currentState == null || !currentState.isUserStorageConfigured) {
               ArchiveViewModel viewModel = fragment.getViewModel();
               viewModel.setShareFlags(true, false);
               return;
            }
         }

         // When handlePendingReturnUrl returns false, an in-app review is requested instead, so
         // the two are never both triggered by one click.
         if (!fragment.handlePendingReturnUrl()) {
            fragment.requestInAppReview();
         }
         return;
      }
      }
   }
}
