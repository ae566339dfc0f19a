/*
 * Start/stop contract for a listener-reporting speed checker supplying its config.
 */
package com.cyvetec.app.accelertor.speed;

import com.cyvetec.app.accelertor.AcceleratorConfig;

public interface IFastSpeedChecker {

    void start(IFastSpeedListener listener);

    void stop();

    AcceleratorConfig getConfig();
}
