/*
 * A tip provider that can also aggregate further child providers.
 */
package com.baidu.android.sdk.tipprovider;

public interface ITipDirProvider extends ITipProvider{

	public void addProvider(ITipProvider provider);
	
}
