package com.meizu.flyme.mall.modules.goods.detail.chooseSku.searcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SkuSearcher {
    public static final int STATE_DEFAULT  = 0;
    public static final int STATE_SELECTED = 1;
    public static final int STATE_DISABLED = 2;
    public static final int STATE_REMOVED  = 3;

     HashMap<String, Integer> valueIndex = new HashMap<>();
     HashMap<String, List<Integer>> keyValues = new HashMap<>();
     List<SearchNode> nodes = new ArrayList<>();
     Set<SearchNode> covered = new HashSet<>();
     Set<SearchNode> selected = new HashSet<>();
     Set<SearchNode> changed = new HashSet<>();
     private String result;
     private int    keyCount = 0;

    public SkuSearcher() {}

    /**
     * Init the search data structure with the values and groups
     *
     * @param names the name of each group and its values
     * @param keyValueGroup keys and its value array
     */
    public void init(LinkedHashMap<String, List<String>> names, LinkedHashMap<String, List<String>> keyValueGroup) {
        // Order matters: buildKeyMap looks names up in valueIndex, and markUncovered reads the
        // covered set that buildKeyMap fills.
        indexValues(names);
        buildKeyMap(keyValueGroup);
        markUncovered();
    }

    private void indexValues(LinkedHashMap<String, List<String>> names) {
        keyCount = names.size();

        int group = 0, id = 0, row;
        for(Map.Entry<String, List<String>> entry : names.entrySet()) {
            List<String> values = entry.getValue();
            for(row = 0; row < values.size(); row++) {
                // Ids run on across all groups, so a node's id is its index in nodes. For example,
                // groups of 2 and 3 values get ids 0-1 and 2-4.
                nodes.add(new SearchNode(id, values.get(row), group, row));
                // If a value name appears in two groups, the later id overwrites the earlier one.
                valueIndex.put(values.get(row), id);
                id++;
            }
            group++;
        }
    }

    private void buildKeyMap(LinkedHashMap<String, List<String>> keyValueGroup) {
        for(Iterator<Map.Entry<String, List<String>>> iterator = keyValueGroup.entrySet().iterator();
                iterator.hasNext();) {
            List<Integer> ids = new ArrayList<>();
            Map.Entry<String, List<String>> entry = iterator.next();
            String key = entry.getKey();
            for(String s : entry.getValue()) {
                // A name that is not in names gives null here, and unboxing it on the next line
                // throws.
                ids.add(valueIndex.get(s));
                covered.add(nodes.get(valueIndex.get(s)));
            }
            keyValues.put(key, ids);
        }
    }

    /**
     * All items which not in any of the key-value group should be disabled at the beginning.
     */
    private void markUncovered() {
        for(SearchNode node : nodes) {
            if(!covered.contains(node)) {
                node.state = STATE_DEFAULT;
            }
        }
    }

    /**
     * Add a value to selection, do the following thing:
     * 1. Remove conflict selection, that means remove the selected value that in the same category.
     * 2. Propagate value selection.
     * 3. Try to find the selected result.
     *
     * @param node the newly added value
     */
    public void select(SearchNode node) {
        deselectConflicts(node);
        propagate(node);
        updateResult();
    }

    private void deselectConflicts(SearchNode node) {
        changed.clear();
        // An already selected node keeps its state, and no other selection is touched.
        if(node.state == STATE_SELECTED) {
            return;
        }

        //Selecting a disabled node resets the selection to this node
        if(node.state == STATE_DISABLED) {
            for(SearchNode s : selected) {
                s.state = STATE_REMOVED;
                changed.add(s);
            }
            selected.clear();
        } else {
            //Find and remove the conflict
            for(SearchNode s : selected) {
                if(s.group == node.group) {
                    // The loop breaks right after the removal so the iterator never advances over
                    // the changed set. At most one node per group is selected.
                    selected.remove(s);
                    s.state = STATE_REMOVED;
                    changed.add(s);
                    break;
                }
            }
        }
        node.state = STATE_SELECTED;
        changed.add(node);
        selected.add(node);
    }

    private void propagate(SearchNode node) {
        // Links are computed once and cached. Later selections of the same node only disable the
        // stored links again.
        if(node.linked) {
            if(node.links != null && node.links.size() > 0) {
                for(SearchNode n : node.links) {
                    n.state = STATE_DISABLED;
                    changed.add(n);
                }
            }
        } else {
            //When a node is selected, the related group of item should be removed from the searchable range
            //to avoid to be selected. Marks the node them STATE_DISABLED and store is them.
            Set<SearchNode> links = new HashSet<>();
            // Collects every node that shares a key group with node. Only nodes outside this set
            // are disabled below.
            for (Map.Entry<String, List<Integer>> entry : keyValues.entrySet()) {
                if(entry.getValue().contains(node.id)) {
                    for(int i : entry.getValue()) {
                        links.add(nodes.get(i));
                    }
                }
            }

            for (Iterator<SearchNode> it = covered.iterator(); it.hasNext(); ) {
                SearchNode n = it.next();
                // Nodes in node's own group are never disabled, so the user can switch values
                // within that group.
                if(n.group != node.group && !links.contains(n)) {
                    n.state = STATE_DISABLED;
                    node.addLink(n);
                }
            }
            node.linked = true;
            if(node.links != null) {
                changed.addAll(node.links);
            }
        }
    }

    private void updateResult() {
        // A result is only searched for once every group has a selected node.
        if(selected.size() == keyCount) {
            List<Integer> selectedIds = new ArrayList<>();
            for (SearchNode s : selected) {
                selectedIds.add(s.id);
            }
            for (Map.Entry<String, List<Integer>> entry : keyValues.entrySet()) {
                if(entry.getValue().containsAll(selectedIds)) {
                    result = entry.getKey();
                }
            }
        }
    }
}
