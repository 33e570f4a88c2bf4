/*
 * Stand-in for pl.polidea.treeview (Polidea's android-tree-view library), which no registry serves.
 */
package pl.polidea.treeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List view showing a tree through an AbstractTreeViewAdapter, which handles the row clicks.
 */
public class TreeViewList extends ListView {

    public TreeViewList(Context context, AttributeSet attrs) {
        // Attributes of the library's TreeViewList, such as indent width and the expanded and
        // collapsed drawables, are not read here.
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!(adapter instanceof AbstractTreeViewAdapter)) {
            throw new IllegalArgumentException("The adapter is not of TreeViewAdapter type");
        }
        final AbstractTreeViewAdapter<?> treeAdapter = (AbstractTreeViewAdapter<?>) adapter;
        super.setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                treeAdapter.handleItemClick(view, view.getTag());
            }
        });
    }
}
