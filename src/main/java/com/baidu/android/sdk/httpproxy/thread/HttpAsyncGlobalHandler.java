package com.baidu.android.sdk.httpproxy.thread;

/**
 * 
 * Title:HttpAsyncGlobalHandler
 * 
 * Description:用来做一些如当用户登录失败，或者需要做特定的操作的时候需要拦截的时候，用来拦截http返回的结果
 * 
 */
public interface HttpAsyncGlobalHandler {

	/**
	 * 当收到服务器返回的数据的时候，会先传递到这里来,如果返回false,则数据会交给相应的listener处理，
	 * 如果返回true，则不会再交给相应的listener处理,如果返回true,必须要用户自己处理。
	 * 
	 * @param response
	 *            httpproxy的返回的数据
	 * @return
	 */
	public boolean interceptData(Object response);

	/**
	 * 当用户获取数据成功的时候，调用这个，让统一管理类做一些统一的处理
	 */
	public boolean onSuccess();

	/**
	 * 当用户获取数据失败的时候，调用这个方法，让统一管理类做一些统一的处理，如：弹出登录框或者其他交互
	 * 
	 * @param code
	 *            连接返回值，不为200
	 */
	public boolean onError(int code);

	/**
	 * 如果interceptData返回了true, 我们就不会在做对应的交给listener的处理了，这时我们会调用这个方法询问用户，
	 * 数据是否已经被处理了，如果没有处理，会把这个结果交给listener的onFiltered
	 * 
	 * @return true 表示用户自己处理了 false 用户拒绝了或者没有处理这个事情
	 */
	public boolean isDataHandled(Object response);
}
