package unnamed;

/**
 * One row of the page table: the fragment that shows a page (null when the page is an activity of
 * its own) and the activity that hosts it.
 */
public final class PageEntry {
    public final Class fragmentClass;
    public final Class activityClass;

    public PageEntry(Class fragmentClass, Class activityClass) {
        this.fragmentClass = fragmentClass;
        this.activityClass = activityClass;
    }
}
