// Stand-in for the support library's RecyclerView, which no reachable registry serves: a framework
// GridView with the GridLayoutManager's span count as columns, the adapter's view holders as cells
// and the grid's scroll events as onScrolled.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;

public class RecyclerView extends GridView {
    private final ArrayList<OnScrollListener> scrollListeners = new ArrayList<>();
    private Adapter adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
                    // dx and dy are always 0 here, unlike RecyclerView, which passes the distance
                    // scrolled.
                    listener.onScrolled(RecyclerView.this, 0, 0);
                }
            }
        });
    }

    /**
     * Ignored in this stub.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        layoutManager.recyclerView = this;
        // Only a GridLayoutManager works here; any other layout manager throws ClassCastException,
        // unlike RecyclerView, which accepts any LayoutManager.
        setNumColumns(((GridLayoutManager) layoutManager).spanCount);
    }

    /**
     * Ignored in this stub, so changes are never animated, unlike RecyclerView's default item
     * animations.
     */
    public void setItemAnimator(ItemAnimator animator) {
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public int getChildAdapterPosition(View child) {
        return getPositionForView(child);
    }

    public void setAdapter(final Adapter adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        adapter.cells = new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getItemCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            @SuppressWarnings("unchecked")
            public View getView(int position, View convertView, ViewGroup parent) {
                int type = adapter.getItemViewType(position);
                ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();
                if (holder == null || holder.type != type) {
                    holder = adapter.onCreateViewHolder(parent, type);
                    holder.type = type;
                    holder.itemView.setTag(holder);
                }
                adapter.onBindViewHolder(holder, position);
                return holder.itemView;
            }
        };
        setAdapter(adapter.cells);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;
        BaseAdapter cells;

        public int getItemViewType(int position) {
            return 0;
        }

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        // Like RecyclerView, the grid takes in the change at its next layout, not at once
        public final void notifyDataSetChanged() {
            if (cells != null) {
                recyclerView.post(cells::notifyDataSetChanged);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int type;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        public int getItemCount() {
            return recyclerView.adapter == null ? 0 : recyclerView.adapter.getItemCount();
        }
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public abstract static class ItemAnimator {
    }
}
