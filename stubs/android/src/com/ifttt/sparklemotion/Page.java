/*
 * Stand-in for com.ifttt.sparklemotion.Page of IFTTT's SparkleMotion library (com.ifttt:sparklemotion),
 * which is not served from Maven Central. Only the members the app calls.
 */
package com.ifttt.sparklemotion;

/**
 * The range of ViewPager pages an {@link Animation} runs on.
 */
public final class Page {

    public static final int ALL_PAGES = -1;

    final int start;
    final int end;

    private Page(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /** The animation runs only on the views of the page at this index. */
    public static Page singlePage(int page) {
        return new Page(page, page);
    }

    /** The animation runs on every page. */
    public static Page allPages() {
        return new Page(ALL_PAGES, ALL_PAGES);
    }

    boolean contains(int page) {
        return start == ALL_PAGES || (page >= start && page <= end);
    }
}
