/*
 * Aggregates child tip providers: the count is the sum of the children's counts, hasTip is true as
 * soon as one child has a tip, and each child's change is passed on to this provider's own
 * listeners.
 */
package com.baidu.android.sdk.tipprovider;

import java.util.ArrayList;
import java.util.List;

public class TipDirProvider extends TipBaseProvider implements ITipDirProvider,ITipProvider.IDataChangeListener{

	private List<ITipProvider> providers = new ArrayList<ITipProvider>();
	
	private TipDirProvider(){
		
	}
	
	public static ITipDirProvider create(){
		
		return new TipDirProvider();
		
	}

	@Override
	public final int getCount() {
		
		int re = 0;
		
		for(ITipProvider provider : providers){
			
			re += provider.getCount();
			
		}
		
		return re;
	}
	
	@Override
	public final boolean hasTip() {
		
		for(ITipProvider provider : providers){
			
			if(provider.hasTip()){
				
				return true;
				
			}
			
		}
		
		return false;
	}

	@Override
	public final void addProvider(ITipProvider provider) {
		
		providers.add(provider);
		provider.addDataChangeListener(this);
		
		// Removing any pending message 1 before posting a new one merges several addProvider calls
		// made within 30 ms into a single notification.
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, 30);
	}

	@Override
	public final void onDataChanged(final int count) {

		notifyListeners();
		
	}

}
