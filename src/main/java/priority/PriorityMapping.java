/*
 * Two-way mapping between Priority values and ints, built once in a static block: the HashMap
 * gives each Priority's int and the SparseArray maps each int back.
 */
package priority;

import android.util.SparseArray;

import java.util.HashMap;

import transport.Priority;
import util.Utils;

public abstract class PriorityMapping {
    public static final HashMap valueByPriority = new HashMap();
    public static final SparseArray priorityByValue = new SparseArray();

    static {
        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);

        // The reverse table is filled from the forward one so that the two stay inverse, with the
        // three priorities mapped to 0, 1 and 2.
        for (Object o : valueByPriority.keySet()) {
            Priority priority = (Priority) o;
            priorityByValue.append((Integer) valueByPriority.get(priority), priority);
        }
    }

    public static int toValue(Priority priority) {
        Object o = valueByPriority.get(priority);
        if (o == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
        return (int) o;
    }

    public static Priority fromValue(int priorityValue) {
        Priority priority = (Priority) priorityByValue.get(priorityValue);
        if (priority == null) {
            // Any int with no entry, such as 3, is rejected.
            throw new IllegalArgumentException(Utils.prefixed(priorityValue, "Unknown Priority for value "));
        }
        return priority;
    }
}
