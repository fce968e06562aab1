/*
 * Button handler for a SaveFileDialog whose callback is fixed by the index given at construction,
 * not by the clicked button: index 0 calls onStartSaving and any other index calls onSaveClicked.
 */
package app.archive;

import android.content.DialogInterface;

import app.dialogs.DialogListener;

import me.sign.ui.finish.signfinish.SaveFileDialog;

public final class SaveFileDialogClickListener implements DialogInterface.OnClickListener {
   public final int buttonIndex;

   public final SaveFileDialog dialog;

   public SaveFileDialogClickListener(SaveFileDialog dialog, int buttonIndex) {
      this.buttonIndex = buttonIndex;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      // The which argument is not used. The listener is fetched at click time, and a null listener
      // does nothing.
      switch(this.buttonIndex) {
      case 0: {
         DialogListener listener = dialog.getListener();
         if (listener != null) {
            listener.onStartSaving();
         }
         return;
      }
      default: {
         SaveFileDialog saveFileDialog = dialog;
         DialogListener listener = saveFileDialog.getListener();
         if (listener != null) {
            listener.onSaveClicked();
         }
         return;
      }
      }
   }
}
