/*
 * Sectioned adapter for lists with no selection: isSelected always returns false, so setData never
 * flags a wrapper and never calls onWrapperPrepared. Rows are bound by the subclass's
 * bindItemView, and section headers show the section letter.
 */
package com.baidu.android.dragonball.business.friends.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.android.dragonball.R;
import com.baidu.android.sdk.tools.ViewHolderUtil;

import java.util.List;

public abstract class BaseNoSelectAlphaSectionedAdapter<T extends BaseAlphaSectionedAdapter.BaseAlphaIndexBean> extends BaseAlphaSectionedAdapter<T>
{
    private final int itemLayoutRes;
    
    /**
     * Declared final so subclasses can't change how an item is looked up.
     */
    @Override
    public final Object getItemAt(final int n, final int n2) {
        return super.getItemWrapper(n, n2);
    }
    
    public BaseNoSelectAlphaSectionedAdapter(final Context context, final int itemLayoutRes) {
        super(context);
        this.itemLayoutRes = itemLayoutRes;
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
            this.bindItemView(viewGroup, super.getItemWrapper(n, n2));
        }
        return viewGroup;
    }
    
    public abstract void bindItemView(final View p0, final ViewBeanWrapper p1);
    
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
            s = String.valueOf(this.sections[n]);
        }
        else {
            s = "unkonw";
        }
        ((TextView) ViewHolderUtil.get(viewGroup, R.id.tv_alpha)).setText((CharSequence)s);
        return viewGroup;
    }
    
    /**
     * An empty or null list returns early and leaves the previous sections in place; otherwise
     * sections are rebuilt and the list is refreshed.
     */
    public final void setItems(final List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        super.setData(list);
        this.notifyDataSetChanged();
    }
    
    @Override
    protected final boolean isSelected(final T t) {
        return false;
    }
}
