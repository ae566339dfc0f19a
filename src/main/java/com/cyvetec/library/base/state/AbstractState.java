package com.cyvetec.library.base.state;

/**
 * A state whose dimension is its own class.
 */
public abstract class AbstractState implements IState {

    /**
     * Starts at 0 until set.
     */
    private int value;

    @Override
    public Class<? extends IState> getStateClass() {
        // The runtime subclass, so each concrete state forms its own dimension.
        return getClass();
    }

    @Override
    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    protected void setState(int value) {
        setValue(value);
    }
}
