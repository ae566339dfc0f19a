/*
 * Tracks, for each state dimension keyed by an IState class, one current state, one switcher and a
 * list of change listeners. setState and forceState both go through applyState, which hands the
 * change to the dimension's switcher along with a callback. The stored value is updated and
 * listeners are notified only when the switcher reports completion through onSwitched. The
 * switcher may call it back at once or later, so the change can land on another thread. States and
 * switchers must be registered before a value is set.
 */
package com.cyvetec.library.base.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractStateMgr implements IStateMgr {
  protected AbstractStateMgr() {
  }

  // key -> 状态维度ID
  private Map<Class<? extends IState>, IState> states = new HashMap<Class<? extends IState>, IState>();

  // key -> 状态维度ID
  private Map<Class<? extends IState>, IStateSwitcher> switchers = new HashMap<Class<? extends IState>, IStateSwitcher>();

  // key -> 状态维度ID
  private Map<Class<? extends IState>, List<IStateChangeListener>> listeners = new HashMap<Class<? extends IState>, List<IStateChangeListener>>();

  /**
   * Stores the state under its own getStateClass() key. A null state is ignored, and a second
   * state for the same dimension replaces the first.
   */
  public synchronized void addState(IState state) {
    if (state == null) {
      return;
    }

    states.put(state.getStateClass(), state);
  }

  @Override
  public IState getState(Class<? extends IState> dimensionId) {
    return states.get(dimensionId);
  }

  @Override
  public int getStateValue(Class<? extends IState> dimensionId) {
    IState state = getState(dimensionId);
    // -1 is returned for a dimension that has no registered state.
    return (state == null) ? -1 : state.getValue();
  }

  @Override
  public void addSwitcher(IStateSwitcher dimensionListener) {
    if (dimensionListener == null) {
      return;
    }

    // Only one switcher is kept per dimension; registering another for the same getStateClass()
    // key replaces the earlier one.
    switchers.put(dimensionListener.getStateClass(), dimensionListener);
  }

  @Override
  public IStateSwitcher getSwitcher(Class<? extends IState> dimensionId) {
    return switchers.get(dimensionId);
  }

  @Override
  public void setState(Class<? extends IState> dimensionId, int value)
      throws SwitcherNotFoundException {
    applyState(dimensionId, value, false);

  }

  @Override
  public void forceState(Class<? extends IState> dimensionId, int value)
      throws SwitcherNotFoundException {
    applyState(dimensionId, value, true);
  }

  /**
   * The lock covers only checking the value and starting the switch. onSwitched runs on whatever
   * thread the switcher calls it from, so it is under this lock only if the switcher calls back
   * synchronously.
   */
  public synchronized void applyState(Class<? extends IState> dimensionId, int value,
      boolean force) throws SwitcherNotFoundException {
    final IState state = getState(dimensionId);
    final int oldValue = state.getValue();
    // An unchanged value never reaches the switcher. In forced mode listeners are still told, with
    // -1 as the old value so they can tell a refresh from a real change.
    if (oldValue == value) {
      // 状态没有改变，强制时直接通知监听者
      if (force) {
        notifyListeners(dimensionId, -1, value);
      }
      return;
    }

    IStateSwitcher switcher = getSwitcher(dimensionId);
    if (switcher == null) {
      throw new SwitcherNotFoundException(dimensionId);
    }

    switcher.switchState(oldValue, value, new ISwitchResult() {
      @Override
      public void onSwitched(int oldValue, int newValue) {
        // 检查是否有效状态切换
        if (oldValue != getStateValue(dimensionId)) {
          return;
        }

        state.setValue(newValue);
        notifyListeners(dimensionId, oldValue, newValue);
      }

      @Override
      public void onCancelled() {
      }
    });
  }

  @Override
  public void addListener(Class<? extends IState> dimensionId, IStateChangeListener listener) {
    // The list for a dimension is created on first use. A listener already present, compared with
    // equals, is not added twice, so it is notified once per change.
    List<IStateChangeListener> list = listeners.get(dimensionId);
    if (list == null) {
      list = new ArrayList<IStateChangeListener>();
      listeners.put(dimensionId, list);
    }

    if (list.contains(listener)) {
      return;
    }

    list.add(listener);
  }

  @Override
  public void clear() {
    // Only listeners are removed; registered states and switchers stay in place.
    listeners.clear();
  }

  public void notifyListeners(Class<? extends IState> dimensionId, int oldValue, int newValue) {
    List<IStateChangeListener> list = listeners.get(dimensionId);
    if (list == null) {
      return;
    }

    for (IStateChangeListener listener : list) {
      listener.onStateChanged(dimensionId, oldValue, newValue);
    }
  }
}
