package com.zalvodex.guorentong.myapplication.firstPage;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;

/**
 * The search page of the lists (live courses, studios, lessons, projects, discussions): the keyword
 * typed here goes back to the list as the "searchTitle" result. The list's current keyword ("searchTitle"
 * extra, if any) is shown for editing; searching with an empty box clears the list's keyword.
 */
public class SearchActivity extends BaseActivity {
    private EditText searchEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initViews() {
        searchEdit = findViewById(R.id.et_search);
        String current = getIntent().getStringExtra("searchTitle");
        if (current != null) {
            searchEdit.setText(current);
            searchEdit.setSelection(current.length());
        }
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                search();
                return true;
            }
            return false;
        });
        findViewById(R.id.tv_search).setOnClickListener(v -> search());
        findViewById(R.id.tv_cancel).setOnClickListener(v -> finish());
    }

    private void search() {
        Intent data = new Intent();
        data.putExtra("searchTitle", searchEdit.getText().toString().trim());
        setResult(RESULT_OK, data);
        finish();
    }
}
