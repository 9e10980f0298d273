package unnamed;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Set;

/**
 * Mappings for {@link Priority}.
 */
public abstract class PriorityMapping {
	public static final SparseArray valueToPriority;
	public static final HashMap priorityToValue;

	/**
	 * Returns the {@link Priority} for the given value.
	 *
	 * @param value a value previously returned from {@link #toValue(Priority)}
	 * @throws IllegalArgumentException if {@code value} is not recognized
	 */
	public static Priority fromValue(int value) {
		// Unknown values throw instead of returning null.
		Priority priority = (Priority) valueToPriority.get(value);
		if (priority == null) {
			throw new IllegalArgumentException(ProtoMaps.concat(value, "Unknown Priority for value "));
		}
		return priority;
	}

	/**
	 * Returns the value of the given {@link Priority}.
	 */
	public static int toValue(Priority priority) {
		Integer value = (Integer) priorityToValue.get(priority);
		if (value == null) {
			// This can only happen if a Priority constant is missing from the static map below.
			throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
		}
		return value;
	}

	static {
		valueToPriority = new SparseArray<>();
		priorityToValue = new HashMap<>();
		// These integers must stay distinct, because the reverse map is built from them.
		priorityToValue.put(Priority.DEFAULT, Integer.valueOf(0));
		priorityToValue.put(Priority.VERY_LOW, Integer.valueOf(1));
		priorityToValue.put(Priority.HIGHEST, Integer.valueOf(2));
		// The reverse map is derived from the forward map, so the two always agree.
		for (Priority priority : (Set<Priority>) priorityToValue.keySet()) {
			valueToPriority.append(((Integer) priorityToValue.get(priority)).intValue(), priority);
		}
	}
}
