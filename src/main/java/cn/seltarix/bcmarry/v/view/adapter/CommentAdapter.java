/*
 * Base class for list adapters. It owns the item list, inflates layoutId once for each new row
 * view and keeps that row's ViewHolder in the view tag. On every getView it calls bindItem and
 * then refreshItem. The add, update and remove methods change only the list and notify nothing, so
 * callers must call notifyDataSetChanged themselves.
 */
package cn.seltarix.bcmarry.v.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter base: holds the rows' items, inflates the row layout into a ViewHolder and
 * lets the subclass first reset the row (bindItem), then fill it (refreshItem).
 */
public abstract class CommentAdapter<T> extends BaseAdapter {

    protected final Context context;
    private final int layoutId;
    private final List<T> items = new ArrayList<>();

    /**
     * The third argument is ignored.
     */
    public CommentAdapter(Context context, int layoutId, int unused) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public abstract void bindItem(ViewHolder holder, T item);

    public abstract void refreshItem(ViewHolder holder, T item);

    public List<T> getItems() {
        return items;
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void addItem(int position, T item) {
        items.add(position, item);
    }

    public void updateItem(int position, T item) {
        items.set(position, item);
    }

    public void removeItem(int position) {
        items.remove(position);
    }

    public void removeItem(T item) {
        items.remove(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null outside the range. getView, by contrast, calls items.get directly and
        // expects a valid position.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with the parent but without attaching gives the row the parent's layout
            // params. The list view attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position is stored before the callbacks so they can read it through
        // holder.getPosition.
        holder.position = position;
        T item = items.get(position);
        // The order is reset first, then fill, so values from the item always override what a
        // recycled row held.
        bindItem(holder, item);
        refreshItem(holder, item);
        return convertView;
    }
}
