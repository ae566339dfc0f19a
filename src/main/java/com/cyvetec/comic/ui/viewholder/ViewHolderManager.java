/*
 * Builds the list-row holder for a given view type. A creator registered in the static creators
 * map is tried first. If none is registered, or it returns null, a switch over the built-in
 * ViewHolderType values constructs the matching holder. The built-in path may also attach a
 * control label, while the registered path only sets the adapter.
 */
package com.cyvetec.comic.ui.viewholder;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.cyvetec.constant.ViewHolderType;
import com.cyvetec.library.libraryrecycler.commonlist.BaseViewHolder;
import com.cyvetec.library.libraryrecycler.commonlist.ICommonListAdapter;
import com.cyvetec.library.libraryrecycler.commonlist.IKKViewHolderCreate;
import com.cyvetec.library.libraryrecycler.commonlist.IKKViewHolderType;
import com.cyvetec.pay.member.personaldressup.viewholder.DressUpItemViewHolder;
import com.cyvetec.pay.member.ui.viewholder.GiftAssignRecordViewHolder;
import com.cyvetec.pay.member.ui.viewholder.MemberRecordViewHolder;

import java.util.HashMap;

public class ViewHolderManager {

    /**
     * Shared, mutable registry keyed by view type. An entry here takes precedence over the switch
     * below for that type, and any code can add to it.
     */
    public static HashMap<IKKViewHolderType, IKKViewHolderCreate> creators = new HashMap<>();

    public static BaseViewHolder createViewHolder(IKKViewHolderType type, ICommonListAdapter adapter, ViewGroup parent, String controlLabel) {
        IKKViewHolderCreate myCreator = creators.get(type);
        if (myCreator != null) {
            BaseViewHolder baseViewHolder = myCreator.createViewHolder(parent);
            // A null result from a registered creator is not final, so control falls through to
            // the built-in switch.
            if (baseViewHolder != null) {
                baseViewHolder.setAdapter(adapter);
                return baseViewHolder;
            }
        }
        BaseViewHolder holder = null;
        // When no registered creator produced a holder, type must be a ViewHolderType. Any other
        // IKKViewHolderType implementation throws ClassCastException at this cast.
        switch ((ViewHolderType) type) {
            case PayedTopic:
                holder = new PayedTopicViewHolder(parent);
                // Only the two topic holders receive the adapter. PayedTopicViewHolder uses it to
                // detect the last row.
                holder.setAdapter(adapter);
                break;
            case AutoPayTopic:
                holder = new AutoPayTopicViewHolder(parent);
                holder.setAdapter(adapter);
                break;
            case RechargeRecord:
                holder = new RechargeRecordViewHolder(parent);
                break;
            case ConsumeRecord:
                holder = new ConsumeRecordViewHolder(parent);
                break;
            case MemberRecord:
                holder = new MemberRecordViewHolder(parent);
                break;
            case MEMBER_GIFT_ASSIGN_RECORD:
                holder = new GiftAssignRecordViewHolder(parent);
                break;
            case DRESS_UP_NAME_PLATE:
                holder = new DressUpItemViewHolder.NamePlateVH(parent);
                break;
            case DRESS_UP_SKIN:
                holder = new DressUpItemViewHolder.SkinVH(parent);
                break;
        }
        // Types without a case in the switch return null to the caller.
        if(holder == null ){
            return null;
        }
        // The label is applied unless it equals the one-character placeholder literal, the same
        // default RecDataReportUtils returns for missing fields. Passing that literal leaves the
        // holder's label unset.
        if (!TextUtils.equals("\u65e0", controlLabel)) {
            holder.setControlLabel(controlLabel);
        }
        return holder;
    }
}
