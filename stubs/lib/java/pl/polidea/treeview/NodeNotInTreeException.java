/*
 * Stand-in for pl.polidea.treeview (Polidea's android-tree-view library), which no registry serves.
 */
package pl.polidea.treeview;

/**
 * Thrown when a node asked for is not in the tree.
 */
public class NodeNotInTreeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public NodeNotInTreeException(String id) {
        super("The tree does not contain the node: " + id);
    }
}
