/*
 * Shows one topic as a category list row and opens its detail page on tap. bindData casts the item
 * payload to a Topic, fills the CategoryView, reports the row to the abroad tracking service when
 * the build-config flag is on, and installs a click listener. That listener logs a content click
 * event and then calls openTopic, which takes one of two navigation routes depending on
 * BuildConfigServiceUtil.isBuildConfigEnabled. The controller held by the base class supplies the
 * category type, gender, page id, page title and activity.
 */
package com.cyvetec.comic.category.view.holder;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.business.tracker.bean.KKContentEvent;
import com.cyvetec.comic.category.listenter.ICategoryAdapterController;
import com.cyvetec.comic.category.widget.CategoryView;
import com.cyvetec.comic.comicdetails.model.SourceData;
import com.cyvetec.comic.librarybusinesscomicbase.tracker.ReadTopicModel;
import com.cyvetec.comic.librarytopicdetailapi.ITopicDetailDataProvider;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.comic.util.BuildConfigServiceUtil;
import com.cyvetec.library.arch.rv.ViewItemData;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.client.homefind.R;
import com.cyvetec.modularization.provider.IKKNavService;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

public class TopicCategoryViewHolder extends BaseCategoryViewHolder implements View.OnClickListener {

    @BindView(R.id.category_view)
    CategoryView categoryView;
    public static final String TAG = "TopicCategoryViewHolder";
    public TopicCategoryViewHolder(View itemView, ICategoryAdapterController controller) {
        super(itemView, controller);
    }

    @Override
    public void bindData(ViewItemData data) {
        // The payload must be a Topic; any other type throws ClassCastException here.
        final Topic topic = (Topic) data.getData();
        // The position is read once at bind time. Both the tracking call and the click handler
        // report this captured value even if the row moves later, and it is -1 when the holder has
        // no adapter position.
        final int position = getAdapterPosition();
        categoryView.updateTopic(topic);
        categoryView.bindData(controller.getCategoryType());
        if (BuildConfigServiceUtil.isBuildConfigEnabled()) {
            BuildConfigServiceUtil.getIAbroadTrackService().trackTopicClick(itemView, controller.getGenderType(), topic, position);
        }
        // A new listener replaces the previous one on every bind, so a recycled row always opens
        // the topic it currently shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When TeenageAspect.isClickAllowed returns true, the tap is dropped before any
                // tracking or navigation.
                if (TeenageAspect.isClickAllowed(view)) {
                    return;
                }
                TrackAspect.onViewClickBefore(view);
                // inItemPos is fixed at 1, while itemPos carries the row position captured at
                // bind.
                new KKContentEvent(System.currentTimeMillis())
                        .topicId(Long.valueOf(topic.id))
                        .topicName(topic.title)
                        .inItemPos(1)
                        .itemPos(position)
                        .topicType()
                        .trackItemClk();
                ReadTopicModel model = ReadTopicModel.create()
                        .triggerPage(TextUtils.isEmpty(controller.getPageTitle()) ? "CategoryPage" : controller.getPageTitle())
                        .triggerOrderNumber(position)
                        .category(controller.getPageId())
                        .topicId(topic.getId())
                        .topicName(topic.getTitle());
                if (topic.getUser() != null) {
                    model.authorId(topic.getUser().getId())
                            .nickName(topic.getUser().getNickname());
                }
                model.genderType(DataCategoryManager.getInstance().getCurrentEditionName());

                //打开漫画详情页
                openTopic(topic);
                TrackAspect.onViewClickAfter(view);
            }
        });
    }

    /**
     * A null topic does nothing. With the build-config flag on, the detail page opens through
     * ITopicDetailDataProvider with the source data. Otherwise the nav service is used with a
     * source string, and the call is skipped when ARouter finds no IKKNavService.
     */
    private void openTopic(Topic topic) {
        if (topic != null) {
            String pageId = controller.getPageId();
            String stringById;
            // The source string is FindCat alone when the page id is null or empty. Otherwise it
            // is built by Utility.concat from FindCat, an underscore and the page id, so page id
            // 12 gives FindCat_12.
            if (!TextUtils.isEmpty(pageId)) {
                stringById = Utility.concat("FindCat", "_", pageId);
            } else {
                stringById = "FindCat";
            }
            SourceData sourceData = SourceData.create()
                    .sourceModule(controller.getPageId());
            if (BuildConfigServiceUtil.isBuildConfigEnabled()) {
                ARouter.getInstance().navigation(ITopicDetailDataProvider.class)
                        .openTopicDetailFromSource(controller.getActivity(),topic,8,sourceData);
            } else {
                IKKNavService ikkNavService = ARouter.getInstance().navigation(IKKNavService.class);
                if (ikkNavService != null) {
                    ikkNavService.openComicWithSource(controller.getActivity(), stringById, sourceData, topic.getId(), -1L);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (TeenageAspect.isClickAllowed(v)) {
            return;
        }
        TrackAspect.onViewClickBefore(v);

        TrackAspect.onViewClickAfter(v);
    }

}
