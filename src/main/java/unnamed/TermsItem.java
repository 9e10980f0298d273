package unnamed;

/** One row of the terms list: whether it is checked, whether select-all covers it ("Y"), and its value. */
public final class TermsItem {
    public final boolean checked;
    public final String flagYn;
    public final Object value;

    public TermsItem(boolean checked, String flagYn, Object value) {
        this.checked = checked;
        this.flagYn = flagYn;
        this.value = value;
    }
}
