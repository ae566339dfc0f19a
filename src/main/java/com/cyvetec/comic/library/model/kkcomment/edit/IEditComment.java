/*
 * View side of comment editing; onSendSuccess follows a code-1 send result.
 */
package com.cyvetec.comic.library.model.kkcomment.edit;

public interface IEditComment {

    /**
     * 更新UI
     */
    void onSendSuccess();

    InputData getInputData();

    void closeInput();

}
