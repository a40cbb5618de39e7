/*
 * Drives a search box that filters a prepared list of SearchWrapper items. Each text change runs
 * DadaMagician.search over allItems and shows the matches in the container's suggest list, or
 * shows the bottom bar when nothing matches. The constructor sets up the views, adapter and click
 * forwarding, then calls setupViews. Subclasses supply row binding and click handling; allItems is
 * read but never assigned in this class, so a subclass fills it. onSubmit does nothing and returns
 * false.
 */
package com.baidu.android.dragonball.business.friends.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.baidu.agile.framework.dataplant.DadaMagician;
import com.baidu.agile.framework.dataplant.SearchModel;
import com.baidu.android.dragonball.business.searchbox.BaseSearchBoxController;
import com.baidu.android.dragonball.business.searchbox.ISearchBoxContainer;

import java.util.ArrayList;
import com.baidu.android.dragonball.R;

public abstract class BaseSearchModelController<T> extends BaseSearchBoxController {

    /**
     * Static, so each new controller overwrites the color for every instance; it is read from the
     * host context's resources.
     */
    protected static int highlightColor;

    protected ArrayList<SearchWrapper<T>> allItems;
    protected ArrayList<SearchWrapper<T>> matchedItems;

    protected SearchWrapperAdapter adapter;

    protected DadaMagician.SearchType searchType;

    private int itemLayoutId;

    public abstract void setupViews();

    public abstract void onItemClicked(final View view, final int position);

    public abstract void bindItemView(final View v, final SearchWrapper<T> wrapper);

    public BaseSearchModelController(final ISearchBoxContainer container, final DadaMagician.SearchType searchType, final int layout, final int inputType) {
        super(container, inputType);
        this.itemLayoutId = layout;
        this.searchType = searchType;
        BaseSearchModelController.highlightColor = container.getHostContext().getResources().getColor(R.color.search_highlight);
        this.setHintText(this.context.getResources().getString(R.string.search_hint));
        // The bottom bar starts hidden and appears only when a non-empty query finds nothing.
        View.inflate(this.context, R.layout.search_bottom_bar, this.container.getBottomContainer());
        this.container.getBottomContainer().setVisibility(View.GONE);
        // Created with this.new so the adapter can reach itemLayoutId and bindItemView.
        this.adapter = this.new SearchWrapperAdapter(this.context);
    	this.container.getResultList().setVisibility(View.GONE);
        this.container.getSuggestList().setAdapter(this.adapter);
        this.container.getSuggestList().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                BaseSearchModelController.this.onItemClicked(view, position);
            }
        });
        // Runs inside the base constructor, so subclass fields that have initializers are not yet
        // set when setupViews executes.
        this.setupViews();
    }

    @Override
    public boolean onTextChanged(final String query) {
    	boolean anyHit = false;
        // Cleared before each query, so the list never mixes results from two queries.
        adapter.clear();
        // An empty query hides the bottom bar and returns without calling showResults, leaving the
        // suggest list's visibility unchanged.
        if (TextUtils.isEmpty((CharSequence)query)) {
            adapter.notifyDataSetChanged();
            container.getBottomContainer().setVisibility(View.GONE);
            return false;
        }
        try {
            // The existing list is handed to search as a buffer, and the returned list replaces
            // the field.
            if (matchedItems == null) {
                matchedItems = new ArrayList<SearchWrapper<T>>();
            }
            this.matchedItems = DadaMagician.search(searchType, query, allItems, matchedItems);
            if (matchedItems != null && matchedItems.size() > 0) {
                adapter.addAll(matchedItems);
                adapter.notifyDataSetChanged();
            	anyHit = true;
            }
        }
        catch (Exception e) {
            // If search throws, anyHit is still false, so finally shows the no-result bar.
            e.printStackTrace();
        }
        finally {
            showResults(anyHit);
        }
        return anyHit;
    }

    @Override
    public boolean onSubmit(String keyword) {
    	return false;
    }

    /**
     * Shows exactly one of the two: the suggest list on a hit, the bottom bar otherwise.
     */
    protected final void showResults(boolean anyHit) {
        if (anyHit) {
            container.getBottomContainer().setVisibility(View.GONE);
            container.getSuggestList().setVisibility(View.VISIBLE);
        }
        else {
            container.getBottomContainer().setVisibility(View.VISIBLE);
            container.getSuggestList().setVisibility(View.GONE);
        }
    }

    public class SearchWrapperAdapter extends ArrayAdapter<SearchWrapper<T>> {

        public SearchWrapperAdapter(final Context context) {
            super(context, R.layout.search_result_item);
        }

        @Override
        public View getView(final int position, View view, final ViewGroup parent) {
            // Reuses the recycled row and inflates itemLayoutId only when there is none.
            if (view == null) {
                view = View.inflate(BaseSearchModelController.this.context, itemLayoutId, (ViewGroup)null);
            }
            final SearchWrapper<T> item = this.getItem(position);
            BaseSearchModelController.this.bindItemView(view, item);
            return view;
        }
    }

    /**
     * Wraps one searchable item: value is the payload and selected a flag for subclasses.
     */
    public class SearchWrapper<T> extends SearchModel {
        public T value;
        public boolean selected;

        /**
         * Allocates numberHits with one slot per character of the input key and clears the changed
         * state.
         */
        public final void setCapacity(final int inputKeyLength) {
            super.numberHits = new boolean[inputKeyLength];
            super.clearChanged();
        }

        /**
         * Allocates hitFlags with the given capacity and clears the any-hit state.
         */
        @Override
        public final void onHit(final int capacity) {
            this.hitFlags = new boolean[capacity];
            super.clearAnyHit();
        }
    }
}
