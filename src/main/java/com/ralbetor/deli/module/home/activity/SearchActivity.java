/*
 * Search screen: as the user types, a text box fetches suggestions, and a search can start from a
 * suggestion, the search button, the keyboard search key or a history chip, each opening
 * ProductListActivity with the keyword. Typed and suggested keywords are saved through HistoryUtil
 * before the product list starts. On return, onResume reloads the saved keywords into mHisData and
 * rebuilds the chips in history_fgv. showHis then switches between the empty-history label and the
 * delete button by mHisData's size. After each search the box is cleared, which also hides the
 * suggestion list through the text watcher.
 */
package com.ralbetor.deli.module.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetor.deli.R;
import com.ralbetor.deli.base.BaseActivity;
import com.ralbetor.deli.constant.Constant;
import com.ralbetor.deli.module.category.activity.ProductListActivity;
import com.ralbetor.deli.module.home.adapter.SearchAdapter;
import com.ralbetor.deli.utils.KeyBoardUtils;
import com.gartavio.gartavio_business.Base.QWBaseObject;
import com.gartavio.gartavio_business.Base.QWBusinessObjectListener;
import com.gartavio.gartavio_business.HomeEngineData.HomeEngineData;
import com.gartavio.gartavio_business.HomeEngineData.Models.SuggesterResponse;
import com.gartavio.gartavio_common.utils.AndroidUtil;
import com.gartavio.gartavio_common.utils.StatusBarUtils;
import com.gartavio.gartavio_sdk.DB.HistoryUtil;
import com.gartavio.gartavio_uikit.widget.FlowGroupView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity {
    private TextView no_search;
    private FlowGroupView history_fgv;
    private EditText search_ed;
    private RecyclerView search_rv;
    private ImageButton search_delete;
    private SearchAdapter adapter;
    /**
     * Keyed and valued by the same keyword, so a keyword saved twice collapses to one chip. Chip
     * order follows HashMap iteration, not the order the keywords were saved in.
     */
    private HashMap<String, String> mHisData = new HashMap<String, String>();

    /**
     * Starts the screen with no extras; it needs no input from the caller.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_search;
    }

    @Override
    protected void assignViews() {
        super.assignViews();
        StatusBarUtils.setColor(this, getResources().getColor(R.color.white), 1, true);

        search_ed = findViewById(R.id.search_ed);
        search_rv = findViewById(R.id.search_rv);
        search_delete = findViewById(R.id.search_delete);
        no_search = findViewById(R.id.no_search);
        history_fgv = findViewById(R.id.history_fgv);

        // The suggestion list stays hidden until a suggestion reply arrives for the text still in
        // the box.
        search_rv.setVisibility(View.GONE);
        adapter = new SearchAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        search_rv.setLayoutManager(manager);
        findViewById(R.id.search_back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtil.mustHideSoft(SearchActivity.this, search_ed);
                finish();
            }
        });
        // Opens the keyboard at once so the user can type without tapping the box first.
        AndroidUtil.mustShowSoft(this, search_ed);
        findViewById(R.id.search_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty. It then shows the toast and
                // neither saves history nor opens the product list.
                if (TextUtils.isEmpty(search_ed.getText().toString().trim())) {
                    Toast.makeText(SearchActivity.this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
                    return;
                }
                KeyBoardUtils.hideInputForce(SearchActivity.this);
                // Saving before the product list opens means the keyword is already stored when
                // this screen resumes, so onResume adds its chip.
                HistoryUtil.addValue(SearchActivity.this, search_ed.getText().toString().trim());
                ProductListActivity.actionStart(SearchActivity.this, Constant.TYPE_STRING_SEARCH_TYPE_SEARCH, search_ed.getText().toString().trim(), "", "", 0);
                // Clearing the box fires onTextChanged with empty text, which takes the else
                // branch and hides the suggestion list.
                search_ed.setText("");
                search_ed.setHint("请输入搜索关键字");
                AndroidUtil.mustHideSoft(SearchActivity.this, findViewById(R.id.search_tv));
            }
        });
        search_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // One suggestion request per text change; only the response for the text still in
                // the box fills the list.
                if (!s.toString().isEmpty() && s.length() != 0) {
                    // Any non-empty text gets a request, even spaces only, since nothing is
                    // trimmed here. This copy is what the reply is later matched against.
                    final String text = s.toString();
                    HomeEngineData.getSuggester(s.toString(), new QWBusinessObjectListener() {
                        @Override
                        public void onSuccessListener(QWBaseObject object) {
                            // Typing "ab" then "abc" sends two requests. If the "ab" reply arrives
                            // last, "ab" differs from "abc" and that reply is dropped, so older
                            // suggestions never replace newer ones.
                            if (!text.equals(search_ed.getText().toString())) {
                                return;
                            }
                            SuggesterResponse response = (SuggesterResponse) object;
                            // Each accepted reply reattaches the adapter and installs a new click
                            // listener, so a tap always reads from the response currently shown.
                            adapter.setSearch(response.getData());
                            search_rv.setAdapter(adapter);
                            search_rv.setVisibility(View.VISIBLE);
                            adapter.setOnItemClickListener(new SearchAdapter.OnItemClickListener() {
                                @Override
                                public void onClick(int position) {
                                    KeyBoardUtils.hideInputForce(SearchActivity.this);
                                    // History stores the suggestion as given, while the product
                                    // search below uses its trimmed form.
                                    HistoryUtil.addValue(SearchActivity.this, response.getData().get(position).toString());
                                    ProductListActivity.actionStart(SearchActivity.this, Constant.TYPE_STRING_SEARCH_TYPE_SEARCH, response.getData().get(position).toString().trim(), "", "", 0);
                                    search_ed.setText("");
                                    search_ed.setHint("请输入搜索关键字");
                                    // Hides the list directly in addition to the cleared box, so
                                    // the list is gone when the user comes back.
                                    search_rv.setVisibility(View.GONE);
                                    AndroidUtil.mustHideSoft(SearchActivity.this, findViewById(R.id.search_tv));
                                }
                            });
                        }

                        @Override
                        public void onErrorListener(QWBaseObject object) {

                        }
                    });
                } else {
                    // Empty text hides the list. Replies still in flight for older text are then
                    // dropped by the equality check, because their text no longer matches the box.
                    search_rv.setVisibility(View.GONE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        search_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. It returns true even for empty
                // input so the editor takes no further action, and any other action returns false
                // to keep default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(search_ed.getText().toString().trim())) {
                        Toast.makeText(SearchActivity.this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    KeyBoardUtils.hideInputForce(SearchActivity.this);
                    HistoryUtil.addValue(SearchActivity.this, search_ed.getText().toString().trim());
                    ProductListActivity.actionStart(SearchActivity.this, Constant.TYPE_STRING_SEARCH_TYPE_SEARCH, search_ed.getText().toString().trim(), "", "", 0);
                    search_ed.setText("");
                    search_ed.setHint("请输入搜索关键字");
                    AndroidUtil.mustHideSoft(SearchActivity.this, findViewById(R.id.search_tv));
                    return true;
                }
                return false;
            }
        });
        search_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both the in-memory map and the stored history, so showHis sees size 0 and
                // removes every chip.
                mHisData.clear();
                HistoryUtil.deleteValues(SearchActivity.this);
                showHis();
            }
        });
    }

    @Override
    protected void doAction() {
        // Runs with whatever mHisData holds at this point; onResume calls showHis again after
        // loading the stored history.
        showHis();
    }

    /**
     * Only the empty case touches history_fgv. When there is history, the chips are left as
     * onResume built them.
     */
    private void showHis() {
        if (mHisData.size() == 0) {
            no_search.setVisibility(View.VISIBLE);
            search_delete.setVisibility(View.INVISIBLE);
            history_fgv.removeAllViews();
        } else if (mHisData.size() != 0) {
            no_search.setVisibility(View.GONE);
            search_delete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stored keywords are merged into mHisData without clearing it first; duplicate keywords
        // land on the same key.
        for (String values : HistoryUtil.queryValues(this)) {
            mHisData.put(values, values);
        }

        Iterator<Map.Entry<String, String>> iterator = mHisData.entrySet().iterator();
        // Removing the old chips first makes each resume rebuild the full set instead of appending
        // a second copy.
        history_fgv.removeAllViews();
        while (iterator.hasNext()) {
            String hisValue = iterator.next().getValue();
            addTextView(history_fgv, hisValue);
        }
        showHis();
    }

    /**
     * Builds one history chip. MarginLayoutParams takes pixels, so each chip gets 20 px of space
     * on every side inside the flow layout.
     */
    private void addTextView(ViewGroup parent, String string) {
        TextView tv = new TextView(this);
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        margin.setMargins(20, 20, 20, 20);
        tv.setLayoutParams(margin);
        tv.setBackgroundResource(R.drawable.shape_textback);
        tv.setText(string);
        tv.setTextColor(getResources().getColor(R.color.srarch_text));
        initClick(tv);
        parent.addView(tv);
        parent.requestLayout();

    }

    /**
     * A chip tap searches its own text without calling HistoryUtil.addValue, since the keyword
     * already came from history.
     */
    private void initClick(final TextView tv) {
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.hideInputForce(SearchActivity.this);
                ProductListActivity.actionStart(SearchActivity.this, Constant.TYPE_STRING_SEARCH_TYPE_SEARCH, tv.getText().toString(), "", "", 0);
                search_ed.setText("");
                search_ed.setHint("请输入搜索关键字");
                AndroidUtil.mustHideSoft(SearchActivity.this, findViewById(R.id.search_tv));
            }
        });
    }

}
