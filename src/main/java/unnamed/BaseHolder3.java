/*
 * Builds a lite message in place: writes go to the current instance until build hands it out.
 * After that, copyOnWrite swaps in a fresh copy so the handed-out message stays unchanged. The
 * copy is filled by reflection over the instance fields of each class up to ListUtil, and map and
 * list fields get shallow copies of their own.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The builder of a generated lite message: writes go to instance; once built, the next
 * copyOnWrite copies the message so the built one does not change.
 */
public abstract class BaseHolder3 {
    public Object instance;
    private boolean isBuilt;

    protected BaseHolder3(GeneratedMessage defaultInstance) {
        this.instance = defaultInstance.dynamicMethod(4);
    }

    public final void copyOnWrite() {
        // Until build has run nothing is shared, so writes may go straight to instance without a
        // copy.
        if (!isBuilt) {
            return;
        }
        GeneratedMessage built = (GeneratedMessage) instance;
        GeneratedMessage copy = (GeneratedMessage) built.dynamicMethod(4);
        try {
            // The walk stops at ListUtil, so fields declared in that class or above it are not
            // copied.
            for (Class<?> type = built.getClass(); type != ListUtil.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(built);
                    if (value instanceof Map) {
                        value = new LinkedHashMap<>((Map<?, ?>) value);
                    } else if (value instanceof List) {
                        value = new ArrayList<>((List<?>) value);
                    }
                    field.set(copy, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        instance = copy;
        isBuilt = false;
    }

    public final Object build() {
        isBuilt = true;
        return instance;
    }
}
