/*
 * Converts between JSON strings and date values, with kind choosing the behaviour. Kind 0 maps
 * java.sql.Date, kind 1 maps java.sql.Time, and kind 2 maps java.util.Date through a list of
 * formats. The formatter state lives in formats: a single SimpleDateFormat for kinds 0 and 1, and
 * an ordered DateFormat list for kind 2. Reads and writes synchronize on the instance because
 * DateFormat objects are not thread-safe. The three static AdapterFactory fields are created at
 * class load with tags 1, 3 and 4.
 */
package unnamed;

import java.sql.Date;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class DateTypeAdapter extends ValueAdapter {
    public static final AdapterFactory SQL_DATE_FACTORY;
    public static final AdapterFactory SQL_TIME_FACTORY;
    public final Object formats;
    public final int kind;
    public static final AdapterFactory DATE_FACTORY = new AdapterFactory(1);

    /**
     * Kind 1 gets the time formatter and kind 2 builds the ordered parse list; every other kind
     * gets the month-day-year formatter that the SQL date path uses.
     */
    public DateTypeAdapter(int i) {
        this.kind = i;
        switch (i) {
            case 1:
                this.formats = new SimpleDateFormat("");
                return;
            case 2:
                ArrayList arrayList = new ArrayList();
                this.formats = arrayList;
                // The US-locale medium date-time format goes first, and that makes it the one used
                // for writing. The default-locale variant is added only when the default locale
                // differs, and the explicit US pattern is appended as a further fallback when
                // SdkVersion.sdkInt is at least 9.
                Locale locale = Locale.US;
                arrayList.add(DateFormat.getDateTimeInstance(2, 2, locale));
                if (!Locale.getDefault().equals(locale)) {
                    arrayList.add(DateFormat.getDateTimeInstance(2, 2));
                }
                if (SdkVersion.sdkInt >= 9) {
                    arrayList.add(new SimpleDateFormat("MMM d, yyyy h:mm:ss a", locale));
                    return;
                }
                return;
            default:
                this.formats = new SimpleDateFormat("MMM d, yyyy");
                return;
        }
    }

    static {
        SQL_DATE_FACTORY = new AdapterFactory(3);
        SQL_TIME_FACTORY = new AdapterFactory(4);
    }

    // A peeked token of 9 marks a JSON null.
    private Object readSqlDate(JsonReader jsonReader) {
        synchronized (this) {
            if (jsonReader.peek() == 9) {
                jsonReader.nextNull();
                return null;
            }
            try {
                java.util.Date parse = ((SimpleDateFormat) this.formats).parse(jsonReader.nextString());
                // The parsed millisecond value is rewrapped as java.sql.Date, and a parse failure
                // surfaces as JsonSyntaxFailure.
                return new Date(parse.getTime());
            } catch (ParseException e) {
                throw new JsonSyntaxFailure(e);
            }
        }
    }

    private Object readSqlTime(JsonReader jsonReader) {
        synchronized (this) {
            if (jsonReader.peek() == 9) {
                jsonReader.nextNull();
                return null;
            }
            try {
                java.util.Date parse = ((SimpleDateFormat) this.formats).parse(jsonReader.nextString());
                return new Time(parse.getTime());
            } catch (ParseException e) {
                throw new JsonSyntaxFailure(e);
            }
        }
    }

    private void writeSqlDate(JsonWriter jsonWriter, Object obj) {
        Date date = (Date) obj;
        synchronized (this) {
            // A null date passes null to value instead of being formatted.
            jsonWriter.value(date == null ? null : ((SimpleDateFormat) this.formats).format(date));
        }
    }

    private void writeSqlTime(JsonWriter jsonWriter, Object obj) {
        Time time = (Time) obj;
        synchronized (this) {
            jsonWriter.value(time == null ? null : ((SimpleDateFormat) this.formats).format(time));
        }
    }

    @Override
    public final Object read(JsonReader jsonReader) {
        switch (this.kind) {
            case 0:
                return readSqlDate(jsonReader);
            case 1:
                return readSqlTime(jsonReader);
            default:
                if (jsonReader.peek() == 9) {
                    jsonReader.nextNull();
                    return null;
                }
                String text = jsonReader.nextString();
                synchronized (this) {
                    ArrayList formatList = (ArrayList) this.formats;

                    // Formats are tried in list order and the first successful parse is returned,
                    // so text accepted by an earlier format never reaches a later one.
                    for (Object item : formatList) {
                        DateFormat format = (DateFormat) item;

                        try {
                            return format.parse(text);
                        } catch (ParseException ignored) {
                            // try the next format
                        }
                    }

                    // When no listed format accepts the text, IsoDateUtils parsing from position 0
                    // is the last resort, and its failure is reported together with the original
                    // text.
                    try {
                        return IsoDateUtils.parse(text, new ParsePosition(0));
                    } catch (ParseException e) {
                        throw new JsonSyntaxFailure(text, e);
                    }
                }
        }
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object obj) {
        switch (this.kind) {
            case 0:
                writeSqlDate(jsonWriter, obj);
                return;
            case 1:
                writeSqlTime(jsonWriter, obj);
                return;
            default:
                java.util.Date date = (java.util.Date) obj;
                synchronized (this) {
                    if (date == null) {
                        jsonWriter.nullValue();
                        return;
                    }
                    // Writing always uses the first list entry, the US medium format, so the
                    // output does not change with the device locale.
                    DateFormat dateFormat = (DateFormat) ((ArrayList) this.formats).get(0);
                    jsonWriter.value(dateFormat.format(date));
                    return;
                }
        }
    }
}
