/*
 * Holds one block of a rich post being edited, either text or a picture, animation, video or audio
 * item, and converts it between three forms. create builds it from a picker LocalMedia,
 * toLocalMedia turns it back into one, and parse turns it into the AddPostContentItemBody request
 * item. Every branch compares type with PostContentType values, and types outside those branches
 * get only the shared fields. isValid decides whether a block carries enough data to be sent.
 */
package com.cyvetec.community.ugc.post.model;

import android.text.TextUtils;

import com.cyvetec.community.bean.local.MentionUser;
import com.cyvetec.community.consume.postdetail.model.PostContentType;
import com.cyvetec.community.ugc.base.bean.AddPostContentItemBody;
import com.cyvetec.library.base.proguard.IKeepClass;
import com.cyvetec.library.base.proguard.IKeepWholeClass;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class RichDataModel implements IKeepClass, IKeepWholeClass {

    /**
     * Compared with PostContentType type values to choose which fields parse, isValid,
     * toLocalMedia and create read or fill.
     */
    public int type;

    public String text;                              //文字内容

    public String filePath;                          //文件地址(可以是本地地址，也可以是网路地址)

    public String comPressFilePath;          //压缩后的地址

    public List<MentionUser> atUserList;           //@人

    public int width;                   //图，视频

    public int height;

    /**
     * Copied to and from localMedia.b; when true, create derives serverKey from the media path.
     */
    public boolean isExistInServer;        // 是否已经在服务器上存在了

    public long fileSize;

    public String videoThumb;           // 视频压缩图

    public int videoCoverType;          // 视频封面类型

    public boolean usedToCoverForGroup; //当做圈子封面

    public boolean usedToCoverForLong;// 当做长贴封面

    public long duration;               //时长

    public String serverKey;        //远程地址

    public String baseUrl;

    public String coverKey;         //封面key

    public String videoId;          // 远程存储的视频Id

    /**
     * Writes most fields to LogUtil between marker lines, tagged with the caller's index;
     * atUserList, fileSize and the two cover flags are not printed.
     */
    public void log(int index) {
        LogUtil.log("-------------------------->");
        LogUtil.log("index            : " + index);
        LogUtil.log("type             : " + type);
        LogUtil.log("text             : " + text);
        LogUtil.log("filePath         : " + filePath);
        LogUtil.log("comPressFilePath : " + comPressFilePath);
        LogUtil.log("width            : " + width);
        LogUtil.log("height           : " + height);
        LogUtil.log("videoThumb            : " + videoThumb);
        LogUtil.log("videoCoverType            : " + videoCoverType);
        LogUtil.log("duration         : " + duration);
        LogUtil.log("serverKey        : " + serverKey);
        LogUtil.log("baseUrl          : " + baseUrl);
        LogUtil.log("coverKey         : " + coverKey);
        LogUtil.log("videoId          : " + videoId);
        LogUtil.log("isExistInServer  : " + isExistInServer);
        LogUtil.log("<--------------------------");
    }

    /**
     * Text blocks send text as content; picture, animation and audio send serverKey; video sends
     * serverKey plus videoId and cover type; any other type leaves content unset. Duration,
     * coverKey as thumb URL, width and height are copied for every type, so a text block still
     * carries zero dimensions.
     */
    public AddPostContentItemBody parse() {
        AddPostContentItemBody addPostContentItemBody = new AddPostContentItemBody();
        addPostContentItemBody.setType(this.type);
        if (this.type == PostContentType.TEXT.type) {
            addPostContentItemBody.setContent(this.text);
        } else if (this.type == PostContentType.PIC.type
                || this.type == PostContentType.ANIMATION.type
                || this.type == PostContentType.AUDIO.type) {
            addPostContentItemBody.setContent(this.serverKey);
        } else if (this.type == PostContentType.VIDEO.type) {
            addPostContentItemBody.setContent(this.serverKey);
            addPostContentItemBody.setVideoId(this.videoId);
            addPostContentItemBody.setVideoCoverType(videoCoverType);
        }
        addPostContentItemBody.setDuration(this.duration);
        addPostContentItemBody.setThumbUrl(this.coverKey);
        addPostContentItemBody.setWidth(this.width);
        addPostContentItemBody.setHeight(this.height);
        return addPostContentItemBody;
    }

    /**
     * Text needs non-empty text, and a media block needs either a local filePath or a serverKey,
     * so a media item counts as valid before it has a server key. Any other type returns false.
     */
    public boolean isValid() {
        boolean result = false;
        if (this.type == PostContentType.TEXT.type) {
            if (!TextUtils.isEmpty(text)) {
                result = true;
            }
        } else if (this.type == PostContentType.PIC.type
                || this.type == PostContentType.ANIMATION.type
                || this.type == PostContentType.VIDEO.type
                || this.type == PostContentType.AUDIO.type) {
            if (!TextUtils.isEmpty(filePath) || !TextUtils.isEmpty(serverKey)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Media type is set to 1 for picture and animation, 2 for video and 3 for audio; other types
     * get only the two values set after the branches.
     */
    public LocalMedia toLocalMedia() {
        LocalMedia localMedia = new LocalMedia();
        if (this.type == PostContentType.PIC.type || this.type == PostContentType.ANIMATION.type) {
            localMedia.setMediaType(1);
            localMedia.setSize(fileSize);
            if (TextUtils.isEmpty(serverKey)) {
                localMedia.setPath(filePath);
            } else {
                if (serverKey.startsWith("http")) {
                    localMedia.setPath(serverKey);
                } else {
                    localMedia.setPath(filePath);
                }
            }
            localMedia.setCompressPath(comPressFilePath);
            localMedia.setWidth(width);
            localMedia.setHeight(height);
            // The MIME type follows the block type rather than the file, so an animation is marked
            // image/gif and a picture image/jpeg.
            if (this.type == PostContentType.ANIMATION.type) {
                localMedia.setMimeType("image/gif");
            } else {
                localMedia.setMimeType("image/jpeg");
            }
        } else if (this.type == PostContentType.VIDEO.type) {
            localMedia.setMediaType(2);
            localMedia.setSize(fileSize);
            localMedia.setPath(filePath);
            localMedia.setWidth(width);
            localMedia.setHeight(height);
            localMedia.setCompressPath(comPressFilePath);
            localMedia.setDuration(duration);
            localMedia.c = this.videoId;
            localMedia.setVideoThumb(videoThumb);
            localMedia.setVideoCoverType(videoCoverType);
        } else if (this.type == PostContentType.AUDIO.type) {
            localMedia.setMediaType(3);
            localMedia.setSize(fileSize);
            localMedia.setPath(filePath);
            localMedia.setDuration(duration);
        }
        // Set for every type, text included, after the type-specific branch.
        localMedia.b = this.isExistInServer;
        localMedia.setUsedToCoverForGroup(this.usedToCoverForGroup);
        return localMedia;
    }

    /**
     * Reads none of this instance's fields and returns a new model; with a null localMedia only
     * type is set. text, atUserList, coverKey, baseUrl and usedToCoverForLong are never filled
     * here.
     */
    public RichDataModel create(int type, LocalMedia localMedia) {

        RichDataModel richDataModel = new RichDataModel();
        richDataModel.type = type;

        if (localMedia == null) return richDataModel;
        richDataModel.isExistInServer = localMedia.b;
        richDataModel.duration = localMedia.getDuration();
        richDataModel.filePath = localMedia.getPath();
        richDataModel.comPressFilePath = localMedia.getCompressPath();
        richDataModel.width = localMedia.getWidth();
        richDataModel.height = localMedia.getHeight();
        richDataModel.fileSize = localMedia.getSize();
        richDataModel.videoThumb = localMedia.getVideoThumb();
        richDataModel.videoCoverType = localMedia.getVideoCoverType();
        richDataModel.usedToCoverForGroup = localMedia.isUsedToCoverForGroup();

        // Only media already on the server get a serverKey; otherwise serverKey stays null and
        // isValid relies on filePath.
        if (localMedia.b) {
            richDataModel.videoId = localMedia.c;

            if (type == PostContentType.PIC.type
                    || type == PostContentType.ANIMATION.type
                    || type == PostContentType.AUDIO.type) {
                try {
                    URL url = new URL(localMedia.getPath());
                    String path = url.getPath();
                    if (TextUtils.isEmpty(path)) {
                        richDataModel.serverKey = localMedia.getPath();
                    } else {
                        if (path.startsWith("/")) {
                            richDataModel.serverKey = path.substring(1, path.length());
                        } else {
                            richDataModel.serverKey = path;
                        }
                    }
                } catch (MalformedURLException e) {
                    richDataModel.serverKey = localMedia.getPath();
                }
            } else if (type == PostContentType.VIDEO.type) {
                // Video keeps the full path as serverKey, unlike the other media types.
                richDataModel.serverKey = localMedia.getPath();
                richDataModel.videoThumb = localMedia.getVideoThumb();
            }
        }

        return richDataModel;
    }
}
