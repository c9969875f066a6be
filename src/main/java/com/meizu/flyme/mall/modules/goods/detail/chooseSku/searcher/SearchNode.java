/*
 * Holds one spec value for the searcher: its id, name, group and row position, a state code, and a
 * set of linked nodes. A node starts in the removed state unless a state is given.
 */
package com.meizu.flyme.mall.modules.goods.detail.chooseSku.searcher;

import java.util.HashSet;
import java.util.Set;

public class SearchNode {
    public int        id;
    public String     name;
    public int        state;
    public int        group;
    public int        row;
    public Set<SearchNode> links;
    public boolean         linked = false;

    public SearchNode(int id, String name, int group, int row) {
        this(id, name, group, row, SkuSearcher.STATE_REMOVED);
    }

    public SearchNode(int id, String name, int group, int row, int state) {
        this.id = id;
        this.name = name;
        this.state = state;
        this.group = group;
        this.row = row;
    }

    public void addLink(SearchNode node) {
        // The link set stays null until the first link is added.
        if(links == null) {
            links = new HashSet<>();
        }
        links.add(node);
    }
}
