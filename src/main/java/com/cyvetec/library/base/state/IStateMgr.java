package com.cyvetec.library.base.state;

/**
 * Description: 状态管理器
 */
public interface IStateMgr {

  /**
   * 获取给定状态维度ID的当前状态
   */
  IState getState(Class<? extends IState> dimensionId);

  /**
   * 清理所有监听器
   */
  void clear();

  /**
   * 添加给定状态维度的切换器，同一个状态维度只保存一个切换器
   */
  void addSwitcher(IStateSwitcher dimensionListener);

  /**
   * 设置给定状态维度ID的状态，如果两次设置状态相同，则重复设置无效
   */
  void setState(Class<? extends IState> dimensionId, int value) throws SwitcherNotFoundException;

  /**
   * 添加给定状态维度的监听器，同一个状态维度可以保存多个监听器
   */
  void addListener(Class<? extends IState> dimensionId, IStateChangeListener listener);

  /**
   * 获取给定状态维度当前的状态值
   */
  int getStateValue(Class<? extends IState> dimensionId);

  /**
   * 强制设置给定状态维度ID的状态值，相同的状态也会强制刷新一遍
   */
  void forceState(Class<? extends IState> dimensionId, int value) throws SwitcherNotFoundException;

  /**
   * 获取给定状态维度ID的切换器
   */
  IStateSwitcher getSwitcher(Class<? extends IState> dimensionId);
}
