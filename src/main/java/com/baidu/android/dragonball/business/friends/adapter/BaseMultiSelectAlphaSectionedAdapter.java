/*
 * Sectioned adapter where any number of beans can be selected, tracked as a set of unique ids
 * rather than bean references. setData seeds the id set from the given beans and then rebuilds the
 * sections, so isSelected flags each wrapper whose bean id is in the set. Row and header views use
 * the base data; rows show a visible checkbox that follows wrapper.selected.
 */
package com.baidu.android.dragonball.business.friends.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.android.dragonball.R;
import com.baidu.android.sdk.tools.ViewHolderUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseMultiSelectAlphaSectionedAdapter<T extends BaseAlphaSectionedAdapter.BaseAlphaIndexBean> extends BaseAlphaSectionedAdapter<T>
{
    private final int itemLayoutRes;
    /**
     * Holds getUniqueId values, so two different bean objects with equal ids count as the same
     * selection.
     */
    private Set<Object> selectedIds;
    private final int checkboxId;
    
    public BaseMultiSelectAlphaSectionedAdapter(final Context context, final int itemLayoutRes) {
        super(context);
        this.selectedIds = new HashSet<Object>();
        this.itemLayoutRes = itemLayoutRes;
        this.checkboxId = R.id.checkbox;
    }
    
    @Override
    public final View getItemView(final int n, final int n2, final View view) {
        ViewGroup viewGroup;
        if (view == null) {
            viewGroup = (ViewGroup)this.inflater.inflate(this.itemLayoutRes, (ViewGroup)null);
        }
        else {
            viewGroup = (ViewGroup)view;
        }
        // Before data is set, the inflated row is returned unbound.
        if (this.sections != null) {
            final ViewBeanWrapper itemWrapper = this.getItemWrapper(n, n2);
            this.bindItemView(viewGroup, itemWrapper);
            final View checkbox = ViewHolderUtil.get(viewGroup, this.checkboxId);
            checkbox.setVisibility(View.VISIBLE);
            checkbox.setSelected(itemWrapper.selected);
        }
        return viewGroup;
    }
    
    public abstract void bindItemView(final View p0, final ViewBeanWrapper p1);
    
    /**
     * Selection lives in the id set, so nothing is recorded per wrapper.
     */
    @Override
    protected final void onWrapperPrepared(final ViewBeanWrapper viewBeanWrapper) {
    }
    
    @Override
    public final View getSectionHeaderView(final int n, final View view) {
        ViewGroup viewGroup;
        if (view == null) {
            viewGroup = (ViewGroup)this.inflater.inflate(R.layout.common_alpha_title_bar, (ViewGroup)null);
        }
        else {
            viewGroup = (ViewGroup)view;
        }
        String s;
        if (this.sections != null) {
            // The header text is the section letter, for example "A" or "#".
            s = String.valueOf(this.sections[n]);
        }
        else {
            s = "unkonw";
        }
        ((TextView) ViewHolderUtil.get(viewGroup, R.id.tv_alpha)).setText((CharSequence)s);
        return viewGroup;
    }
    
    public final void setData(final List<T> list, final Set<T> set) {
        // An empty or null list returns before anything changes, so the previous rows stay on
        // screen.
        if (list == null || list.isEmpty()) {
            return;
        }
        // A non-empty set replaces the old ids; a null or empty set keeps the ids already held.
        if (set != null && !set.isEmpty()) {
            this.selectedIds = new HashSet<Object>();
            for (final T t : set) {
                this.selectedIds.add(t.getUniqueId());
            }
        }
        super.setData(list);
        this.notifyDataSetChanged();
    }
    
    /**
     * Changes only the id set; wrappers that already exist keep their selected flag until the next
     * setData rebuilds them.
     */
    public final void setSelected(final T t, final boolean b) {
        if (b) {
            this.selectedIds.add(t.getUniqueId());
        }
        else {
            this.selectedIds.remove(t.getUniqueId());
        }
    }
    
    @Override
    protected final boolean isSelected(final T t) {
        return this.selectedIds.contains(t.getUniqueId());
    }
}
