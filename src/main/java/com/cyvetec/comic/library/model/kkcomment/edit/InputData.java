/*
 * Mutable holder for one comment draft: the text, the presenter's landscape flag, and the
 * comic-comment and anonymous switches.
 */
package com.cyvetec.comic.library.model.kkcomment.edit;

public class InputData {
    /**
     * Set from the isLandscape argument of EditCommentPresenterImpl.send.
     */
    private boolean flag;

    private String content;

    private boolean comicComment;

    private boolean anonymous;

    /**
     * Clears only the text and the flag; comicComment and anonymous survive a reset.
     */
    public void reset(){
        this.content = null;
        this.flag = false;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getContent() {
        // Never returns null: content that is unset or reset reads as an empty string.
        return content == null ? "" : content;
    }

    /** The typed text; same as {@link #getContent()}. */
    public String getText() {
        return getContent();
    }

    public void setComicComment(boolean comicComment) {
        this.comicComment = comicComment;
    }

    public boolean isComicComment() {
        return comicComment;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public boolean isAnonymous() {
        return anonymous;
    }
}
