/*
 * Presenter that sends typed comment text through a StyleProcessor and tells the bound
 * IEditComment view when a send succeeds. One InputData instance is reused for every send until
 * reset or setInputData replaces its contents.
 */
package com.cyvetec.comic.library.model.kkcomment.edit;

import com.cyvetec.library.base.utils.ObjectUtils;
import com.cyvetec.library.businessbase.mvp.BasePresent;
import com.cyvetec.library.businessbase.mvp.BindV;

public class EditCommentPresenterImpl extends BasePresent {

    @BindV
    private IEditComment editCommentView;

    private InputData data = new InputData();

    public void send(EditStyleInfo info, String content, boolean isLandscape, StyleProcessor processor) {
        ObjectUtils.checkNotNull(processor,"style processor can not be null!");
        // Writes into the shared data object, so comicComment and anonymous keep whatever values
        // they already hold.
        data.setContent(content);
        data.setFlag(isLandscape);
        StyleProcessor.SendCallback sendCallback = new StyleProcessor.SendCallback() {
            @Override
            public void onResult(int code) {
                if (editCommentView == null) {
                    return;
                }
                // Only result code 1 reaches the view. Other codes, and a null view field, are
                // ignored.
                if (code == 1){
                    editCommentView.onSendSuccess();
                }
            }
        };
        if(processor!=null){
            // info must be non-null here, because getExtra is called on it directly.
            processor.process(data,info.getExtra(),sendCallback);
        }
    }

    public void reset() {
        data.reset();
    }

    public InputData getInputData() {
        return data;
    }

    public void setInputData(InputData data) {
        this.data = data;
    }
}
