/*
 * Stand-in for pl.polidea.treeview (Polidea's android-tree-view library), which no registry serves.
 */
package pl.polidea.treeview;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * List adapter over the visible nodes of a tree manager. Subclasses make and fill the row views; a
 * click on a node with children expands or collapses it. Each row's tag is its node id.
 */
public abstract class AbstractTreeViewAdapter<T> extends BaseAdapter {
    private final Activity activity;
    private final TreeStateManager<T> treeStateManager;
    private final int numberOfLevels;

    public AbstractTreeViewAdapter(Activity activity, TreeStateManager<T> treeStateManager, int numberOfLevels) {
        if (numberOfLevels < 1) {
            throw new IllegalArgumentException("The number of levels must be at least 1");
        }
        this.activity = activity;
        this.treeStateManager = treeStateManager;
        this.numberOfLevels = numberOfLevels;
    }

    public abstract View getNewChildView(TreeNodeInfo<T> treeNodeInfo);

    public abstract View updateView(View view, TreeNodeInfo<T> treeNodeInfo);

    public Activity getActivity() {
        return activity;
    }

    public TreeStateManager<T> getManager() {
        return treeStateManager;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        treeStateManager.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        treeStateManager.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return treeStateManager.getVisibleCount();
    }

    @Override
    public Object getItem(int position) {
        return getTreeId(position);
    }

    public T getTreeId(int position) {
        return treeStateManager.getVisibleList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each row is wrapped in a frame indented by its level; rows deeper than the number of levels
     * are indented as the deepest level.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TreeNodeInfo<T> nodeInfo = treeStateManager.getNodeInfo(getTreeId(position));
        FrameLayout wrapper;
        if (convertView == null) {
            wrapper = new FrameLayout(activity);
            wrapper.addView(getNewChildView(nodeInfo));
        } else {
            wrapper = (FrameLayout) convertView;
            updateView(wrapper.getChildAt(0), nodeInfo);
        }
        // Indent is fixed at 16 dp and no expand or collapse indicator is drawn here; the
        // library's adapter takes both from TreeViewList's attributes and shows the indicator
        // beside each row.
        float indentWidth = 16 * activity.getResources().getDisplayMetrics().density;
        wrapper.setPadding((int) (Math.min(nodeInfo.getLevel(), numberOfLevels - 1) * indentWidth), 0, 0, 0);
        wrapper.setTag(nodeInfo.getId());
        return wrapper;
    }

    public void handleItemClick(View view, Object id) {
        @SuppressWarnings("unchecked")
        TreeNodeInfo<T> nodeInfo = treeStateManager.getNodeInfo((T) id);
        if (nodeInfo.isWithChildren()) {
            if (nodeInfo.isExpanded()) {
                treeStateManager.collapseChildren((T) id);
            } else {
                treeStateManager.expandDirectChildren((T) id);
            }
        }
    }
}
