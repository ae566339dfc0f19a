/*
 * Lays out a RecyclerView as up to two sections, each a header row followed by its topic rows:
 * first topics (the VIP section), then subTopics. getItemCount, getItemViewType, getTopic and
 * getSubTopic share one position scheme in which a section, header included, takes rows only when
 * its list is non-empty. setData replaces all state; appendData adds to both lists and overwrites
 * the titles, time and button flag. Binding the fourth row from the end calls the
 * OnLoadMoreListener with getLoadMorePosition.
 */
package com.cyvetec.pay.member.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.client.library.pay.R;
import com.cyvetec.comic.launch.LaunchTopicList;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.ui.holder.ViewHolderUtils;
import com.cyvetec.pay.member.ui.viewholder.MemberTopicItemViewHolder;
import com.cyvetec.pay.member.ui.viewholder.MemberVipHeaderHolder;

import java.util.ArrayList;
import java.util.List;

public class MemberTopicListAdapter extends RecyclerView.Adapter {
    /**
     * Both header types use the same holder class and layout, as do both topic types; the type
     * value is passed to bind so each holder can tell the sections apart.
     */
    private static final int TYPE_VIP_HEADER = 1;
    private static final int TYPE_VIP_TOPIC = 2;
    private static final int TYPE_NO_VIP_HEADER = 3;
    private static final int TYPE_NO_VIP_TOPIC = 4;

    private String entityTitle;
    private String subtitle;
    private List<Topic> topics;
    private List<Topic> subTopics;
    private boolean isVip;
    private long serverTime;
    private RecyclerViewImpHelper impHelper;
    private LaunchTopicList launchTopicList;
    /**
     * True until setData or appendData supplies the server's value.
     */
    private boolean btnShow = true;

    private Context context;

    public MemberTopicListAdapter(Context context) {
        this.context = context;
    }

    public OnLoadMoreListener loadMoreListener;

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setImpHelper(RecyclerViewImpHelper impHelper) {
        this.impHelper = impHelper;
    }

    public void setLaunchTopicList(LaunchTopicList launchTopicList) {
        this.launchTopicList = launchTopicList;
    }

    /**
     * Keeps the given lists themselves, not copies, so a later appendData adds into those same
     * list objects.
     */
    public void setData(String entityTitle, String subtitle, List<Topic> topicList, List<Topic> subTopicList, boolean isVip, long serverTime, boolean btnShow) {
        this.topics = topicList;
        this.subTopics = subTopicList;
        this.isVip = isVip;
        this.serverTime = serverTime;
        this.entityTitle = entityTitle;
        this.subtitle = subtitle;
        this.btnShow = btnShow;
        notifyDataSetChanged();
    }

    /**
     * Null lists are created first so a page can still be appended after setData stored null;
     * empty incoming lists add nothing, and dueDate overwrites serverTime.
     */
    public void appendData(String entityTitle, String subTitle, List<Topic> topicList, List<Topic> subTopicList, long dueDate, boolean isBtnShow) {
        if (this.topics == null) {
            this.topics = new ArrayList<>();
        }
        if (this.subTopics == null) {
            this.subTopics = new ArrayList<>();
        }
        if (!Utility.isEmpty(topicList)) {
            this.topics.addAll(topicList);
        }
        if (!Utility.isEmpty(subTopicList)) {
            this.subTopics.addAll(subTopicList);
        }
        this.serverTime = dueDate;
        this.entityTitle = entityTitle;
        this.subtitle = subTitle;
        this.btnShow = isBtnShow;
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // Example with 3 topics and 2 sub-topics: position 0 is the VIP header, 1 to 3 are VIP
        // topics, 4 is the second header and 5 to 6 are sub-topics.
        if (Utility.isEmpty(topics)) {
            //只有非vip专区的课程和header
            return position == 0 ? TYPE_NO_VIP_HEADER : TYPE_NO_VIP_TOPIC;
        }

        //vip专区header
        if (position == 0) {
            return TYPE_VIP_HEADER;
            //vip专区课程
        } else if (position <= topics.size()) {
            return TYPE_VIP_TOPIC;
            //非vip专区header
        } else if (position == topics.size() + 1) {
            return TYPE_NO_VIP_HEADER;
            //非vip专区课程
        } else {
            return TYPE_NO_VIP_TOPIC;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_VIP_HEADER:
                return new MemberVipHeaderHolder(ViewHolderUtils.inflate(parent, R.layout.listitem_member_header));
            case TYPE_VIP_TOPIC:
                return new MemberTopicItemViewHolder(ViewHolderUtils.inflate(parent, R.layout.listitem_fav_member_topic));
            case TYPE_NO_VIP_HEADER:
                return new MemberVipHeaderHolder(ViewHolderUtils.inflate(parent, R.layout.listitem_member_header));
            case TYPE_NO_VIP_TOPIC:
                return new MemberTopicItemViewHolder(ViewHolderUtils.inflate(parent, R.layout.listitem_fav_member_topic));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the position, so the cast always matches the holder
        // created for that type.
        switch (getItemViewType(position)) {
            case TYPE_VIP_HEADER:
                ((MemberVipHeaderHolder) holder).bind(entityTitle, TYPE_VIP_HEADER, isVip, this.btnShow);
                break;
            case TYPE_VIP_TOPIC:
                ((MemberTopicItemViewHolder) holder).bind(getTopic(position), impHelper, position, launchTopicList, TYPE_VIP_TOPIC, serverTime);
                break;
            case TYPE_NO_VIP_HEADER:
                ((MemberVipHeaderHolder) holder).bind(subtitle, TYPE_NO_VIP_HEADER, isVip, this.btnShow);
                break;
            case TYPE_NO_VIP_TOPIC:
                ((MemberTopicItemViewHolder) holder).bind(getSubTopic(position), impHelper, position, launchTopicList, TYPE_NO_VIP_TOPIC, serverTime);
                break;
        }
        // With 10 topics and 5 sub-topics the count is 17, so binding position 13 fires this; it
        // fires again whenever that row is bound again, and never when the list has fewer than
        // four rows.
        if (position == getItemCount() - 4) {
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore(getLoadMorePosition());
            }
        }
    }

    /**
     * Item count minus one header per non-empty section, i.e. the number of topic rows; in the
     * example above 17 - 2 = 15.
     */
    private int getLoadMorePosition() {
        int count = 0;
        if (!Utility.isEmpty(topics)) {
            count++;
        }
        if (!Utility.isEmpty(subTopics)) {
            count++;
        }
        return getItemCount() - count;
    }

    /**
     * Position 1 maps to index 0 because the VIP header occupies position 0.
     */
    public Topic getTopic(int position) {
        return Utility.getOrNull(topics, position - 1);
    }

    /**
     * Without VIP topics only the second header comes first; otherwise the VIP header, all topics
     * and the second header do. With 3 topics, position 5 gives 5 - 2 - 3 = index 0.
     */
    public Topic getSubTopic(int position) {
        if (Utility.isEmpty(topics)) {
            return Utility.getOrNull(subTopics, position - 1);
        }
        return Utility.getOrNull(subTopics, position - 2 - Utility.size(topics));
    }

    /**
     * Each non-empty list adds its rows plus one header; with both lists empty or null the count
     * is 0.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (!Utility.isEmpty(topics)) {
            count += topics.size() + 1;
        }
        if (!Utility.isEmpty(subTopics)) {
            count += subTopics.size() + 1;
        }
        return count;
    }

    /**
     * Receives the number of topic rows (headers excluded) from getLoadMorePosition.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(int position);
    }

}
