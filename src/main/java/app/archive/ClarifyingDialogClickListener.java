/*
 * Click handler for a ClarifyingDialog whose action is fixed by the index given at construction:
 * index 0 calls onStartSaving and any other index calls onSaveClicked.
 */
package app.archive;

import android.view.View;

import app.dialogs.DialogListener;

import me.sign.ui.finish.signfinish.ClarifyingDialog;

public final class ClarifyingDialogClickListener implements View.OnClickListener {
   public final int buttonIndex;

   public final ClarifyingDialog dialog;

   public ClarifyingDialogClickListener(ClarifyingDialog dialog, int buttonIndex) {
      this.buttonIndex = buttonIndex;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      // The listener is read from the dialog at click time, and a null listener makes the click do
      // nothing.
      switch(this.buttonIndex) {
      case 0: {
         DialogListener listener = dialog.getListener();
         if (listener != null) {
            listener.onStartSaving();
         }
         return;
      }
      default: {
         ClarifyingDialog clarifyingDialog = dialog;
         DialogListener listener = clarifyingDialog.getListener();
         if (listener != null) {
            listener.onSaveClicked();
         }
         return;
      }
      }
   }
}
