package unnamed;

import java.util.ArrayList;

/**
 * A protocol buffer message holding a name, a label, a timestamp, a weight, a ratio
 * and a list of nested messages.
 */
public final class SettingsMessage extends GeneratedMessage
{
    private static final SettingsMessage DEFAULT_INSTANCE;
    private String name = "";
    private String label = "";
    private long timestamp;
    private float weight;
    private ProtoList items = ObjectArrayList.EMPTY;
    private double ratio;
    private int bitField0;

    /**
     * Sets the name of the settings message.
     * @param message the settings message to which the name will be set
     * @param value the new name value to set
     */
    public static void setName(final SettingsMessage message, final String value) {
        value.getClass();
        message.bitField0 |= 0x1;
        message.name = value;
    }

    /**
     * Sets the label of the settings message.
     * @param message the settings message to which the label will be set
     * @param value the new label value to set
     */
    public static void setLabel(final SettingsMessage message, final String value) {
        value.getClass();
        message.bitField0 |= 0x2;
        message.label = value;
    }

    /**
     * Clears the label of the message.
     * @param message the settings message from which the label will be cleared
     */
    public static void clearLabel(final SettingsMessage message) {
        message.bitField0 &= 0xFFFFFFFD;
        message.label = SettingsMessage.DEFAULT_INSTANCE.label;
    }

    /**
     * Sets the timestamp of the settings message.
     * @param message the settings message to which the timestamp will be set
     * @param value the new timestamp value to set
     */
    public static void setTimestamp(final SettingsMessage message, final long value) {
        message.bitField0 |= 0x4;
        message.timestamp = value;
    }

    /**
     * Clears the timestamp of the settings message, setting it to zero.
     * @param message The settings message from which the timestamp will be cleared.
     */
    public static void clearTimestamp(final SettingsMessage message) {
        message.bitField0 &= 0xFFFFFFFB;
        message.timestamp = 0L;
    }

    /**
     * Sets the ratio of the settings message.
     * @param message the settings message to which the ratio will be set
     * @param value the new ratio value to set
     */
    public static void setRatio(final SettingsMessage message, final double value) {
        message.bitField0 |= 0x10;
        message.ratio = value;
    }

    /**
     * Clears the ratio of the settings message, setting it to zero.
     * @param message the settings message from which the ratio will be cleared
     */
    public static void clearRatio(final SettingsMessage message) {
        message.bitField0 &= 0xFFFFFFEF;
        message.ratio = 0.0;
    }

    /**
     * Adds an item to the settings message.
     * @param message the settings message to which the item will be added
     * @param value the item to be added
     */
    public static void addItem(final SettingsMessage message, final SettingsMessage value) {
        ProtoList temp;
        if (!((AbstractMutableList) (temp = message.items)).modifiable) {
            message.items = GeneratedMessage.mutableCopy(temp);
        }
        message.items.add(value);
    }

    /**
     * Adds all items from a list to the settings message.
     * @param message the message to which the items will be added
     * @param values the list of values to add
     */
    public static void addAllItems(final SettingsMessage message, final ArrayList values) {
        ProtoList temp;
        if (!((AbstractMutableList) (temp = message.items)).modifiable) {
            message.items = GeneratedMessage.mutableCopy(temp);
        }
        ListUtil.addAll(values, message.items);
    }

    /**
     * Clears all items from the SettingsMessage instance by resetting the items list to an empty list.
     * @param instance The SettingsMessage instance from which items will be cleared.
     */
    public static void clearItems(final SettingsMessage instance) {
        instance.items = ObjectArrayList.EMPTY;
    }

    public static SettingsMessageBuilder newBuilder() {
        return (SettingsMessageBuilder)SettingsMessage.DEFAULT_INSTANCE.createBuilder();
    }

    public static SettingsMessage getDefaultInstance() {
        return SettingsMessage.DEFAULT_INSTANCE;
    }

    /**
     * Checks if the ratio is set.
     * @return true, if the ratio is set; otherwise, returns false.
     */
    public final boolean hasRatio() {
        return (this.bitField0 & 0x10) != 0x0;
    }

    /**
     * Checks if the weight is set.
     * @return true if the weight is set, otherwise false.
     */
    public final boolean hasWeight() {
        return (this.bitField0 & 0x8) != 0x0;
    }

    /**
     * Checks whether the message has a timestamp set.
     *
     * @return True if the timestamp is set, otherwise false.
     */
    public final boolean hasTimestamp() {
        return (this.bitField0 & 0x4) != 0x0;
    }

    /**
     * Checks if the "name" property is set.
     *
     * @return true if the "name" property is set, otherwise false.
     */
    public final boolean hasName() {
        return (this.bitField0 & 0x1) != 0x0;
    }

    /**
     * Checks if the instance contains a label.
     * @return true, if the instance contains a label, otherwise false.
     */
    public final boolean hasLabel() {
        return (this.bitField0 & 0x2) != 0x0;
    }

    @Override
    public final Object dynamicMethod(final int number) {
        switch (number - 1) {
            case 3:
                return new SettingsMessage();
            case 4:
                return new SettingsMessageBuilder();
            case 0:
                return (byte)1;
            case 2:
                return new RawMessageInfo(SettingsMessage.DEFAULT_INSTANCE, "", new Object[] { "", "", "", "", "", "", "", SettingsMessage.class });
            case 5:
                return SettingsMessage.DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    /**
     * Retrieves the value of the ratio field from the settings message.
     * @return the value of the ratio field of type double
     */
    public final double getRatio() {
        return this.ratio;
    }

    /**
     * Retrieves the weight.
     * @return The weight as a float value.
     */
    public final float getWeight() {
        return this.weight;
    }

    /**
     * Returns the number of items in the list.
     * @return The number of items as an integer.
     */
    public final int getItemsCount() {
        return this.items.size();
    }

    /**
     * Retrieves the timestamp.
     * @return the timestamp as a long value
     */
    public final long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Retrieves the name of the object.
     * @return The name of the object.
     */
    public final String getName() {
        return this.name;
    }

    /**
     * Retrieves the label.
     * @return The label.
     */
    public final String getLabel() {
        return this.label;
    }

    /**
     * Retrieves the list of nested items.
     * @return The ProtoList holding the nested SettingsMessage items.
     */
    public final ProtoList getItemsList() {
        return this.items;
    }

    static {
        DEFAULT_INSTANCE = new SettingsMessage();
        GeneratedMessage.registerDefaultInstance(SettingsMessage.class, SettingsMessage.DEFAULT_INSTANCE);
    }
}
