package com.cyvetec.library.base.state;

/**
 * Carries out switches of one state dimension and reports each through an ISwitchResult.
 */
public interface IStateSwitcher {
    Class<? extends IState> getStateClass();

    /**
     * Reports the outcome through switchResult, as switched or as cancelled.
     */
    void switchState(int oldValue, int newValue, ISwitchResult switchResult);
}
