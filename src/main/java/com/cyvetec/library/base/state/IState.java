/*
 * Holds a mutable int state value plus the class key naming its dimension.
 */
package com.cyvetec.library.base.state;

public interface IState {
  Class<? extends IState> getStateClass();

  void setValue(int value);

  int getValue();
}
