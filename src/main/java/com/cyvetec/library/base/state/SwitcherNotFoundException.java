/*
 * Checked exception raised when a state change finds no switcher registered for its dimension.
 */
package com.cyvetec.library.base.state;

/**
 * Description: 状态切换器未找到异常
 */
public class SwitcherNotFoundException extends Exception {

  public SwitcherNotFoundException(Class<? extends IState> dimensionId) {
    super("There is no Switcher for this dimension");
  }
}
