package com.belmedex.permission.runtime;

import com.belmedex.permission.runtime.option.RuntimeOption;
import com.belmedex.permission.runtime.setting.AllRequest;
import com.belmedex.permission.runtime.setting.SettingRequest;
import com.belmedex.permission.source.Source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FixedRuntime implements RuntimeOption {

    private final Source source;

    public FixedRuntime(Source source) {
        this.source = source;
    }

    @Override
    public PermissionRequest permission(String... permissions) {
        return new RuntimeRequest(source, permissions);
    }

    @Override
    public PermissionRequest permissionGroups(String[]... groups) {
        // Groups are flattened in order. Duplicates across groups are kept, not merged.
        List<String> permissions = new ArrayList<>();
        for (String[] group : groups) {
            permissions.addAll(Arrays.asList(group));
        }
        return permission(permissions.toArray(new String[0]));
    }

    @Override
    public SettingRequest setting() {
        // Settings requests use the same host as permission requests.
        return new AllRequest(source);
    }
}
