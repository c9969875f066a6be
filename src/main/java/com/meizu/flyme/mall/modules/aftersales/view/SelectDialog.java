/*
 * Shows a single-choice list of ISelect items in a dialog and reports which item the user picks.
 * newInstance stores the list and the current code in the fragment arguments, and onCreate reads
 * them back. onCreateView binds them through SelectAdapter and scrolls to the item whose code
 * matches. A click reports the item to the OnSelectListener only when its code differs from the
 * current code, and the dialog then closes. onStart sizes the window from the item count, and
 * without a listener a click only dismisses the dialog.
 */
package com.meizu.flyme.mall.modules.aftersales.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.meizu.flyme.mall.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SelectDialog extends DialogFragment {

    /**
     * Argument keys: newInstance writes them and onCreate reads them back.
     */
    private static final String KEY_SERVICE_TYPE_LIST = "service_type_list";
    private static final String KEY_SELECT_CODE = "service_select_code";
    /**
     * Window height in pixels that resizeDialog uses once the list has five or more items.
     */
    private static final int DIALOG_MAX_HEIGHT = 1100;

    private ListView listView;
    /**
     * Starts empty and is replaced in onCreate by the list stored under KEY_SERVICE_TYPE_LIST
     * whenever arguments are present.
     */
    private List<ISelect> items = new ArrayList<>();
    private OnSelectListener listener;
    SelectAdapter adapter;
    private String selectCode;
    /**
     * Captured here and used later as the inflater context for SelectAdapter.
     */
    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, so it must run here and not in
        // onCreateView.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_translucent);
        Bundle bundle = getArguments();
        if(bundle != null){
            items = bundle.getParcelableArrayList(KEY_SERVICE_TYPE_LIST);
            selectCode = bundle.getString(KEY_SELECT_CODE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_select_dialog_layout,container);
        listView = (ListView)view.findViewById(R.id.popu_list_view);
        adapter = new SelectAdapter(activity, items, selectCode);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicking the item that is already checked fires no callback, but the dialog is
                // dismissed either way.
                if(!adapter.isCodeSelected(position)) {
                    if(listener != null) {
                        listener.onItemSelected(items.get(position));
                    }
                }
                dismiss();
            }
        });
        // The first item whose code equals selectCode is scrolled into view; for example, with
        // codes [A, B, C] and selectCode "C" this calls setSelection(2).
        for(int i = 0;i< items.size();i++){
            if(selectCode.equals(items.get(i).getCode())){
                listView.setSelection(i);
                break;
            }
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the window size is applied once the dialog exists.
        resizeDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Use this instead of the constructor so the list and code live in the arguments bundle, which
     * Android restores when it recreates the fragment.
     */
    public static SelectDialog newInstance(ArrayList<? extends ISelect> selects,String code){
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_SERVICE_TYPE_LIST,selects);
        bundle.putString(KEY_SELECT_CODE, code);
        SelectDialog selectDialog = new SelectDialog();
        selectDialog.setArguments(bundle);
        return selectDialog;
    }

    /**
     * Width is 90% of the display, so a 1080px-wide screen gives 972px. Height wraps the content
     * for fewer than five items and is fixed at DIALOG_MAX_HEIGHT otherwise.
     */
    private void resizeDialog(){
        Dialog dialog = getDialog();
        if (dialog != null){
            DisplayMetrics metrics = new DisplayMetrics();
            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            if(items.size() < 5){
                dialog.getWindow().setLayout((int) (metrics.widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
            }else {
                dialog.getWindow().setLayout((int) (metrics.widthPixels * 0.9), DIALOG_MAX_HEIGHT);
            }
        }
    }

    public void setOnSelectListener(SelectDialog.OnSelectListener listener){
        this.listener = listener;
    }

    /**
     * Binds each ISelect to a CheckedTextView row, checks the row whose code equals selectedCode,
     * and hides the divider on the last row.
     */
    public static class SelectAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<ISelect> items;
        /**
         * selectedPosition and selectedView record the checked row and are updated by getView and
         * updateSelection.
         */
        private int selectedPosition;
        private View selectedView;
        private String selectedCode;

        public SelectAdapter(Context context,List<ISelect> items,String selectedCode) {
            this.inflater = LayoutInflater.from(context);
            this.items = items;
            this.selectedCode = selectedCode;
        }

        @Override
        public int getCount() {
            return items == null?0:items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ?null:items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated and tagged with a new ViewHolder only when convertView is null;
            // recycled rows reuse their tag.
            ViewHolder holder = null;
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.service_type_list_item,null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            // Both branches are needed because a recycled row may still carry the checked state of
            // the row it last showed.
            if(selectedCode.equals(items.get(position).getCode())){
                selectedPosition = position;
                selectedView = convertView;
                holder.label.setChecked(true);
            }else{
                holder.label.setChecked(false);
            }
            // Only the last row hides its divider, and the visibility is reset both ways for the
            // same recycling reason.
            if(position == items.size() - 1){
                holder.divider.setVisibility(View.GONE);
            }else{
                holder.divider.setVisibility(View.VISIBLE);
            }
            holder.label.setText(items.get(position).getName());
            return convertView;
        }

        /**
         * Unchecks the previously recorded row when the position changes, then checks the given
         * view; that view must carry a ViewHolder tag set by getView.
         */
        public void updateSelection(View view,int position){
            if(selectedView != null && selectedPosition != position) {
                ViewHolder viewHolder = (ViewHolder)selectedView.getTag();
                viewHolder.label.setChecked(false);
            }
            selectedPosition = position;
            selectedView = view;
            ViewHolder viewHolder = (ViewHolder)selectedView.getTag();
            viewHolder.label.setChecked(true);
        }

        /**
         * Compares against the code passed to the constructor, which updateSelection does not
         * change.
         */
        public boolean isCodeSelected(int position){
            return selectedCode.equals(items.get(position).getCode());
        }

        /**
         * Caches the label and divider lookups so recycled rows skip findViewById.
         */
        public final class ViewHolder{
            public CheckedTextView label;
            public View divider;

            public ViewHolder(View view) {
                label = (CheckedTextView)view.findViewById(R.id.pm_item_label_tv);
                divider = view.findViewById(R.id.pm_item_divider_view);
            }
        }
    }

    /**
     * Extends Parcelable so that lists of items can be stored in the arguments Bundle; getCode
     * identifies the choice and getName is the text shown.
     */
    public static interface ISelect extends Parcelable{
        public String getName();
        public String getCode();
    }

    /**
     * Receives the clicked item only when its code differs from the current code.
     */
    public static interface OnSelectListener{
        public void onItemSelected(ISelect select);
    }
}
