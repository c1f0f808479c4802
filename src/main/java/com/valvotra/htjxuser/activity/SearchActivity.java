/*
 * Shows a search box above a row of past queries drawn as chips; a search-key action stores the
 * query, redraws the chips and opens SearchResultActivity with the text under the "string" extra.
 * The history lives in the list field. initView loads it from the shared preferences key "search",
 * and it is written back as JSON in onDestroy and when the delete icon clears it. ButterKnife.bind
 * in initView must run before the listeners, since they read the bound view fields.
 */
package com.valvotra.htjxuser.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.borax.lib.utils.Utils;
import com.orhanobut.logger.Logger;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.bean.SearchBean;
import com.valvotra.htjxuser.view.FlowLayout;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_text)
    EditText etText;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.flow_layout)
    FlowLayout flowLayout;

    /**
     * In-memory history in insertion order, replaced by the stored rows in initView. Each search
     * appends without checking, so a repeated or empty query becomes another chip.
     */
    List<SearchBean.RowsBean> list = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Only a non-empty stored string is parsed; on a first launch the empty list stays.
        if (!TextUtils.isEmpty(Utils.getSharedPreferences(getContext(), "search"))) {
            SearchBean bean = JSON.parseObject(Utils.getSharedPreferences(getContext(), "search"), SearchBean.class);
            list = bean.getRows();
        }
        etText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Logger.d(actionId + "");
                if (actionId == 6) {
                    return true;
                }
                return false;
            }
        });
        etText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 3 is EditorInfo.IME_ACTION_SEARCH, the keyboard's search key; any other action
                // returns false and is left unconsumed.
                if (actionId == 3) {
                    SearchBean.RowsBean notesBean = new SearchBean.RowsBean();
                    notesBean.setString(etText.getText().toString());
                    // The entry is added before setData so the new chip shows at once, before the
                    // results screen opens.
                    list.add(notesBean);
                    setData();
                    Intent intent = new Intent(getContext(), SearchResultActivity.class);
                    intent.putExtra("string", etText.getText().toString());
                    startActivity(intent);
                    AppUtils.hideSoftKeyboard(SearchActivity.this);
                    return true;
                }
                return false;
            }
        });

        setData();
    }

    /**
     * Rebuilds the chip row by removing all chips and inflating one item_search_his view per
     * entry, in list order. An empty list leaves the row untouched, which is why the delete case
     * clears flowLayout itself.
     */
    private void setData() {
        if (list.size() > 0) {
            flowLayout.removeAllViews();

            for (int i = 0; i < list.size(); i++) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_search_his, flowLayout, false);
                TextView tv = view.findViewById(R.id.tv_text);
                tv.setText(list.get(i).getString());
                // The loop index is copied into an effectively final local so the click listener
                // can read it; tapping a chip opens results for that entry's text.
                int finalI = i;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), SearchResultActivity.class);
                        intent.putExtra("string", list.get(finalI).getString());
                        startActivity(intent);
                    }
                });
                flowLayout.addView(view);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the list, wrapped in a SearchBean, as JSON under "search", the key initView reads
        // on the next launch.
        SearchBean bean = new SearchBean();
        bean.setRows(list);
        Utils.saveSharedPreferences(getContext(), "search", JSON.toJSON(bean) + "");
    }

    @OnClick({R.id.iv_back, R.id.iv_delete, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete:
                // Empties memory and storage together, then clears the chips directly because
                // setData skips an empty list.
                list.clear();
                SearchBean bean = new SearchBean();
                bean.setRows(list);
                Utils.saveSharedPreferences(getContext(), "search", JSON.toJSON(bean) + "");
                flowLayout.removeAllViews();

                break;
            case R.id.tv_cancel:
                etText.setText("");
                break;
        }
    }
}
