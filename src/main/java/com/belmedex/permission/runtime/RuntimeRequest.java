package com.belmedex.permission.runtime;

import androidx.activity.result.contract.ActivityResultContracts;

import com.belmedex.permission.Action;
import com.belmedex.permission.PermissionBridge;
import com.belmedex.permission.Rationale;
import com.belmedex.permission.RequestExecutor;
import com.belmedex.permission.checker.StandardChecker;
import com.belmedex.permission.source.Source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限申请：已全部授予时直接回调；需要说明原因时先走 rationale；否则向系统申请，按结果回调
 */
class RuntimeRequest implements PermissionRequest, RequestExecutor {

    /**
     * The checker has no state, so one shared instance serves every request.
     */
    private static final StandardChecker CHECKER = new StandardChecker();

    private final Source source;
    private final String[] permissions;
    private Rationale<List<String>> rationale;
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    RuntimeRequest(Source source, String... permissions) {
        this.source = source;
        this.permissions = permissions;
    }

    @Override
    public PermissionRequest rationale(Rationale<List<String>> rationale) {
        this.rationale = rationale;
        return this;
    }

    @Override
    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    @Override
    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    @Override
    public void start() {
        List<String> deniedList = getDeniedPermissions();
        // Nothing missing, which includes an empty permission list: report granted without asking
        // the system.
        if (deniedList.isEmpty()) {
            dispatchResult();
            return;
        }
        List<String> rationaleList = new ArrayList<>();
        for (String permission : deniedList) {
            // Only permissions the system flags for an explanation are passed to the rationale.
            if (source.shouldShowRequestPermissionRationale(permission)) {
                rationaleList.add(permission);
            }
        }
        // With no rationale, or nothing needing explanation, the system dialog opens directly.
        if (rationale != null && !rationaleList.isEmpty()) {
            rationale.showRationale(source.getContext(), rationaleList, this);
        } else {
            execute();
        }
    }

    @Override
    public void execute() {
        // The missing set is recomputed at launch, so only permissions still denied now are
        // requested.
        String[] request = getDeniedPermissions().toArray(new String[0]);
        if (!PermissionBridge.launch(source, new ActivityResultContracts.RequestMultiplePermissions(), request, this::dispatchResult)) {
            // No host can launch the request: report the current state without asking the user.
            dispatchResult();
        }
    }

    @Override
    public void cancel() {
        dispatchResult();
    }

    private List<String> getDeniedPermissions() {
        List<String> deniedList = new ArrayList<>();
        for (String permission : permissions) {
            if (!CHECKER.hasPermission(source.getContext(), permission)) {
                deniedList.add(permission);
            }
        }
        return deniedList;
    }

    private void dispatchResult() {
        // Re-checks every permission after the dialog instead of reading the returned map.
        List<String> deniedList = getDeniedPermissions();
        if (deniedList.isEmpty()) {
            if (granted != null) {
                // Granted receives the full requested list, while denied receives only the missing
                // ones.
                granted.onAction(Arrays.asList(permissions));
            }
        } else if (denied != null) {
            denied.onAction(deniedList);
        }
    }
}
