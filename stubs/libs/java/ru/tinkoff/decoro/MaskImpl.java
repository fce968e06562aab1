/*
 * Stand-in for Decoro's MaskImpl (ru.tinkoff.decoro), which no registry serves: a terminated mask of slots. Input
 * that matches a hardcoded slot is taken by it, other input goes to the next free digit slot, and input beyond the
 * last slot is dropped. Only the members the app calls: createTerminated, insertAt, toString, toUnformattedString,
 * isFilled, and the copy MaskFormatWatcher works on.
 */
package ru.tinkoff.decoro;

import ru.tinkoff.decoro.slots.Slot;

public class MaskImpl {
    private final Slot[] slots;

    private MaskImpl(Slot[] slots) {
        this.slots = new Slot[slots.length];
        for (int i = 0; i < slots.length; i++) this.slots[i] = slots[i].copy();
    }

    public MaskImpl(MaskImpl mask) {
        this(mask.slots);
    }

    public static MaskImpl createTerminated(Slot[] slots) {
        return new MaskImpl(slots);
    }

    /** Inserts the input from the given slot on; returns the position after the last slot filled. */
    public int insertAt(int position, CharSequence input) {
        int index = position;
        for (int i = 0; i < input.length() && index < slots.length; i++) {
            char c = input.charAt(i);
            int j = index;
            while (j < slots.length && slots[j].hardcoded() && slots[j].getValue() != c) j++;
            if (j < slots.length && slots[j].hardcoded()) {
                index = j + 1;
            } else if (j < slots.length && slots[j].setValue(c)) {
                index = j + 1;
            }
        }
        return index;
    }

    /** The values of the non-hardcoded slots only, in order. */
    public String toUnformattedString() {
        StringBuilder result = new StringBuilder();
        for (Slot slot : slots) {
            if (!slot.hardcoded() && slot.getValue() != null) result.append(slot.getValue());
        }
        return result.toString();
    }

    /** True when every non-hardcoded slot holds a value. */
    public boolean isFilled() {
        for (Slot slot : slots) {
            if (!slot.hardcoded() && slot.getValue() == null) return false;
        }
        return true;
    }

    @Override
    public String toString() {
        int last = -1;
        for (int i = 0; i < slots.length; i++) {
            if (!slots[i].hardcoded() && slots[i].getValue() != null) last = i;
        }
        if (last < 0) {
            while (last + 1 < slots.length && slots[last + 1].hardcoded()) last++;
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i <= last; i++) {
            Character c = slots[i].getValue();
            result.append(c != null ? c : '_');
        }
        return result.toString();
    }
}
