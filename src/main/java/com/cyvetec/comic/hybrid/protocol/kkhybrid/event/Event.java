/*
 * Base for hybrid protocol handlers. handle URL-decodes the raw parameter string, parses it into a
 * JSONObject and passes it to the subclass's handleEvent, and any exception becomes an error
 * reply. Replies are JSON strings built by the static helpers and sent through the processor's
 * sendCallback. Each event describes itself to the permission checker through requestedPermissions
 * and permissionLevel. EventController stores the granted scope with setPermissionScope before
 * calling handle, so hasPermission can test single values while the event is handled.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event;

import android.text.TextUtils;
import android.util.Log;

import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.library.hybrid.sdk.IHybridPresenter;
import com.library.hybrid.sdk.permission.IHybridPermission;
import com.library.hybrid.sdk.permission.PermissionLevel;
import com.library.hybrid.sdk.permission.PermissionManager;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钩子事件
 */

public abstract class Event implements IHybridPermission {
    /**
     * Requested permission values; 0 unless a subclass passes perms, and returned unchanged by
     * requestedPermissions.
     */
    private int permissionFlags = 0;
    /**
     * Default level; only the PermissionLevel constructors replace it.
     */
    private PermissionLevel level = PermissionLevel.SECURITY;
    protected EventProcessor processor;

    protected IHybridPresenter presenter;

    /**
     * Scope granted for the current call; 0 until setPermissionScope is called.
     */
    private int permissionScope = 0;

    public Event(EventProcessor processor) {
        this.processor = processor;
    }

    private Event(EventProcessor processor, PermissionLevel level, int perms) {
        this.processor = processor;
        this.level = level;
        this.permissionFlags = perms;
    }

    public Event(EventProcessor processor, PermissionLevel level) {
        this(processor, level, 0);
    }

    public Event(EventProcessor processor, int perms) {
        this(processor, PermissionLevel.SECURITY, perms);
    }

    /**
     * A null or empty param, or one that decodes to empty, counts as missing: events that keep
     * requiresParam true get an error reply, and the others receive an empty JSONObject. Malformed
     * JSON throws inside the try and becomes an error reply carrying the exception text.
     */
    public void handle(String callbackId, String param) {
        try {
            JSONObject obj;
            boolean hasParam = !TextUtils.isEmpty(param);
            String decodedParam = null;
            if (hasParam) {
                decodedParam = URLDecoder.decode(param);
                hasParam = !TextUtils.isEmpty(decodedParam);
            }

            if (requiresParam() && !hasParam) {
                sendResponse(callbackId, errorResponse(" the param is null."));
                return;
            }
            if (LogUtil.DEBUG) {
                Log.d("HybridEvent", "param: " + decodedParam);
            }
            if (hasParam) {
                obj = new JSONObject(decodedParam);
            } else {
                obj = new JSONObject();
            }
            handleEvent(callbackId, obj);
        } catch (Exception e) {
            sendResponse(callbackId, errorResponse(e.toString()));
            if (LogUtil.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Envelope keyed errno, msg and data; null data is replaced with a new Object so the data key
     * is still set.
     */
    public static String buildResponse(Object data, int errorCode, String msg) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("errno", errorCode);
            ret.put("msg", msg);
            if (data == null) {
                data = new Object();
            }
            ret.put("data", data);
        } catch (JSONException e) {
            if (LogUtil.DEBUG) {
                e.printStackTrace();
            }
        }
        return ret.toString();
    }

    /**
     * Second envelope shape, keyed code, message and data: a null msg becomes an empty string and
     * null data becomes an empty JSONObject. EventController's 403 permission denial uses this
     * shape.
     */
    public static String buildResponseWithCode(int code, String msg, Object data) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", code);
            ret.put("message", msg == null ? "" : msg);
            if (data == null) {
                data = new JSONObject();
            }
            ret.put("data", data);
        } catch (JSONException e) {
            if (LogUtil.DEBUG) {
                e.printStackTrace();
            }
        }
        return ret.toString();
    }

    public static String okResponse(Object data) {
        return buildResponseWithCode(200, "ok", data);
    }

    public static String successResponseNoData() {
        return successResponse(null);
    }

    public static String successResponse(Object data) {
        return buildResponse(data, 0, "success");
    }

    public static String errorResponseNoMessage() {
        return errorResponse((String) null);
    }

    /**
     * Unlike errorResponse, this keeps the supplied data and uses the fixed message "fail"; both
     * use errno 1.
     */
    public static String failResponse(Object data) {
        return buildResponse(data, 1, "fail");
    }

    public static String errorResponse(String msg) {
        return buildResponse(null, 1, msg);
    }

    /**
     * Without a processor the reply is dropped.
     */
    void sendResponse(String callbackId, String result) {
        if (null != this.processor) this.processor.sendCallback(callbackId, result);
    }

    void postTask(Runnable task) {
        if (task != null) {
            processor.post(task);
        }
    }

    @Override
    public int requestedPermissions() {
        return permissionFlags;
    }

    @Override
    public PermissionLevel permissionLevel() {
        return level;
    }

    /**
     * EventController calls this with the granted permissions right before handle; the value stays
     * until the next call, because the event instance is cached and reused.
     */
    public void setPermissionScope(int permissionScope) {
        this.permissionScope = permissionScope;
    }

    /**
     * 调用权限管理器查询当前授予的权限是否包含所需权限
     */
    public boolean hasPermission(int perm) {
        return PermissionManager.INSTANCE.hasRequiredPermissions(this.permissionScope, perm);
    }

    abstract void handleEvent(String callbackId, JSONObject params);

    /**
     * Subclasses return false to accept calls that carry no parameter.
     */
    public boolean requiresParam() {
        return true;
    }
}
