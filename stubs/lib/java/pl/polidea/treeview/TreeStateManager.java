/*
 * Stand-in for pl.polidea.treeview (Polidea's android-tree-view library), which no registry serves:
 * the members the app calls, working as the library does.
 */
package pl.polidea.treeview;

import android.database.DataSetObserver;

import java.io.Serializable;
import java.util.List;

/**
 * Holds a tree of ids and which of them are shown: a node is visible while every node above it is
 * expanded.
 */
public interface TreeStateManager<T> extends Serializable {

    TreeNodeInfo<T> getNodeInfo(T id);

    /**
     * Adds newChild under parent (null for the top level) after afterChild, or as the last child
     * when afterChild is null.
     */
    void addAfterChild(T parent, T newChild, T afterChild);

    void removeNodeRecursively(T id);

    void expandDirectChildren(T id);

    void collapseChildren(T id);

    int getVisibleCount();

    List<T> getVisibleList();

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
