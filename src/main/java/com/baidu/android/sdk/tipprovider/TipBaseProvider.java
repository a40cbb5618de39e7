/*
 * Base for tip providers: keeps a listener list and tells each listener the current getCount(),
 * either directly through notifyListeners or later when a message with what equal to 1 reaches its
 * handler.
 */
package com.baidu.android.sdk.tipprovider;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public abstract class TipBaseProvider implements ITipProvider{

	protected List<IDataChangeListener> listeners = new ArrayList<IDataChangeListener>();
	
	/**
	 * The Handler binds to the looper of the thread that constructs the provider, so delayed
	 * notifications run on that thread.
	 */
	protected Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what){
			case 1:
				notifyListeners();
				break;
			}
			
			super.handleMessage(msg);
		}
		
	};
	
	@Override
	public final void addDataChangeListener(IDataChangeListener listener) {
		
		listeners.add(listener);
		
	}

	@Override
	public final void removeDataChangeListener(IDataChangeListener listener) {
		
		listeners.remove(listener);
		
	}
	
	protected final void notifyListeners(){
		
		for(IDataChangeListener listener : listeners){
			
			listener.onDataChanged(getCount());
			
		}
		
	}

}
