/*
 * Receives per-dimension changes; forced refreshes of an unchanged value report old value -1.
 */
package com.cyvetec.library.base.state;

/**
 * Description: 状态改变的监听器
 */
public interface IStateChangeListener {
  void onStateChanged(Class<? extends IState> dimensionId, int oldValue, int newValue);
}
