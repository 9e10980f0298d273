package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The page table: page id to PageEntry, filled once by Intro.requestResources.
 */
public final class PageRegistry {
    public static final Map<String, PageEntry> pages = new HashMap<>();

    private PageRegistry() {
    }
}
