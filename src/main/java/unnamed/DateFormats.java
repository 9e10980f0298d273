package unnamed;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** The server's date form (yyyyMMdd), as the notice list compares a notice's date with today. */
public final class DateFormats {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);

    private DateFormats() {
    }
}
