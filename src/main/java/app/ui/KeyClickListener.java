/*
 * Sends a click on one keypad button to the keyboard's KeyboardListener, choosing a digit, confirm
 * or delete from the keyIndex fixed at construction.
 */
package app.ui;

import android.view.View;

import me.sign.ui.views.NumberKeyboardView;

public final class KeyClickListener implements View.OnClickListener {
  // Selects which key this listener handles; see onClick for the mapping.
  public final int keyIndex;
  public final NumberKeyboardView keyboard;

  public KeyClickListener(NumberKeyboardView keyboard, int i) {
    this.keyIndex = i;
    this.keyboard = keyboard;
  }

  @Override
  public final void onClick(View view) {
    // Index 0 sends digit 0, 1 sends 8, 2 sends 9, 3 confirms and 4 deletes, while 5 to 10 send
    // digits 1 to 6 and any other index, including a negative one, sends 7; for example keyIndex 7
    // gives onDigit(3).
    switch (this.keyIndex) {
      case 0:
        // The listener is read from the keyboard on every click, so a listener set later still
        // takes effect, and while it is null the click does nothing.
        KeyboardListener listener = this.keyboard.listener;
        if (listener != null) {
          listener.onDigit(0);
        }
        break;
      case 1:
        KeyboardListener listener2 = this.keyboard.listener;
        if (listener2 != null) {
          listener2.onDigit(8);
        }
        break;
      case 2:
        KeyboardListener listener3 = this.keyboard.listener;
        if (listener3 != null) {
          listener3.onDigit(9);
        }
        break;
      case 3:
        KeyboardListener listener4 = this.keyboard.listener;
        if (listener4 != null) {
          listener4.onConfirm();
        }
        break;
      case 4:
        KeyboardListener listener5 = this.keyboard.listener;
        if (listener5 != null) {
          listener5.onDelete();
        }
        break;
      case 5:
        KeyboardListener listener6 = this.keyboard.listener;
        if (listener6 != null) {
          listener6.onDigit(1);
        }
        break;
      case 6:
        KeyboardListener listener7 = this.keyboard.listener;
        if (listener7 != null) {
          listener7.onDigit(2);
        }
        break;
      case 7:
        KeyboardListener listener8 = this.keyboard.listener;
        if (listener8 != null) {
          listener8.onDigit(3);
        }
        break;
      case 8:
        KeyboardListener listener9 = this.keyboard.listener;
        if (listener9 != null) {
          listener9.onDigit(4);
        }
        break;
      case 9:
        KeyboardListener listener10 = this.keyboard.listener;
        if (listener10 != null) {
          listener10.onDigit(5);
        }
        break;
      case 10:
        KeyboardListener listener11 = this.keyboard.listener;
        if (listener11 != null) {
          listener11.onDigit(6);
        }
        break;
      // Out-of-range indexes also land here, so a wrong index produces digit 7 rather than an
      // error.
      default:
        KeyboardListener listener12 = this.keyboard.listener;
        if (listener12 != null) {
          listener12.onDigit(7);
          return;
        }
        return;
    }
  }
}
