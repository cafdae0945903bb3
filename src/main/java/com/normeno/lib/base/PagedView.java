/*
 * Extends BaseView with showing a list of items, ending a load, and toggling load-more.
 */
package com.normeno.lib.base;

import java.util.List;

public interface PagedView<T> extends BaseView {

    void showData(boolean isLitePage, List<T> data);

    void finishLoading();

    void setLoadMoreEnabled(boolean enabled);

}
