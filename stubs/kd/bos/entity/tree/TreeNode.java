/*
 * Stand-in for the host platform's tree node.
 */
package kd.bos.entity.tree;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {

    private String parentid;
    private final String id;
    private List<TreeNode> children;

    public TreeNode(String parentid, String id) {
        this.parentid = parentid;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public void setChildren(List<TreeNode> children) {
        this.children = children;
    }

    /** The path from this node down to the node with that id; empty when it is absent. */
    public List<TreeNode> getChildPathNodes(String nodeId) {
        List<TreeNode> path = new ArrayList<>();
        if (id.equals(nodeId)) {
            path.add(this);
        } else if (children != null) {
            for (TreeNode child : children) {
                path = child.getChildPathNodes(nodeId);
                if (!path.isEmpty()) {
                    path.add(0, this);
                    break;
                }
            }
        }
        return path;
    }
}
