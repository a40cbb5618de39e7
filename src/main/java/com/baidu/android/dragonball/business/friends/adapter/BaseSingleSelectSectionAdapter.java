/*
 * Sectioned adapter that keeps one selected wrapper. setData stores the preselected bean, and the
 * base setData asks isSelected, which compares by equals, for each bean; onWrapperPrepared records
 * the matching wrapper. Afterwards, setSelectedWrapper moves the selection by clearing the old
 * wrapper's flag and setting the new one's. Rows use a fixed layout whose checkbox follows
 * wrapper.selected.
 */
package com.baidu.android.dragonball.business.friends.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.android.dragonball.R;
import com.baidu.android.sdk.tools.ViewHolderUtil;

import java.util.List;

public abstract class BaseSingleSelectSectionAdapter<T extends BaseAlphaSectionedAdapter.BaseAlphaIndexBean> extends BaseAlphaSectionedAdapter<T>
{
    private final int itemLayoutRes;
    /**
     * Matched with equals, so the bean class's equals decides which new wrapper starts selected.
     */
    private T selectedBean;
    /**
     * Set by onWrapperPrepared during setData and by setSelectedWrapper. setData resets it
     * first, so it stays null when no new bean matches.
     */
    private ViewBeanWrapper selectedWrapper;
    private final int checkboxId;
    
    public BaseSingleSelectSectionAdapter(final Context context) {
        super(context);
        this.itemLayoutRes = R.layout.district_listitem_textview_marker;
        this.checkboxId = R.id.checkbox;
    }
    
    @Override
    public final Object getItemAt(final int n, final int n2) {
        return super.getItemWrapper(n, n2);
    }
    
    @Override
    public final ViewBeanWrapper getItemWrapper(final int n, final int n2) {
        return super.getItemWrapper(n, n2);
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
            final ViewBeanWrapper itemWrapper = super.getItemWrapper(n, n2);
            this.bindItemView(viewGroup, itemWrapper);
            final View checkbox = ViewHolderUtil.get(viewGroup, this.checkboxId);
            checkbox.setVisibility(View.VISIBLE);
            checkbox.setSelected(itemWrapper.selected);
        }
        return viewGroup;
    }
    
    public abstract void bindItemView(final View p0, final ViewBeanWrapper p1);
    
    @Override
    protected final void onWrapperPrepared(final ViewBeanWrapper selectedWrapper) {
        this.selectedWrapper = selectedWrapper;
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
            s = String.valueOf(this.sections[n]);
        }
        else {
            s = "unkonw";
        }
        ((TextView) ViewHolderUtil.get(viewGroup, R.id.tv_alpha)).setText((CharSequence)s);
        return viewGroup;
    }
    
    public final void setData(final List<T> list, final T selectedBean) {
        // An empty or null list returns before the selection is reset, so the previous selection
        // and rows stay.
        if (list == null || list.isEmpty()) {
            return;
        }
        this.selectedBean = selectedBean;
        this.selectedWrapper = null;
        super.setData(list);
        this.notifyDataSetChanged();
    }
    
    public final ViewBeanWrapper getSelectedWrapper() {
        return this.selectedWrapper;
    }
    
    public final void setSelectedWrapper(final ViewBeanWrapper selectedWrapper) {
        // A row that is already selected returns early, so a second click does not deselect it.
        if (selectedWrapper.selected) {
            return;
        }
        // The old wrapper is unflagged first so the flags stay in step with the one recorded
        // selection.
        if (this.selectedWrapper != null) {
            this.selectedWrapper.selected = false;
        }
        (this.selectedWrapper = selectedWrapper).selected = true;
        this.notifyDataSetChanged();
    }
    
    @Override
    protected final boolean isSelected(final T t) {
        // A null selectedBean matches nothing, so every wrapper starts unselected.
        return this.selectedBean != null && this.selectedBean.equals(t);
    }
}
