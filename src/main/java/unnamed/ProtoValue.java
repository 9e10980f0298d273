package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A typed value as the script runtime receives it: its type number (2 string, 3 number,
 * 4 boolean, 5 list), the value of that type if set, and a list's name and elements.
 */
public final class ProtoValue {
    private final int typeNumber;
    private final String name;
    private final Object value;
    private final List<ProtoValue> listValues;

    public ProtoValue(int typeNumber, String name, Object value, List<ProtoValue> listValues) {
        this.typeNumber = typeNumber;
        this.name = name;
        this.value = value;
        this.listValues = listValues == null ? new ArrayList<ProtoValue>() : listValues;
    }

    public int getTypeNumber() {
        return typeNumber;
    }

    public String getName() {
        return name;
    }

    public boolean hasStringValue() {
        return value instanceof String;
    }

    public Object getStringValue() {
        return hasStringValue() ? value : "";
    }

    public boolean hasNumberValue() {
        return value instanceof Double;
    }

    public Double getNumberValue() {
        return hasNumberValue() ? (Double) value : Double.valueOf(0);
    }

    public boolean hasBooleanValue() {
        return value instanceof Boolean;
    }

    public Boolean getBooleanValue() {
        return hasBooleanValue() ? (Boolean) value : Boolean.FALSE;
    }

    public List<ProtoValue> getListValues() {
        return listValues;
    }
}
