/*
 * Base class for vertical banner data. It holds the item list, a current position that the banner
 * sets and reads, and one DataChangeListener that setItems notifies. Subclasses create and bind
 * each row view through the two abstract methods.
 */
package com.normeno.app.note.ui.adapter.home;

import android.view.View;

import com.normeno.app.note.widget.VerticalBannerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class VerticalBannerAdapter<T> {

    private List<T> items;

    private DataChangeListener listener;

    private int position;

    /**
     * Rejects a null or empty list with a RuntimeException. The array constructor below performs
     * no such check.
     */
    public VerticalBannerAdapter(List<T> dataList){

        items = dataList;
        if (items == null || items.isEmpty()) {
            throw new RuntimeException("nothing to show");
        }
    }

    public VerticalBannerAdapter(T[] dataArray){

        // Arrays.asList returns a fixed-size view, so it is copied into an ArrayList.
        this.items = new ArrayList<>(Arrays.asList(dataArray));
    }

    public void setItems(List<T> datas){
        this.items = datas;
        notifyDataChanged();
    }

    public void setListener(DataChangeListener listener) {
        this.listener = listener;
    }

    public int getCount() {
        // Returns 0 when the list is null, which setItems can store.
        return items == null ? 0 : items.size();
    }

    void notifyDataChanged() {
         // Calls the listener directly, so setListener must run before setItems.
         listener.onDataChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * One value is shared by all views. It reflects the last setPosition call, not the view
     * currently being bound.
     */
    public int getPosition() {
        return position;
    }

    public abstract View createView(VerticalBannerView parent);

    public abstract void bindView(View view, T data);

    public interface DataChangeListener {
        void onDataChanged();
    }
}
