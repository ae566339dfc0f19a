/*
 * Holds the draft of a comment being edited and posts it to the comment API; the draft has text
 * plus up to nine pictures or animations or one audio clip, never both kinds at once. Media is
 * added and removed through the ImageReplyPresent callbacks, which keep pictures and audio apart
 * and notify the bound PresentListener. uploadMediaFile only validates and stores the text before
 * onSendStart, updateQiniuData records server keys for uploaded files, and sendReply serializes
 * text and media into a JSON content list and posts it. setParam must be called before sending or
 * tracking, because those paths dereference the launch parameters.
 */
package com.cyvetec.comic.comment.present;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyvetec.client.library.comment.R;
import com.cyvetec.client.library.comment.net.KKCommentAPIRestClient;
import com.cyvetec.comic.business.emitter.ComicCommentDispatcher;
import com.cyvetec.comic.comment.PostCommentCallback;
import com.cyvetec.comic.comment.model.ContentInfo;
import com.cyvetec.comic.event.CommentTrackEvent;
import com.cyvetec.comic.launch.LaunchCommentEdit;
import com.cyvetec.comic.rest.model.API.PostComicCommentResponse;
import com.cyvetec.community.consume.postdetail.model.PostContentType;
import com.cyvetec.community.ugc.post.model.RichDataModel;
import com.cyvetec.community.ui.view.HorizontalReplyImageView;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.businessbase.mvp.BasePresent;
import com.cyvetec.library.businessbase.mvp.BindV;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.NetUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.net.exception.NetException;
import com.luck.picture.lib.entity.LocalMedia;
import com.minotia.GetMediaFileManager;
import com.minotia.MediaLibType;
import com.minotia.builder.base.RequestBaseParams;
import com.minotia.builder.camera.RequestTakePhotoParams;
import com.minotia.builder.pic.RequestPicParams;

import java.util.ArrayList;
import java.util.List;

public class EditCommentPresent extends BasePresent implements
        HorizontalReplyImageView.ImageReplyPresent {
    /**
     * Pictures and animations in insertion order; cleared when audio is added and indexed directly
     * by removeData's position.
     */
    private List<RichDataModel> richDataList;
    /**
     * The single audio clip, or null; reset to null whenever a picture or animation is added.
     */
    private RichDataModel audioData;
    /**
     * Text stored by uploadMediaFile; it starts empty in onCreate and is what sendReply and
     * tracking use, not the text passed to isEmptyData.
     */
    private String commentContent;
    /**
     * Launch parameters that supply the comic id, content, privacy flag and other fields for
     * sending and tracking; null until setParam runs.
     */
    private LaunchCommentEdit mParam;

    public void setParam(LaunchCommentEdit param) {
        mParam = param;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // insertData and removeData use this list without a null check, so onCreate must run
        // before them.
        richDataList = new ArrayList<>();
        commentContent = "";
    }

    @Override
    public void insertData(PostContentType contentTypeEnum, LocalMedia localMedia) {
        RichDataModel model = new RichDataModel();
        model.type = contentTypeEnum.type;
        if (localMedia != null) {
            model.duration = localMedia.getDuration();
            model.filePath = localMedia.getPath();
            model.comPressFilePath = localMedia.getCompressPath();
            model.width = localMedia.getWidth();
            model.height = localMedia.getHeight();
            model.fileSize = localMedia.getSize();
        }
        if (contentTypeEnum.type == PostContentType.PIC.type
                || contentTypeEnum.type == PostContentType.ANIMATION.type) {
            this.audioData = null;
            this.richDataList.add(model);

            if (mPresentListener != null) {
                mPresentListener.onImageListChanged();
            }
        } else if (contentTypeEnum.type == PostContentType.AUDIO.type) {
            richDataList.clear();
            this.audioData = model;
        }
        if (mPresentListener != null) {
            mPresentListener.onContentChanged(contentTypeEnum);
        }
    }

    /**
     * position indexes richDataList directly, so it must be in range or ArrayList throws
     * IndexOutOfBoundsException; removing audio ignores position.
     */
    @Override
    public void removeData(PostContentType contentTypeEnum, int position) {
        if (contentTypeEnum.type == PostContentType.PIC.type
                || contentTypeEnum.type == PostContentType.ANIMATION.type) {
            richDataList.remove(position);

            if (mPresentListener != null) {
                mPresentListener.onImageListChanged();
            }
        } else if (contentTypeEnum.type == PostContentType.AUDIO.type) {
            this.audioData = null;
        }
        if (mPresentListener != null) {
            mPresentListener.onContentChanged(contentTypeEnum);
        }
    }

    /**
     * Opens the picture selector only when fewer than nine pictures exist and no audio is
     * attached; otherwise it shows one of two toasts. The first check catches a full list and puts
     * the limit of 9 into its message; the second catches the audio case.
     */
    public void callGallery() {
        if (getAddedImageCount() >= 9) {
            UIUtil.showToast(mvpView.getCtx(),
                    ResourcesUtils.getFormattedString(
                            R.string.LibraryUnitComment_common_res_id_2_1641980541, new Object[0]) + 9
                            + ResourcesUtils.getFormattedString(
                            R.string.LibraryUnitComment_common_res_id_1_1641980541, new Object[0]));
            return;
        }

        // 不能再添加图片时弹toast
        if (!canAddImage()) {
            UIUtil.showToast(mvpView.getCtx(), ResourcesUtils
                    .getFormattedString(R.string.EditCommentPresent_res_id_1_1641980541, new Object[0]));
            return;
        }
        RequestPicParams picParams = new RequestPicParams();
        // Passes 9 minus the current count, so with 3 pictures already added it passes 6.
        picParams.setColumnCount(9 - getAddedImageCount());
        picParams.setShowCamera(true);
        RequestBaseParams baseParams = new RequestBaseParams();
        baseParams.setLibIndex(1);
        baseParams.setLibType(MediaLibType.PIC_FOR_POST_REPLAY_PIC);
        // The cast requires the view's context to be an Activity.
        GetMediaFileManager.Companion.openPicSelector((Activity) mvpView.getCtx(), picParams, null, null, new RequestTakePhotoParams(), baseParams, null);
    }

    /**
     * 获取已经添加的图片个数
     */
    public int getAddedImageCount() {
        return Utility.size(richDataList);
    }

    private int getAddedAudioCount() {
        return this.audioData == null ? 0 : 1;

    }

    /**
     * 是否能继续添加图片
     * <p>
     * 最多添加9张，且已添加的音频为0
     */
    public boolean canAddImage() {
        return getAddedImageCount() < 9 && getAddedAudioCount() <= 0;
    }

    /**
     * 是否能继续添加音频
     * <p>
     * 最多1个音频，且已添加的图片为0
     */
    public boolean canAddAudio() {
        return getAddedAudioCount() < 1 && getAddedImageCount() <= 0;

    }

    /**
     * 是否没有输入或选择任何内容
     */
    public boolean isEmptyData(String commentContent) {
        // Checks the given text, not the stored field, together with the current media; all three
        // must be empty for a true result.
        return TextUtils.isEmpty(commentContent) && audioData == null && Utility.isEmpty(richDataList);

    }

    /**
     * 记录评论内容并开始发送，没有任何内容时返回false
     *
     */
    public boolean uploadMediaFile(String commentContent) {
        // No upload happens here: it stores the text and calls onSendStart, and it returns false
        // with no side effects when the draft is empty.
        if (isEmptyData(commentContent))
            return false;

        this.commentContent = commentContent;
        if (mPresentListener != null) {
            mPresentListener.onSendStart();
        }
        return true;
    }

    /**
     * 图片或者音频上传后，更新七牛返回的url
     */
    public void updateQiniuData(String filePath, String serverKey, String resourceKey) {
        // Matches entries by local filePath, so every picture with that path gets serverKey and
        // baseUrl; the audio clip is checked separately, and a path matching nothing leaves the
        // draft unchanged.
        if (richDataList != null) {
            for (RichDataModel dataModel : richDataList) {
                if ((dataModel.type == PostContentType.PIC.type
                        || dataModel.type == PostContentType.ANIMATION.type)
                        && !TextUtils.isEmpty(dataModel.filePath)
                        && dataModel.filePath.equals(filePath)) {
                    dataModel.serverKey = serverKey;
                    dataModel.baseUrl = resourceKey;
                }
            }
        }

        if (audioData != null && !TextUtils.isEmpty(audioData.filePath) && audioData.filePath.equals(filePath)) {
            audioData.serverKey = serverKey;
            audioData.baseUrl = resourceKey;
        }
    }

    public List<RichDataModel> getImageData() {
        return richDataList;
    }

    public RichDataModel getAudioData() {
        return audioData;
    }

    public String getCommentContent() {
        return commentContent;
    }

    /**
     * Returns a new list holding all pictures if any exist, otherwise the audio clip, otherwise
     * nothing; pictures take priority, and insertData never keeps both kinds.
     */
    public List<RichDataModel> getMediaData() {
        List<RichDataModel> dataList = new ArrayList<>();
        if (Utility.size(richDataList) > 0) {
            dataList.addAll(richDataList);
        } else if (audioData != null) {
            dataList.add(audioData);
        }
        return dataList;
    }

    public boolean hasFile() {
        return this.audioData != null || !Utility.isEmpty(richDataList);
    }

    @BindV
    private PresentListener mPresentListener;

    public interface PresentListener {
        void onSendStart();

        void onSendError(int code);

        void onSendSuccess(PostComicCommentResponse response);

        void onContentChanged(PostContentType contentTypeEnum);

        void onImageListChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reports a tracking event with hidden false and sends nothing. Type codes: 4 for audio, 2
     * when pictures exist, otherwise 1 for text only; audio is checked first.
     */
    public void unCheckSend(boolean isAnonymous) {
        int messageType;
        if (audioData != null) {
            messageType = 4;
        } else if (getAddedImageCount() > 0) {
            messageType = 2;
        } else {
            messageType = 1;
        }

        CommentTrackEvent.create(commentContent).applyContentType(messageType, audioData, getAddedImageCount())
                .fillFromEdit(mParam).setAnonymous(isAnonymous).setHidden(false).unregister();
    }

    /**
     * Builds the request body from the stored text and media: a TEXT entry comes first when the
     * text is non-empty, then one entry per media item whose content is the serverKey set by
     * updateQiniuData. Example: text plus two pictures gives three entries and type code 2.
     */
    public void sendReply(boolean isAnonymous) {
        List<RichDataModel> dataList = getMediaData();

        int messageType;
        if (audioData != null) {
            messageType = 4;
        } else if (getAddedImageCount() > 0) {
            messageType = 2;
        } else {
            messageType = 1;
        }

        List<ContentInfo> contentInfos = new ArrayList<>();
        if (!TextUtils.isEmpty(commentContent)) {
            ContentInfo contentInfo = new ContentInfo();
            contentInfo.setType(PostContentType.TEXT.type);
            contentInfo.setContent(commentContent);
            contentInfos.add(contentInfo);
        }
        int size = Utility.size(dataList);
        for (int i = 0; i < size; i++) {
            RichDataModel model = dataList.get(i);
            if (model == null) {
                continue;
            }
            ContentInfo contentInfo = new ContentInfo();
            contentInfo.setType(model.type);
            contentInfo.setWidth(model.width);
            contentInfo.setHeight(model.height);
            contentInfo.setDuration(model.duration);
            contentInfo.setContent(model.serverKey);
            contentInfo.setFileSize(model.fileSize);
            contentInfos.add(contentInfo);
        }
        // Serialized with GsonUtil.toPrettyJsonLegacy into the content string sent with the
        // request.
        String content = GsonUtil.toPrettyJsonLegacy(contentInfos);

        if (LogUtil.enabled) {
            LogUtil.logObjects("EditCommentPresent", ", targetId: ", mParam.getComicId(),
                    ", targetType: ", mParam.getContent(),
                    ", contentType: ", messageType,
                    ", content: ", content);
        }
        // The comic id is sent as a string together with mParam's content, the type code, the JSON
        // and the anonymity flag; the callback is given the view's UI context.
        KKCommentAPIRestClient.INSTANCE.postComment(String.valueOf(mParam.getComicId()),
                mParam.getContent(), messageType, content, isAnonymous).enqueueWith(new PostCommentCallback() {
            @Override
            public void onSuccessful(PostComicCommentResponse response) {
                handleResponse(response);
            }

            @Override
            public void handleResponse(PostComicCommentResponse response) {
                // needsRefresh returns mParam.isPrivate(), so the private flag decides which
                // success toast is shown.
                if (needsRefresh()) {
                    // 弹出提示
                    UIUtil.showToastResIdWithDuration(R.string.reply_sucess, Toast.LENGTH_SHORT);
                } else {
                    UIUtil.showToastResIdWithDuration(R.string.comment_sucess, Toast.LENGTH_SHORT);
                }

                if (mPresentListener != null) {
                    mPresentListener.onSendSuccess(response);
                }
                // The listener is notified before the base handling, the comment dispatch and the
                // tracking event; this tracking call passes type code 1 and hidden true.
                super.handleResponse(response);
                // 分发评论消息
                ComicCommentDispatcher.dispatchComicComment(Global.getContext(), commentContent, mParam);
                // 处理上报
                CommentTrackEvent.create(commentContent).applyContentType(1, audioData, getAddedImageCount())
                        .fillFromEdit(mParam).setAnonymous(isAnonymous).setHidden(true).unregister();
            }

            @Override
            public void onFailure(NetException exception) {
                // A network failure only forwards the exception code; the stored text and media
                // are left unchanged.
                if (mPresentListener != null) {
                    mPresentListener.onSendError(exception.getCode());
                }
            }

            @Override
            public long getComicId() {
                return mParam.getComicId();
            }

            @Override
            public int getCommentType() {
                return mParam.getMaxLength();
            }

            @Override
            public boolean needsRefresh() {
                return mParam.isPrivate();
            }

        }, NetUtil.getUiContext(mvpView));
    }
}
