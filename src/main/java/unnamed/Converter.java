/*
 * Declares one conversion, from any object to a Key2.
 */
package unnamed;

public interface Converter {
    Key2 convert(Object object);
}
