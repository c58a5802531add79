/*
 * A single-method callback that hands one value of type T back to its caller.
 */
package com.obdelia.com.singlebook;

public interface DataCallBack<T> {
	void callBack(T data);
}
