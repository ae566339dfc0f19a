/*
 * Holds one shared business-code handler that reacts only to the server-down code.
 */
package com.cyvetec.comic.rest;

import com.cyvetec.app.ServerDownManager;
import com.cyvetec.library.net.codeprocessor.BizCodeHandler;
import com.cyvetec.net.codeconstant.CodeErrorType;

/**
 * 紧急情况统一逻辑处理
 */
public class EmergencyMgr {
    /**
     * 统一的业务码处理器
     */
    public static BizCodeHandler codeHandler = new BizCodeHandler() {
        @Override
        public boolean handleCode(int code, String message) {
            // Returns true after showing the server-down notice, which marks the code as handled;
            // every other code returns false and is left to other handling.
            if(code == CodeErrorType.ERROR_SERVER_DOWN.getCode()) {
                ServerDownManager.showServerDown(code, message);
                return true;
            }
            return false;
        }
    };
}
