/* Stand-in for SmartRefreshLayout 1.x (not served by any registry): the refresh layout as its
 * listeners see it. v(boolean) is the name the callers use; it ends a running refresh and clears the
 * no-more-data state, as finishing a refresh does in the library. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** finishRefresh(success): ends a running refresh and clears the no-more-data state. */
    RefreshLayout v(boolean success);
}
