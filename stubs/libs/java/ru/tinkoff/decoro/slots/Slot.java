/*
 * Stand-in for Decoro's Slot (ru.tinkoff.decoro.slots), which no registry serves: one position of a mask, either
 * hardcoded (a fixed character) or taking one digit. Only what MaskImpl and PredefinedSlots need.
 */
package ru.tinkoff.decoro.slots;

public class Slot {
    final Character hardcoded;
    Character value;

    Slot(Character hardcoded) {
        this.hardcoded = hardcoded;
        this.value = hardcoded;
    }

    public static Slot hardcodedSlot(char value) {
        return new Slot(value);
    }

    public static Slot digit() {
        return new Slot(null);
    }

    public boolean hardcoded() {
        return hardcoded != null;
    }

    public Character getValue() {
        return value;
    }

    public boolean setValue(char c) {
        if (hardcoded() || !Character.isDigit(c)) return false;
        value = c;
        return true;
    }

    public Slot copy() {
        Slot slot = new Slot(hardcoded);
        slot.value = value;
        return slot;
    }
}
