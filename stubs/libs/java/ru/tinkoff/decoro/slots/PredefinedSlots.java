/*
 * Stand-in for Decoro's PredefinedSlots (ru.tinkoff.decoro.slots), which no registry serves: only the Russian phone
 * number mask "+7 (___) ___-__-__".
 */
package ru.tinkoff.decoro.slots;

import static ru.tinkoff.decoro.slots.Slot.digit;
import static ru.tinkoff.decoro.slots.Slot.hardcodedSlot;

public final class PredefinedSlots {
    public static final Slot[] RUS_PHONE_NUMBER = {
            hardcodedSlot('+'), hardcodedSlot('7'), hardcodedSlot(' '), hardcodedSlot('('),
            digit(), digit(), digit(),
            hardcodedSlot(')'), hardcodedSlot(' '),
            digit(), digit(), digit(),
            hardcodedSlot('-'),
            digit(), digit(),
            hardcodedSlot('-'),
            digit(), digit(),
    };

    private PredefinedSlots() {
    }
}
