/*
 * Source of a tip count; registered listeners receive the new count whenever the data changes.
 */
package com.baidu.android.sdk.tipprovider;

public interface ITipProvider {
	
	public int getCount();
	
	public void addDataChangeListener(IDataChangeListener listener);
	
	public void removeDataChangeListener(IDataChangeListener listener);
	
	public boolean hasTip();
	
	public interface IDataChangeListener{
		
		public void onDataChanged(final int count);
		
	}

}
