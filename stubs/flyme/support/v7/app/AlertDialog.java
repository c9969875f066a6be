// Stand-in for the maker's flyme.support.v7.app.AlertDialog: appcompat-v7's AlertDialog, built by a
// Builder that also takes the maker's coloured item rows.
package flyme.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class AlertDialog extends android.support.v7.app.AlertDialog {

    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        private final int themeResId;
        private CharSequence title;
        private int iconAttrId;
        private Drawable icon;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private CharSequence[] items;
        private DialogInterface.OnClickListener itemsListener;
        private boolean singleChoice;
        private int checkedItem = -1;
        private boolean itemsAsButtons;
        private ColorStateList[] itemColors;
        private DialogInterface.OnCancelListener onCancelListener;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int titleId) {
            return setTitle(context.getText(titleId));
        }

        public Builder setIconAttribute(int attrId) {
            this.iconAttrId = attrId;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(textId), listener);
        }

        /**
         * A list of rows; a tap reports the row's index and closes the dialog.
         */
        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            return setItems(items, listener, false, null);
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener, boolean asButtons) {
            return setItems(items, listener, asButtons, null);
        }

        /**
         * As setItems, but with asButtons the rows are centred like buttons, each in the colour of
         * the same index in colors.
         */
        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener, boolean asButtons,
                                ColorStateList[] colors) {
            this.items = items;
            this.itemsListener = listener;
            this.singleChoice = false;
            this.itemsAsButtons = asButtons;
            this.itemColors = colors;
            return this;
        }

        /**
         * A list of radio rows with checkedItem checked (-1 for none); a tap checks the row and
         * reports its index, and the dialog stays open.
         */
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            setItems(items, listener, false, null);
            this.singleChoice = true;
            this.checkedItem = checkedItem;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }

        public AlertDialog create() {
            final AlertDialog dialog = new AlertDialog(context, themeResId);
            dialog.setTitle(title);
            if (iconAttrId != 0) {
                dialog.setIconAttribute(iconAttrId);
            }
            if (icon != null) {
                dialog.setIcon(icon);
            }
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            if (items != null) {
                // The rows go in as the dialog's custom view rather than into the list that
                // appcompat's AlertController builds for setItems and setSingleChoiceItems, so in
                // this stub the dialog's getListView returns null even when items are set, unlike
                // appcompat's AlertDialog, which hands back that list.
                dialog.setView(createList(dialog));
            }
            dialog.setOnCancelListener(onCancelListener);
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        private ListView createList(final AlertDialog dialog) {
            Context themed = dialog.getContext();
            ListView list = new ListView(themed);
            int rowLayout = singleChoice ? android.R.layout.simple_list_item_single_choice
                    : android.R.layout.simple_list_item_1;
            list.setAdapter(new ArrayAdapter<CharSequence>(themed, rowLayout, android.R.id.text1, items) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView row = (TextView) super.getView(position, convertView, parent);
                    if (itemsAsButtons) {
                        row.setGravity(Gravity.CENTER);
                        if (itemColors != null && position < itemColors.length && itemColors[position] != null) {
                            row.setTextColor(itemColors[position]);
                        }
                    }
                    return row;
                }
            });
            if (singleChoice) {
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                if (checkedItem >= 0) {
                    list.setItemChecked(checkedItem, true);
                }
            }
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (itemsListener != null) {
                        itemsListener.onClick(dialog, position);
                    }
                    if (!singleChoice) {
                        dialog.dismiss();
                    }
                }
            });
            return list;
        }
    }
}
