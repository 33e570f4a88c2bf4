/*
 * Stand-in for pl.polidea.treeview (Polidea's android-tree-view library), which no registry serves.
 */
package pl.polidea.treeview;

import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tree manager that keeps the whole tree in memory. New nodes start expanded, so their children
 * show until the node is collapsed.
 */
public class InMemoryTreeStateManager<T> implements TreeStateManager<T> {
    private static final long serialVersionUID = 1L;

    private static final class Node<T> implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        final T id;
        final Node<T> parent;
        final int level;
        final List<Node<T>> children = new ArrayList<Node<T>>();
        boolean expanded = true;

        Node(T id, Node<T> parent, int level) {
            this.id = id;
            this.parent = parent;
            this.level = level;
        }
    }

    private final Node<T> root = new Node<T>(null, null, -1);
    private final Map<T, Node<T>> allNodes = new HashMap<T, Node<T>>();
    private transient Set<DataSetObserver> observers = new HashSet<DataSetObserver>();

    private Node<T> getNode(T id) {
        if (id == null) {
            return root;
        }
        Node<T> node = allNodes.get(id);
        if (node == null) {
            throw new NodeNotInTreeException(String.valueOf(id));
        }
        return node;
    }

    private boolean isVisible(Node<T> node) {
        for (Node<T> above = node.parent; above != null; above = above.parent) {
            if (!above.expanded) {
                return false;
            }
        }
        return true;
    }

    private void addVisible(Node<T> node, List<T> out) {
        for (Node<T> child : node.children) {
            out.add(child.id);
            if (child.expanded) {
                addVisible(child, out);
            }
        }
    }

    private void removeFromMap(Node<T> node) {
        allNodes.remove(node.id);
        for (Node<T> child : node.children) {
            removeFromMap(child);
        }
    }

    private void changed() {
        if (observers == null) {
            return;
        }
        for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
            observer.onChanged();
        }
    }

    @Override
    public synchronized TreeNodeInfo<T> getNodeInfo(T id) {
        Node<T> node = getNode(id);
        return new TreeNodeInfo<T>(id, node.level, !node.children.isEmpty(), isVisible(node), node.expanded);
    }

    @Override
    public synchronized void addAfterChild(T parent, T newChild, T afterChild) {
        Node<T> parentNode = getNode(parent);
        Node<T> node = new Node<T>(newChild, parentNode, parentNode.level + 1);
        int index = afterChild == null ? -1 : parentNode.children.indexOf(allNodes.get(afterChild));
        parentNode.children.add(index == -1 ? parentNode.children.size() : index + 1, node);
        // A repeated id is added again here, its map entry then pointing at the new node; the
        // library refuses it with NodeAlreadyInTreeException.
        allNodes.put(newChild, node);
        changed();
    }

    @Override
    public synchronized void removeNodeRecursively(T id) {
        Node<T> node = getNode(id);
        node.parent.children.remove(node);
        removeFromMap(node);
        changed();
    }

    @Override
    public synchronized void expandDirectChildren(T id) {
        getNode(id).expanded = true;
        changed();
    }

    @Override
    public synchronized void collapseChildren(T id) {
        // Only the flag is cleared here, so re-expanding shows the subtree as it was; the
        // library's collapseChildren hides every descendant, and expandDirectChildren then reveals
        // only the direct children.
        getNode(id).expanded = false;
        changed();
    }

    @Override
    public synchronized int getVisibleCount() {
        return getVisibleList().size();
    }

    @Override
    public synchronized List<T> getVisibleList() {
        List<T> visible = new ArrayList<T>();
        addVisible(root, visible);
        return visible;
    }

    @Override
    public synchronized void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new HashSet<DataSetObserver>();
        }
        observers.add(observer);
    }

    @Override
    public synchronized void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }
}
