package com.base.util.view.recyle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A RecyclerView inside a SwipeRefreshLayout. A pull calls reload(); reaching the last item
 * calls loadMore() once per item count. The spinner stops when the list changes or a new
 * adapter is set, and at the latest shortly after the pull, so a failed reload does not leave it
 * spinning.
 */
public class CustomRecyclerView extends SwipeRefreshLayout {
    /**
     * Milliseconds the spinner may run after a pull before it is stopped.
     */
    private static final long REFRESH_TIMEOUT = 2000;

    private final RecyclerView recyclerView;
    private BaseCustomAdapter adapter;
    private OnRecyclerListener listener;
    /** The item count at the last loadMore call; -1 when none was made for this adapter. */
    private int loadMoreCount = -1;

    /**
     * Kept in a field so removeCallbacks can cancel this exact runnable.
     */
    private final Runnable stopRefreshing = () -> setRefreshing(false);

    /**
     * Any change in content, insertion or removal ends the refresh. Moves are not watched.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            stopRefresh();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            stopRefresh();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            stopRefresh();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            stopRefresh();
        }
    };

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Added here, so this layout always has the list as its scrolling child.
        addView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Runs on every scroll step. loadMoreCount stops it from firing twice for one item
                // count.
                checkLoadMore();
            }
        });
        setOnRefreshListener(() -> {
            if (listener != null) {
                listener.reload();
            }
            // Posted after reload, so a reload that never changes the list still stops the
            // spinner.
            postDelayed(stopRefreshing, REFRESH_TIMEOUT);
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Shows a new adapter; it gets the current listener, and load-more starts afresh.
     */
    public void setAdapter(BaseCustomAdapter adapter, RecyclerView.LayoutManager layoutManager) {
        if (this.adapter != null) {
            // Unhooks the old adapter, so its changes no longer stop the spinner.
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.adapter = adapter;
        // The new adapter may have the same count as the old one. The reset lets its end still
        // trigger loadMore.
        loadMoreCount = -1;
        // adapter must not be null, because it is dereferenced here.
        adapter.listener = listener;
        adapter.registerAdapterDataObserver(dataObserver);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        stopRefresh();
    }

    public void setListener(OnRecyclerListener listener) {
        this.listener = listener;
        if (adapter != null) {
            adapter.listener = listener;
        }
    }

    private void stopRefresh() {
        // Drops the pending timeout, so it cannot stop a later pull's spinner early.
        removeCallbacks(stopRefreshing);
        setRefreshing(false);
    }

    private void checkLoadMore() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (listener == null || adapter == null || manager == null) return;
        int count = adapter.getItemCount();
        // An empty list never loads more. A count equal to the last call means the load is pending
        // or added nothing.
        if (count == 0 || count == loadMoreCount) return;
        int last;
        if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else {
            // For other managers, uses the position of the last attached child.
            View child = manager.getChildAt(manager.getChildCount() - 1);
            last = child == null ? RecyclerView.NO_POSITION : manager.getPosition(child);
        }
        // Only the exact last item triggers a load. Example: with 20 items, position 19 must be
        // visible.
        if (last == count - 1) {
            loadMoreCount = count;
            listener.loadMore();
        }
    }

    public interface OnRecyclerListener {
        void reload();

        void loadMore();

        void onItemClick(int position);
    }

    /**
     * Adapter for CustomRecyclerView: subclasses create and bind their rows, and their holders
     * report taps through listener.
     */
    public abstract static class BaseCustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public OnRecyclerListener listener;

        public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

        public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return onCreateItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder(holder, position);
        }
    }
}
