/*
 * Shows the app's pages one at a time in a single FrameLayout whose id is generated at run time.
 * showPage finds a page's fragment class in PageRegistry, builds it by reflection and passes it to
 * addPageFragment, which swaps it into the container and names its back-stack entry after the page
 * id. removePage, getLastPageName, clearAllPages and onBackPressed all work on those named
 * entries. The first page comes from the starting intent's page_id extra.
 */
package com.VeltaVio.safecon.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.VeltaVio.safecon.common.CommonActivity;

import unnamed.PageEntry;
import unnamed.PageFragment;
import unnamed.PageRegistry;

/**
 * Hosts the app's pages: each page id of the page table opens its PageFragment here, on a stack
 * of pages (the FragmentManager's back stack, one entry per page, named by its id). A server reply
 * to a submitPage goes to the visible page's onCreateContent.
 */
public class HandMainActivity extends CommonActivity {
    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        Bundle extras = getIntent().getExtras();
        // On a re-created activity the FragmentManager restores its own back stack, so the first
        // page is opened only on a fresh start; doing it again would stack a second copy.
        if (savedInstanceState == null && extras != null && extras.getString("page_id") != null) {
            showPage(extras.getString("page_id"), extras);
        }
    }

    @Override
    public void showPage(String pageId, Bundle bundle) {
        // a page id may carry "&cc=…" after the id of the table
        PageEntry entry = PageRegistry.pages.get(pageId.split("&", 2)[0]);
        // An unknown id, or an entry without a fragment class, opens nothing and reports nothing.
        if (entry == null || entry.fragmentClass == null) {
            return;
        }
        PageFragment page;
        try {
            // The fragment class needs a public no-argument constructor; a failure becomes an
            // IllegalStateException naming the page.
            page = (PageFragment) entry.fragmentClass.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("page " + pageId, e);
        }
        // The extras are copied so that the keys put below do not change the caller's bundle.
        Bundle arguments = bundle == null ? new Bundle() : new Bundle(bundle);
        arguments.putString("page_id", pageId);
        // The parent is read before the transaction, while the old page is still the visible one.
        PageFragment parent = getVisiblePage();
        arguments.putString("parent_page_id", parent == null ? null : parent.pageId);
        page.setArguments(arguments);
        addPageFragment(page, pageId);
    }

    @Override
    public void addPageFragment(PageFragment fragment, String tag) {
        // The previous page leaves the container but stays on the back stack, so popping brings it
        // back.
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
        // Running the transaction now lets getVisiblePage return the new page as soon as this
        // method returns.
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public void showPageFragment(String pageId, String params) {
        showPage(pageId, null);
    }

    @Override
    public boolean removePage(String pageId) {
        FragmentManager manager = getSupportFragmentManager();
        // Searches from the top and pops that entry together with every page above it; a null id
        // removes nothing.
        for (int i = manager.getBackStackEntryCount() - 1; i >= 0; i--) {
            if (pageId != null && pageId.equals(manager.getBackStackEntryAt(i).getName())) {
                manager.popBackStackImmediate(pageId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return true;
            }
        }
        return false;
    }

    @Override
    public String getLastPageName(int n) {
        FragmentManager manager = getSupportFragmentManager();
        // n = 1 is the top entry; with three pages, n = 2 gives index 1. An n of zero or less, or
        // above the count, gives null.
        int index = manager.getBackStackEntryCount() - n;
        return index >= 0 && n > 0 ? manager.getBackStackEntryAt(index).getName() : null;
    }

    @Override
    public void clearAllPages(String pageId, Bundle bundle) {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            // Popping inclusively to the bottom entry's name empties the stack and leaves no page
            // in the container.
            manager.popBackStackImmediate(manager.getBackStackEntryAt(0).getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public PageFragment getVisiblePage() {
        // Before onCreate has created the container this returns null instead of throwing.
        Fragment fragment = container == null ? null : getSupportFragmentManager().findFragmentById(container.getId());
        return fragment instanceof PageFragment ? (PageFragment) fragment : null;
    }

    /** Back goes to the page before, unless the page handles it or a request is running; from the first page it closes. */
    @Override
    public void onBackPressed() {
        PageFragment page = getVisiblePage();
        // canGoBack returning true means the page has handled back itself.
        if (isPageLocked() || (page != null && page.canGoBack())) {
            return;
        }
        // With one page left the screen closes instead of popping to an empty container.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            finish();
        }
    }

    @Override
    public void restoreState(Bundle bundle) {
        PageFragment page = getVisiblePage();
        if (page != null) {
            // The reply goes to whichever page is visible at that moment; with no page it is
            // dropped.
            page.onCreateContent(bundle);
        }
    }

    @Override
    public void setupViews() {
    }

    @Override
    public void prepareLayout() {
    }

    @Override
    public void onPageResumed() {
    }

    @Override
    public void onPagePaused() {
    }

    @Override
    public boolean isPageLocked() {
        return false;
    }

    @Override
    public void onNetworkError() {
    }
}
