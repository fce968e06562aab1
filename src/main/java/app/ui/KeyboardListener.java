/*
 * Receives keypad events: a digit value, confirm, or delete.
 */
package app.ui;

public interface KeyboardListener {
  void onConfirm();

  void onDelete();

  void onDigit(int i);
}
