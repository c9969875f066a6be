// Stand-in for the maker's flyme.support.v7.widget.MzRecyclerView: a RecyclerView with ListView-like
// item clicks, a pressed-item selector, a status-bar tap that scrolls to the top and a modal
// multi-choice mode (checked positions inside an action mode, shown by each item's
// android.R.id.checkbox).
package flyme.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Checkable;

public class MzRecyclerView extends RecyclerView {

    /**
     * The choice mode the callers set: items are checked inside an action mode that
     * startMultiChoice, or checking an item, opens. Every other mode checks nothing.
     */
    private static final int CHOICE_MODE_MULTIPLE_MODAL = 4;

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position, long id);
    }

    public interface MultiChoiceModeListener extends ActionMode.Callback {
        void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked);
    }

    private OnItemClickListener itemClickListener;
    private int choiceMode;
    private MultiChoiceModeListener multiChoiceListener;
    private ActionMode actionMode;
    private final SparseBooleanArray checkedPositions = new SparseBooleanArray();
    private Drawable selector;
    private View pressedChild;
    private GestureDetector tapDetector;

    public MzRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public MzRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MzRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return findChildViewUnder(e.getX(), e.getY()) != null;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = findChildViewUnder(e.getX(), e.getY());
                return child != null && performItemClick(child);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Taps reach this view only where the item itself does not take them, as in a ListView: an
     * item view with its own click listener keeps its clicks.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean handled = super.onTouchEvent(e);
        boolean tapped = tapDetector.onTouchEvent(e);
        int action = e.getActionMasked();
        View pressed = action == MotionEvent.ACTION_DOWN ? findChildViewUnder(e.getX(), e.getY())
                : action == MotionEvent.ACTION_MOVE && getScrollState() != SCROLL_STATE_DRAGGING ? pressedChild
                : null;
        if (pressed != pressedChild) {
            pressedChild = pressed;
            invalidate();
        }
        return handled || tapped;
    }

    /**
     * In the action mode a tap toggles the item's check; otherwise it goes to the click listener.
     */
    private boolean performItemClick(View child) {
        int position = getChildAdapterPosition(child);
        if (position == NO_POSITION) {
            return false;
        }
        if (actionMode != null) {
            setItemChecked(position, !isItemChecked(position));
            return true;
        }
        if (itemClickListener == null) {
            return false;
        }
        playSoundEffect(SoundEffectConstants.CLICK);
        itemClickListener.onItemClick(this, child, position, getAdapter().getItemId(position));
        return true;
    }

    /**
     * Drawn under the item that is being pressed.
     */
    public void setSelector(Drawable selector) {
        this.selector = selector;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (selector != null && pressedChild != null && pressedChild.getParent() == this) {
            selector.setBounds(pressedChild.getLeft(), pressedChild.getTop(), pressedChild.getRight(),
                    pressedChild.getBottom());
            selector.setState(PRESSED_ENABLED_STATE_SET);
            selector.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    /**
     * Scrolls back to the first item; false when there is nothing above to scroll to.
     */
    public boolean dispatchStatusBarTap() {
        if (getAdapter() == null || !canScrollVertically(-1)) {
            return false;
        }
        smoothScrollToPosition(0);
        return true;
    }

    public void setChoiceMode(int choiceMode) {
        if (actionMode != null) {
            actionMode.finish();
        }
        this.choiceMode = choiceMode;
        checkedPositions.clear();
    }

    public void setMultiChoiceModeListener(MultiChoiceModeListener listener) {
        multiChoiceListener = listener;
    }

    /**
     * Opens the action mode; true when it is open afterwards.
     */
    public boolean startMultiChoice() {
        if (choiceMode != CHOICE_MODE_MULTIPLE_MODAL || multiChoiceListener == null) {
            return false;
        }
        if (actionMode == null) {
            startActionMode(new ModeCallback());
        }
        return actionMode != null;
    }

    public void setItemChecked(int position, boolean checked) {
        if (choiceMode != CHOICE_MODE_MULTIPLE_MODAL) {
            return;
        }
        if (checked && actionMode == null && !startMultiChoice()) {
            return;
        }
        if (checked == isItemChecked(position)) {
            return;
        }
        if (checked) {
            checkedPositions.put(position, true);
        } else {
            checkedPositions.delete(position);
        }
        if (actionMode != null) {
            long id = getAdapter() != null ? getAdapter().getItemId(position) : NO_ID;
            multiChoiceListener.onItemCheckedStateChanged(actionMode, position, id, checked);
        }
        syncCheckStates();
    }

    public boolean isItemChecked(int position) {
        return checkedPositions.get(position);
    }

    public int getCheckedItemCount() {
        return checkedPositions.size();
    }

    /**
     * A copy that holds the checked positions, each with the value true.
     */
    public SparseBooleanArray getCheckedItemPositions() {
        return checkedPositions.clone();
    }

    public void checkedAll() {
        if (choiceMode != CHOICE_MODE_MULTIPLE_MODAL) {
            return;
        }
        for (int position = 0; position < getCount(); position++) {
            checkedPositions.put(position, true);
        }
        syncCheckStates();
    }

    public void unCheckedAll() {
        checkedPositions.clear();
        syncCheckStates();
    }

    public int getCount() {
        return getAdapter() != null ? getAdapter().getItemCount() : 0;
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        syncCheckState(child);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        syncCheckStates();
    }

    private void syncCheckStates() {
        for (int i = 0; i < getChildCount(); i++) {
            syncCheckState(getChildAt(i));
        }
    }

    /**
     * In the multi-choice mode each item's android.R.id.checkbox shows while the action mode is
     * open and follows the item's check, and the item is activated while checked.
     */
    private void syncCheckState(View child) {
        if (choiceMode != CHOICE_MODE_MULTIPLE_MODAL) {
            return;
        }
        boolean checked = isItemChecked(getChildAdapterPosition(child));
        child.setActivated(checked);
        View checkBox = child.findViewById(android.R.id.checkbox);
        if (checkBox != null) {
            checkBox.setVisibility(actionMode != null ? VISIBLE : GONE);
            if (checkBox instanceof Checkable) {
                ((Checkable) checkBox).setChecked(checked);
            }
        }
    }

    /**
     * Hands the action mode calls on to the listener and clears the checks when the mode ends.
     */
    private class ModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            actionMode = mode;
            if (!multiChoiceListener.onCreateActionMode(mode, menu)) {
                actionMode = null;
                return false;
            }
            syncCheckStates();
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return multiChoiceListener.onPrepareActionMode(mode, menu);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return multiChoiceListener.onActionItemClicked(mode, item);
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            multiChoiceListener.onDestroyActionMode(mode);
            actionMode = null;
            checkedPositions.clear();
            syncCheckStates();
        }
    }
}
