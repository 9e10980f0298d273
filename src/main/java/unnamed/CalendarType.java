package unnamed;

import java.util.GregorianCalendar;

/**
 * The calendar type whose adapter TypeAdapters registers for it and its subclasses.
 */
public class CalendarType extends GregorianCalendar {
}
