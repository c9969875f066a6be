/*
 * Wraps the search bar's edit text and its clear, voice and search buttons, and turns user input
 * into OnSearchListener callbacks. Each finished text change cancels any pending SuggestTask and
 * posts a new one on the edit text's handler. As a result, only the last text within the delay
 * reaches onSuggestRequested. Submits cancel the pending task first, and ignoreNextChange lets
 * setQuery change the text without a suggestion.
 */
package com.meizu.flyme.mall.modules.search.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.inputfilter.CharInputFilter;
import com.meizu.flyme.mall.inputfilter.rule.ChineseCharRule;
import com.meizu.flyme.mall.inputfilter.rule.DigitRule;
import com.meizu.flyme.mall.inputfilter.rule.LetterRule;
import com.meizu.flyme.mall.inputfilter.rule.PunctuationRule;
import com.meizu.flyme.mall.inputfilter.rule.WhitespaceRule;

public class SearchViewWrapper {
    public static final String LOG_TAG = "SearchViewWrapper";
    /**
     * Delay in milliseconds between the last finished edit and the suggestion request.
     */
    private static final int SUGGEST_DELAY_MS = 200;
    private Activity activity;
    private ImageView clearButton;
    private EditText editText;
    /**
     * Set by setQuery so the watcher skips the one text change its setText causes; the watcher
     * then clears it.
     */
    private boolean ignoreNextChange;
    private OnSearchListener listener;
    private SuggestTask suggestTask;
    private TextView searchButton;
    private ImageView voiceButton;

    public interface OnSearchListener {
        void onClearClicked();

        void onInputTouched();

        void onSearchSubmitted(String str);

        void onSuggestRequested(String str);
    }

    public SearchViewWrapper(Activity activity, View rootView) {
        this.activity = activity;
        editText = (EditText) rootView.findViewById(R.id.mc_search_edit);
        CharInputFilter.Builder builder = new CharInputFilter.Builder();
        // Input is capped at 40 characters and checked against the five added rules.
        builder.maxLength(40)
                .addRule(new PunctuationRule())
                .addRule(new ChineseCharRule())
                .addRule(new LetterRule())
                .addRule(new WhitespaceRule())
                .addRule(new DigitRule());
        editText.setFilters(CharInputFilter.create(builder).getFilters());
        editText.setHint(R.string.search_hint_text);
        // The editor-action listener below compares actionId with this same value, so the
        // keyboard's action key submits.
        editText.setImeOptions(3);
        clearButton = (ImageView) rootView.findViewById(R.id.mc_search_icon_input_clear);
        voiceButton = (ImageView) rootView.findViewById(R.id.mc_voice_icon);
        searchButton = (TextView) rootView.findViewById(R.id.mc_search_textView);
        setClearButtonVisible(false);
        bindListeners();
    }

    private void bindListeners() {
        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d(LOG_TAG, "onClick ClearButton.");
                if (listener != null) {
                    listener.onClearClicked();
                } else {
                    Log.d(LOG_TAG, "OnSearchListener is null!");
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // A change caused by setQuery is consumed here with no suggestion and no
                // clear-button update; setQuery updates the button itself.
                if (ignoreNextChange) {
                    ignoreNextChange = false;
                } else if (BaseInputConnection.getComposingSpanStart(s) == -1) {
                    Log.d(LOG_TAG, "input finish.");
                    cancelSuggestTask();
                    String query = s.toString().trim();
                    if (query.length() > 0) {
                        // Example: typing a, ab, abc within 200 ms cancels the first two tasks, so
                        // only abc is requested, 200 ms after the last keystroke.
                        suggestTask = new SuggestTask(query);
                        editText.getHandler().postDelayed(suggestTask, 200);
                    } else if (listener != null) {
                        listener.onSuggestRequested("");
                    } else {
                        Log.d(LOG_TAG, "OnSearchListener is null!");
                    }
                    setClearButtonVisible(query.length() > 0);
                } else {
                    Log.d(LOG_TAG, "input ing...");
                }
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.d(LOG_TAG, "doClickSearchEditorAction...");
                String query = v.getText().toString().trim();
                // Submits only for the action set in the constructor and non-blank trimmed text;
                // returning false keeps the edit text's default action handling.
                if (actionId == 3 && query.length() > 0) {
                    if (cancelSuggestTask()) {
                        Log.d(LOG_TAG, "cancelSuggestActionTask by onClickSearchEditorAction");
                    }

                    if (listener != null) {
                        listener.onSearchSubmitted(query);
                    } else {
                        Log.d(LOG_TAG, "OnSearchListener is null!");
                    }
                }
                return false;
            }
        });

        this.searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d(LOG_TAG, "onClick SearchButton...");
                String query = getQuery();
                if (query.length() > 0) {
                    if (cancelSuggestTask()) {
                        Log.d(LOG_TAG, "cancelSuggestActionTask by SearchButton");
                    }

                    if (listener != null) {
                        listener.onSearchSubmitted(query);
                    } else {
                        Log.d(LOG_TAG, "OnSearchListener is null!");
                    }
                }
            }
        });

        editText.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Reports the touch on events with action code 0, and only while input is enabled;
                // returning false leaves the edit text's own touch handling in place.
                if (event.getAction() == 0) {
                    if (listener == null || !isInputEnabled()) {
                        Log.d(LOG_TAG, "OnSearchListener is null!");
                    } else {
                        listener.onInputTouched();
                    }
                }
                return false;
            }
        });
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.listener = listener;
    }

    public void setClearButtonVisible(boolean visible) {
        clearButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Ties the search button's enabled state to the clear button's visibility.
        this.searchButton.setEnabled(visible);
    }

    public void moveCursorToEnd() {
        int length = editText.getText().toString().length();
        if (length > 0) {
            editText.setSelection(length);
        }
    }

    public boolean setQuery(String query) {
        // Null or empty input leaves the text unchanged and resets the flag, so the next real edit
        // is not skipped.
        if (query == null || query.length() <= 0) {
            ignoreNextChange = false;
            return false;
        }
        // The flag must be set before setText, because setText runs the watcher synchronously.
        ignoreNextChange = true;
        setClearButtonVisible(query.length() > 0);
        editText.setText(query);
        return true;
    }

    public String getQuery() {
        return editText.getText().toString().trim();
    }

    public void clearQuery() {
        // Unlike setQuery, this goes through the watcher, which hides the clear button and sends
        // an empty suggestion request.
        editText.setText("");
    }

    public void requestFocusAndShowKeyboard() {
        // Posted so that focus and the keyboard request run after pending view work, when the edit
        // text can take focus.
        editText.post(new Runnable() {
            public void run() {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        });
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Acts only when the input method manager is active; focus is cleared before the keyboard
        // is hidden.
        if (imm.isActive()) {
            editText.clearFocus();
            imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
        }
    }

    public void setInputEnabled(boolean enabled) {
        editText.setFocusable(enabled);
        editText.setFocusableInTouchMode(enabled);
    }

    public boolean isInputEnabled() {
        // True only when the edit text exists and is focusable both normally and in touch mode,
        // matching what setInputEnabled sets.
        return (editText == null || !editText.isFocusable() || !editText.isFocusableInTouchMode()) ? false : true;
    }

    private boolean cancelSuggestTask() {
        Log.d(LOG_TAG, "cancelSuggestActionTask()");
        boolean cancelled = false;
        // Returns true only if a task that had neither run nor been cancelled was stopped; a task
        // that already ran has marked itself cancelled.
        if (!(suggestTask == null || suggestTask.isCancelled())) {
            suggestTask.cancel();
            // The task is both flagged and removed from the handler, so it neither runs later nor
            // acts if it was already dequeued.
            editText.getHandler().removeCallbacks(suggestTask);
            cancelled = true;
        }
        return cancelled;
    }

    private class SuggestTask implements Runnable {
        private boolean cancelled = false;
        private String query;

        public SuggestTask(String query) {
            this.query = query;
        }

        public void cancel() {
            if (cancelled) {
                Log.d(LOG_TAG, "SuggestActionTask is cancelled: " + query);
                return;
            }
            Log.d(LOG_TAG, "cancel SuggestActionTask: " + query);
            cancelled = true;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        public void run() {
            if (cancelled) {
                Log.d(LOG_TAG, "SuggestActionTask has cancelled or executed: " + query);
                return;
            }
            Log.d(LOG_TAG, "start SuggestActionTask : " + query);
            if (listener != null) {
                listener.onSuggestRequested(query);
            } else {
                Log.d(LOG_TAG, "OnSearchListener is null!");
            }
            // Marking itself done after the callback makes a later cancelSuggestTask report
            // nothing cancelled.
            cancelled = true;
        }
    }
}
