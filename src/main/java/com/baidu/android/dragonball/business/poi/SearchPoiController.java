/*
 * Search-box controller for the place search. As the text changes, it fetches stored keywords
 * matching the text and shows them in the container's suggestion list, with the matched part
 * highlighted in blue. Submitting or picking a suggestion hands plain text to the container's
 * setSearchText, which runs the search. Every text change also calls the container's
 * setSearchHint, so results hide while the user types.
 */
package com.baidu.android.dragonball.business.poi;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.business.searchbox.BaseSearchBoxController;
import com.baidu.android.dragonball.business.searchbox.ISearchBoxContainer;
import com.baidu.android.dragonball.dao.DaoHelper;
import com.baidu.android.dragonball.dao.SearchHistoryEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchPoiController extends BaseSearchBoxController implements AdapterView.OnItemClickListener {
    /**
     * Created lazily on first use and reused on every highlighted item.
     */
    private ForegroundColorSpan highlightSpan = null;

    public SearchPoiController(ISearchBoxContainer container) {
        super(container, R.layout.dragon_widget_custom_actionbar);
    }

    /**
     * 根据历史输入内容, 列表和关键字生成需要高亮的ListItem列表
     *
     * @param key     关键字
     * @param history 历史记录列表
     * @return ListItem列表
     */
    private List<SpannableString> buildHighlightedItems(String key, List<SearchHistoryEntity> history) {
        List<SpannableString> result = new ArrayList<SpannableString>();
        final int keyLength = key.length();
        // 蓝色
        if (highlightSpan == null) {
            highlightSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.dragon_text_color_blue));
        }
        for (SearchHistoryEntity h : history) {
            // The row text is the entity's toString(). The same text later comes back as the
            // submitted keyword through the adapter item.
            SpannableString spannable = new SpannableString(h.toString());
            try {
                // indexOf is case-sensitive. For key "caf" in "cafe bar", start is 0 and the span
                // covers 0 to 3. If the key is absent, start is -1, setSpan throws, and the catch
                // silently leaves that entry out of the list.
                final int start = h.toString().indexOf(key);
                spannable.setSpan(highlightSpan, start, start + keyLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                result.add(spannable);
            } catch (Exception exception) {
            }
        }
        return result;
    }

    @Override
    public final boolean onTextChanged(String text) {
        // Called before any lookup, so even text that matches nothing hides the result area.
        container.setSearchHint(text);
        // 查询关键字
        if (!TextUtils.isEmpty(text)) {
            //显示地点suggestion词条
            if (container.getSuggestList() != null) {
                List<SearchHistoryEntity> history = DaoHelper.getInstance().searchEntities(text);
                // A null or empty match list hides the suggest list.
                if (history != null && history.size() != 0) {
                    // This controller becomes the click handler only when there are matches, so
                    // clicks reach onItemClick.
                    container.getSuggestList().setOnItemClickListener(this);
                    List<SpannableString> items = buildHighlightedItems(text, history);
                    container.getSuggestList().setAdapter(new PoiHistoryAdapter(context, items));
                    container.getSuggestList().setVisibility(View.VISIBLE);
                } else {
                    container.getSuggestList().setVisibility(View.GONE);
                }
            }
        } else {
            // Empty text hides the suggestions without querying storage.
            container.getSuggestList().setVisibility(View.GONE);
        }
        // Non-empty text reports true to the base controller and empty text reports false.
        return !(TextUtils.isEmpty(text));
    }

    @Override
    public final boolean onSubmit(String text) {
        // The container runs the actual search. Focus is cleared afterwards, which dismisses input
        // focus from the box.
        container.setSearchText(text);
        clearSearchFocus();
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item is a SpannableString, and toString drops the highlight, giving the
        // plain keyword.
        String poiname = parent.getAdapter().getItem(position).toString();
        this.onSubmit(poiname);
        // The suggestions are hidden after the submit, so the list no longer covers the results
        // that setSearchText in the activity just revealed.
        container.getSuggestList().setVisibility(View.GONE);
        setSearchText(poiname);
    }

    /**
     * Holds the looked-up label so a recycled row skips findViewById.
     */
    static class ViewHolder {
        TextView label;
    }

    private class PoiHistoryAdapter extends BaseAdapter {

        private List<SpannableString> items;
        private Context context;

        public PoiHistoryAdapter(Context context, List<SpannableString> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null item list counts as empty, so the ListView shows no rows instead of failing.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return getSpannableAt(position);
        }

        private SpannableString getSpannableAt(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new row is inflated and tagged with its holder only when there is no recycled
            // view. Otherwise the holder stored in the tag is reused.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.dragon_widget_suggest_item, null);
                viewHolder = new ViewHolder();
                viewHolder.label = (TextView) convertView.findViewById(R.id.tv_label);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.label.setText(getSpannableAt(position));
            return convertView;
        }
    }
}
