/*
 * Mutable settings for one comment input style: hint texts, length and line limits, send label,
 * colors, icons and opaque extra data. Each setter returns this, so a style can be built in one
 * chained expression. Identity is the numeric id alone, used by both equals and hashCode, and
 * EditCommentPresenterImpl passes getExtra to the StyleProcessor on send.
 */
package com.cyvetec.comic.library.model.kkcomment.edit;

import android.graphics.Color;
import android.text.TextUtils;

import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.client.comment.api.R;

public final class EditStyleInfo {
    /**
     * Sole identity key: two infos with the same id are equal even if every other field differs.
     */
    private int id;
    private int inputType;
    private int minLength;
    private String hint;
    private int textLimit;
    private String text;
    private String subHint;
    private int rightIconRes;
    private String rightText;
    /**
     * Opaque here: stored and returned as given, then handed to StyleProcessor.process by the
     * comment presenter.
     */
    private Object extra;
    private String title;
    private String subtitle;
    private RightIconClickListener rightIconListener;
    /**
     * Integer.MAX_VALUE means no upper bound until setMaxLength runs. minLength starts at 0.
     */
    private int maxLength = Integer.MAX_VALUE;
    /**
     * Left null here; getSendText fills it from a string resource on first read.
     */
    private String sendText;
    /**
     * enabled starts true, while keepInput and lockInput start false.
     */
    private boolean enabled = true;
    private boolean keepInput = false;
    private boolean lockInput = false;
    /**
     * Parsed from "#999999" for each new instance and kept until setTextColor replaces it.
     */
    private int textColor = Color.parseColor("#999999");
    private int mediaCount;
    private int loginLevel;
    private int editIconRes;
    private boolean showAte;
    /**
     * Typed Object, so any preprocessor form is accepted and returned unchanged.
     */
    private Object imagePreprocessors;
    /**
     * The tip texts stay null until their setters run. Their getters have no fallback, unlike
     * getSendText.
     */
    private String overLengthTip;
    private String overLinesTip;
    private String emptyContentTip;
    private boolean emptyContentAllowed;
    /**
     * No line limit by default.
     */
    private int maxLines = Integer.MAX_VALUE;

    public int getId() {
        return id;
    }

    public int getInputType() {
        return inputType;
    }

    public EditStyleInfo setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    public int getMinLength() {
        return minLength;
    }

    /**
     * Nothing ties minLength to maxLength or textLimit; a minimum above the maximum is stored as
     * given.
     */
    public EditStyleInfo setMinLength(int minLength) {
        this.minLength = minLength;
        return this;
    }

    public String getHint() {
        return hint;
    }

    public EditStyleInfo setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public int getTextLimit() {
        return textLimit;
    }

    public EditStyleInfo setTextLimit(int textLimit) {
        this.textLimit = textLimit;
        return this;
    }

    public String getText() {
        return text;
    }

    public EditStyleInfo setText(String text) {
        this.text = text;
        return this;
    }

    public String getSubHint() {
        return subHint;
    }

    public EditStyleInfo setSubHint(String subHint) {
        this.subHint = subHint;
        return this;
    }

    public int getRightIconRes() {
        return rightIconRes;
    }

    public EditStyleInfo setRightIconRes(int rightIconRes) {
        this.rightIconRes = rightIconRes;
        return this;
    }

    public String getRightText() {
        return rightText;
    }

    public EditStyleInfo setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    /**
     * Changing the id of an info already used as a HashSet element or HashMap key changes its
     * hash, so later lookups for it fail.
     */
    public EditStyleInfo setId(int id) {
        this.id = id;
        return this;
    }

    public Object getExtra() {
        return extra;
    }

    public EditStyleInfo setExtra(Object extra) {
        this.extra = extra;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false. Because the class is final,
        // no subclass can change this comparison.
        if (!(o instanceof EditStyleInfo)) return false;
        return ((EditStyleInfo) o).getId() == id;
    }

    @Override
    public int hashCode() {
        // Returning id keeps hashCode consistent with equals: equal ids always give equal hashes.
        return id;
    }

    public String getTitle() {
        return title;
    }

    public EditStyleInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public RightIconClickListener getRightIconListener() {
        return rightIconListener;
    }

    public EditStyleInfo setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public EditStyleInfo setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public String getSendText() {
        // An empty string triggers the default just as null does, and the default is then cached.
        // For example, after setSendText("") the next read stores and returns the comment_send
        // string.
        if (TextUtils.isEmpty(sendText)){
            sendText = UIUtil.getStringById(R.string.comment_send);
        }
        return sendText;
    }

    public EditStyleInfo setSendText(String sendText) {
        this.sendText = sendText;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLockInput() {
        return lockInput;
    }

    public int getTextColor() {
        return textColor;
    }

    public EditStyleInfo setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public EditStyleInfo setKeepInput(boolean keepInput) {
        this.keepInput = keepInput;
        return this;
    }

    public int getMediaCount() {
        return mediaCount;
    }

    public EditStyleInfo setMediaCount(int mediaCount) {
        this.mediaCount = mediaCount;
        return this;
    }

    public int getLoginLevel() {
        return loginLevel;
    }

    public EditStyleInfo setLoginLevel(int loginLevel) {
        this.loginLevel = loginLevel;
        return this;
    }

    public int getEditIconRes() {
        return editIconRes;
    }

    public EditStyleInfo setEditIconRes(int editIconRes) {
        this.editIconRes = editIconRes;
        return this;
    }

    public boolean isShowAte() {
        return showAte;
    }

    public EditStyleInfo setShowAte(boolean showAte) {
        this.showAte = showAte;
        return this;
    }

    public Object getImagePreprocessors() {
        return imagePreprocessors;
    }

    public EditStyleInfo setImagePreprocessors(Object imagePreprocessors) {
        this.imagePreprocessors = imagePreprocessors;
        return this;
    }

    public String getOverLengthTip() {
        return overLengthTip;
    }

    public EditStyleInfo setOverLengthTip(String overLengthTip) {
        this.overLengthTip = overLengthTip;
        return this;
    }

    public String getOverLinesTip() {
        return overLinesTip;
    }

    public EditStyleInfo setOverLinesTip(String overLinesTip) {
        this.overLinesTip = overLinesTip;
        return this;
    }

    public String getEmptyContentTip() {
        return emptyContentTip;
    }

    public EditStyleInfo setEmptyContentTip(String emptyContentTip) {
        this.emptyContentTip = emptyContentTip;
        return this;
    }

    public boolean isEmptyContentAllowed() {
        return emptyContentAllowed;
    }

    public EditStyleInfo setEmptyContentAllowed(boolean emptyContentAllowed) {
        this.emptyContentAllowed = emptyContentAllowed;
        return this;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public EditStyleInfo setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        return this;
    }

    /**
     * Callback type returned by getRightIconListener; it receives an EditStyleInfo.
     */
    public interface RightIconClickListener {
        void onRightIconClick(EditStyleInfo info);
    }
}
