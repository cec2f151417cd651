/*
 * Builds its children by inflating R.layout.search_view into itself and wires them in init, which
 * all three constructors call. Text changes show or hide the clear button and the suggestion list
 * together and are passed to the query listener. The search action or the Enter key submits the
 * current query, and the submit and clear buttons report to their own listeners. The suggestion
 * list shows whatever adapter setAdapter installs.
 */
package com.obralio.videoplayer.customView.searchview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obralio.videoplayer.R;

/**
 * A query box with search and clear buttons and a suggestion list below it. The list opens while
 * the query has text and closes when the query is cleared or closeSuggestions() is called.
 */
public class SearchView extends LinearLayout {
    private EditText queryText;
    private ImageButton clearButton;
    private RecyclerView suggestionList;

    private OnQueryTextListener onQueryTextListener;
    private OnSearchClickListener onSearchClickListener;
    private OnClearClickListener onClearClickListener;

    public SearchView(Context context) {
        super(context);
        init(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // attachToRoot is true, so the inflated children are added to this LinearLayout directly
        // and the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.search_view, this, true);
        queryText = findViewById(R.id.search_query);
        clearButton = findViewById(R.id.search_clear);
        suggestionList = findViewById(R.id.search_suggestions);
        // The list gets a vertical linear layout here, so callers only supply the adapter.
        suggestionList.setLayoutManager(new LinearLayoutManager(context));

        queryText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including setQuery and the clear button's setText(""), so
                // the list opens again whenever text returns, even after closeSuggestions.
                boolean hasText = !TextUtils.isEmpty(s);
                clearButton.setVisibility(hasText ? VISIBLE : GONE);
                suggestionList.setVisibility(hasText ? VISIBLE : GONE);
                if (onQueryTextListener != null) {
                    // The listener's boolean result is ignored.
                    onQueryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        queryText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A key press sends a down and an up event; only the down event counts, so one
                // press submits once.
                boolean enterPressed = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                // Returning true consumes the action so the IME takes no default step; other
                // actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || enterPressed) {
                    if (onQueryTextListener != null) {
                        // Submits the text as it is, including an empty query.
                        onQueryTextListener.onQueryTextSubmit(getQuery().toString());
                    }
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.search_submit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSearchClickListener != null) {
                    // The submit button passes no query; the listener can read it with getQuery.
                    onSearchClickListener.onSearchClick();
                }
            }
        });
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged, which hides the button and the list and
                // sends an empty onQueryTextChange before onClearClick runs.
                queryText.setText("");
                if (onClearClickListener != null) {
                    onClearClickListener.onClearClick();
                }
            }
        });
    }

    public CharSequence getQuery() {
        // Returns the EditText's live Editable, so later typing changes what the caller holds.
        return queryText.getText();
    }

    public void setQuery(CharSequence query) {
        queryText.setText(query);
        // Puts the cursor at the end of the new text.
        queryText.setSelection(queryText.length());
    }

    public void setHint(CharSequence hint) {
        queryText.setHint(hint);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        suggestionList.setAdapter(adapter);
    }

    public void closeSuggestions() {
        // Hides only the list; the query and clear button stay, and the next text change shows the
        // list again.
        suggestionList.setVisibility(GONE);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        // One listener of each kind is kept; setting another replaces it, and null stops the
        // callbacks.
        onQueryTextListener = listener;
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        onSearchClickListener = listener;
    }

    public void setOnClearClickListener(OnClearClickListener listener) {
        onClearClickListener = listener;
    }

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface OnSearchClickListener {
        void onSearchClick();
    }

    public interface OnClearClickListener {
        void onClearClick();
    }
}
