/*
 * Sends a one-time device capability report from the shared thread pool. The first run sets a
 * persisted flag, then gathers brand, model, serial number, memory figures, CPU name, CPU
 * frequency and the computed device level into a DeviceLevelModel and reports it.
 */
package com.cyvetec.librarybase.devicelevelreport;

import com.cyvetec.app.Client;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.devidelevel.DeviceLevel;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.storage.kv.SharePrefUtil1;

public class DeviceLevelReport {

    public static void report() {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (SharePrefUtil1.isDeviceLevelReported()) {
                    return;
                }
                // The flag is set before any data is collected, so if collecting or reporting
                // throws, the report is not retried on later calls.
                SharePrefUtil1.markDeviceLevelReported();

                DeviceLevelModel deviceLevelModel = new DeviceLevelModel();
                deviceLevelModel.setBrand(DeviceLevel.getBrand());
                deviceLevelModel.setModel(Client.deviceModel);
                deviceLevelModel.setImei(Client.getSerialNo());
                // Both memory values are divided by 1024 twice; for example, 4294967296 becomes
                // 4096.
                deviceLevelModel.setTotalMemory(String.valueOf(DeviceLevel.getTotalMemory(Global.getContext()) / 1024 / 1024));
                deviceLevelModel.setAvailMemory(String.valueOf(DeviceLevel.getAvailMemory(Global.getContext()) / 1024 / 1024));
                deviceLevelModel.setCpuName(DeviceLevel.getHardWare());
                // The frequency is divided by 1024 once; for example, 2048000 becomes 2000.
                deviceLevelModel.setCpuMaxFreqKHz(String.valueOf(DeviceLevel.getCPUMaxFreqKHz() / 1024));
                deviceLevelModel.setDeviceLevel(DeviceLevel.judgeDeviceLevel(Global.getContext()));
                deviceLevelModel.reportDeviceLevel();
            }
        });
    }
}
