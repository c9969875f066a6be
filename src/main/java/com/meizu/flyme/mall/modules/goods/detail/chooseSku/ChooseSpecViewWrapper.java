/*
 * Lays out one titled row of labels for each spec group of a SkuSolution, and keeps each label's
 * look in step with the state codes held in that solution. The first render inflates the rows and
 * keeps every label in per-group lists indexed like the groups and their values. Later renders
 * only restyle those labels. A label click calls stateOf on the solution with the clicked indices,
 * redraws through the label listener, then calls the item listener, which reads the resulting
 * selection through getSku.
 */
package com.meizu.flyme.mall.modules.goods.detail.chooseSku;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.common.widget.LabelLayout;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.goods.detail.chooseSku.solution.SkuSolution;
import com.meizu.flyme.mall.modules.goods.detail.component.widget.LabelTextView;

import java.util.ArrayList;
import java.util.List;

public class ChooseSpecViewWrapper extends LinearLayout {
    private LabelClickListener listener;
    private SkuSolution sku;
    private List<SkuSolution.SpecGroup> skuGroups;
    private List<List<LabelTextView>> labelViews;
    private OnClickListener itemClickListener;

    public ChooseSpecViewWrapper(Context context) {
        this(context, null);
    }

    public ChooseSpecViewWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooseSpecViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSkuShowBean(SkuSolution result) {
        sku = result;
        // Ignores the clicked indices and redraws every group from the current solution.
        listener = new LabelClickListener() {
            @Override
            public void onLabelClick(int groupIndex, int valueIndex) {
                renderSkuGroups(sku.getGroups());
            }
        };
        renderSkuGroups(sku.getGroups());
    }

    private void renderSkuGroups(List<SkuSolution.SpecGroup> groups) {
        skuGroups = groups;
        // Views are built only on the first call. Every later call, including one after a later
        // setSkuShowBean, must bring the same number of groups and the same number of values per
        // group, because labels are looked up by position.
        if (labelViews == null) {
            labelViews = new ArrayList<>();
            // All the lists are created before any row is built, because createSkuGroupView adds
            // labels to labelViews by group index.
            for (int i = 0; i < groups.size(); i++) {
                labelViews.add(new ArrayList<LabelTextView>());
            }

            for (int i = 0; i < groups.size(); i++) {
                View _skuGroup = createSkuGroupView(getContext(), i, groups.get(i), listener);
                addView(_skuGroup);
            }
        } else {
            for (int i = 0; i < groups.size(); i++) {
                for (int j = 0; j < groups.get(i).values.size(); j++) {
                    // State codes: 1 is selected, 2 is dashed, 3 is normal, and anything else is
                    // disabled; createLabel uses the same mapping.
                    switch (groups.get(i).values.get(j).state) {
                        case 1:
                            labelViews.get(i).get(j).setLabelStatus(LabelTextView.LabelStatus.SELECTED);
                            break;
                        case 2:
                            labelViews.get(i).get(j).setLabelStatus(LabelTextView.LabelStatus.DASH);
                            break;
                        case 3:
                            labelViews.get(i).get(j).setLabelStatus(LabelTextView.LabelStatus.NORMAL);
                            break;
                        default:
                            labelViews.get(i).get(j).setLabelStatus(LabelTextView.LabelStatus.ENABLE_FALSE);
                            break;
                    }
                }
            }
        }
    }

    private View createSkuGroupView(Context context, int groupIndex, SkuSolution.SpecGroup group, LabelClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.goods_detail_fragment_choose_sku_label, null);
        final TextView title = (TextView) view.findViewById(R.id.choose_sku_title);
        final LabelLayout labelLayout = (LabelLayout) view.findViewById(R.id.choose_sku_label);

        title.setText(group.key);

        for (int j = 0; j < group.values.size(); j++) {
            LabelTextView _v = createLabel(context, groupIndex, j, group.values.get(j), listener);
            // Label j of the group lands at position j, matching the value index used when
            // rendering.
            labelViews.get(groupIndex).add(_v);
            labelLayout.addLabel(_v);
        }
        return view;
    }

    private LabelTextView createLabel(final Context context, final int groupIndex, final int valueIndex,
                                      SkuSolution.SpecValue value, final LabelClickListener listener) {
        final LabelTextView labelTextView = new LabelTextView(context);
        labelTextView.setText(value.value);
        switch (value.state) {
            case 1:
                labelTextView.setLabelStatus(LabelTextView.LabelStatus.SELECTED);
                break;
            case 2:
                labelTextView.setLabelStatus(LabelTextView.LabelStatus.DASH);
                break;
            case 3:
                labelTextView.setLabelStatus(LabelTextView.LabelStatus.NORMAL);
                break;
            default:
                labelTextView.setLabelStatus(LabelTextView.LabelStatus.ENABLE_FALSE);
                break;
        }

        // The click handler keeps the listener it was given when the label was built, so a later
        // setLabelOnClickListener does not reach labels that already exist.
        labelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before both callbacks, so the redraw and the item listener act after the
                // solution has handled the click.
                sku.stateOf(groupIndex, valueIndex);
                if (listener != null) {
                    listener.onLabelClick(groupIndex, valueIndex);
                }
                if (itemClickListener != null) {
                    itemClickListener.onClick(v);
                }
            }
        });
        return labelTextView;
    }

    public SkuSolution.SkuItem getSku() {
        // Requires setSkuShowBean to have been called first, because sku is null until then.
        return sku.getSelectedItem();
    }

    public void setLabelOnClickListener(
        LabelClickListener listener) {
        this.listener = listener;
    }

    public void setItemClickListener(OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface LabelClickListener {
        void onLabelClick(int groupIndex, int valueIndex);
    }
}
