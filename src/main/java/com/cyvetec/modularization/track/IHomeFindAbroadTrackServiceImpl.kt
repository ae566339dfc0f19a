/*
 * Tracking for card lists on RecomHome and for topics and tags on TypeHome. Card methods take
 * CurBlock from the card's identity or id through resolveCardBlockName, and resolveListBlockName
 * reads only a list's first card. Each method fills view fields with
 * DordeRoFillDataManager.trackData, then sends one or more events: a DordeRo click or exposure, a
 * content exposure with the model, or a Sensor-only CurrentImpTimes through KKTracker.
 * onClickTrack is the generic path, where the caller supplies every field.
 */
package com.cyvetec.modularization.track

import android.content.Context
import android.view.View

import com.cyvetec.comic.business.find.recmd2.ICardViewModel
import com.cyvetec.comic.business.find.recmd2.adapter.CardListItem
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.rest.model.Topic
import com.cyvetec.library.client.homefind.api.provider.other.IHomeFindAbroadTrackService
import com.cyvetec.library.tracker.KKTracker

import dordero.asia.fareast.tracker.common.manager.DordeRoClickTracker
import dordero.asia.fareast.tracker.common.manager.DordeRoContentTracker
import dordero.asia.fareast.tracker.common.manager.DordeRoFillDataManager

class IHomeFindAbroadTrackServiceImpl : IHomeFindAbroadTrackService {
    override fun init(context: Context?) {
    }

    /**
     * Returns "" for a null model. For example, identity "banner" gives "banner", while identity "
     * " with id 42 gives "42". When the inner cardViewModel is null, the string template yields
     * the text "null".
     */
    private fun resolveCardBlockName(model: CardViewModel?): String {
        // A null identity falls back to the id below.
        model ?: return ""
        // Use the identity, or the id when the identity is empty or blank
        return model.cardViewModel?.identity?.let { if (it.isNotEmpty() && it.isNotBlank()) it else "${model.cardViewModel?.id}" }
            ?: "${model.cardViewModel?.id}"
    }

    /**
     * A null item, a null or empty cardList, or a null first element all give "". Otherwise only
     * the first card's block name is used, whatever the other cards hold.
     */
    private fun resolveListBlockName(item: CardListItem?): String {
        item ?: return ""
        return item.cardList?.let { if (it.size > 0) resolveCardBlockName(it[0]?.cardViewModel) else ""}?: ""
    }

    /**
     * Exposure of a list card, with fixed EleSign More and the card's slot in BlockPos.
     */
    override fun trackCardItemShow(targetView: View?, cardPosition: Int, item: CardListItem?) {
        DordeRoFillDataManager.trackData(targetView, "CurBlock", resolveListBlockName(item))
        DordeRoFillDataManager.trackData(targetView, "BlockPos", cardPosition)
        DordeRoFillDataManager.trackData(targetView, "EleSign", "More")
        DordeRoClickTracker.trackExposure(targetView)
    }

    /**
     * Sends two events for the same fields: a DordeRo exposure and a Sensor-only CurrentImpTimes.
     * dataPosition fills both EleSign and ContentPos, and the inner card's id becomes ContentID.
     */
    override fun trackCardShow(targetView: View?, cardPosition: Int, model: ICardViewModel?, dataPosition: Int) {
        DordeRoFillDataManager.trackData(targetView, "CurBlock", resolveCardBlockName(model?.cardViewModel))
        DordeRoFillDataManager.trackData(targetView, "BlockPos", cardPosition)
        DordeRoFillDataManager.trackData(targetView, "EleSign", dataPosition)
        DordeRoFillDataManager.trackData(targetView, "ContentType", "Topic")
        DordeRoFillDataManager.trackData(targetView, "ContentID", model?.cardViewModel?.id)
        DordeRoFillDataManager.trackData(targetView, "ActiveType", "TopicClick")
        DordeRoFillDataManager.trackData(targetView, "ContentPos", dataPosition)
        DordeRoFillDataManager.trackData(targetView, "CurPage", "RecomHome")
        DordeRoClickTracker.trackExposure(targetView)
        KKTracker.with(targetView).eventName("CurrentImpTimes").toHoradric(false).toSensor(true).track()
    }

    /**
     * Fills only CurBlock and BlockPos, then sends CurrentImpTimes through KKTracker instead of a
     * DordeRo click.
     */
    override fun trackCardItemClick(targetView: View?, cardPosition: Int, item: CardListItem?) {
        DordeRoFillDataManager.trackData(targetView, "CurBlock", resolveListBlockName(item))
        DordeRoFillDataManager.trackData(targetView, "BlockPos", cardPosition)
        KKTracker.with(targetView).eventName("CurrentImpTimes").toHoradric(false).toSensor(true).track()
    }

    /**
     * EleSign takes the card's title, and CurBlock comes from the card passed in directly, not
     * from an inner model.
     */
    override fun trackCardClick(targetView: View, cardPosition: Int, model: CardViewModel) {
        DordeRoFillDataManager.trackData(targetView, "CurBlock", resolveCardBlockName(model))
        DordeRoFillDataManager.trackData(targetView, "BlockPos", cardPosition)
        DordeRoFillDataManager.trackData(targetView, "EleSign", model?.title)
        DordeRoClickTracker.trackClick(targetView)
    }

    /**
     * Each nullable string is written only when non-null, so a caller can leave a field out by
     * passing null. ContentID and ContentPos are always written; for example, itemId 0 and dataPos
     * 0 are sent as 0.
     */
    override fun onClickTrack(targetView: View?, curBlock: String?, blockPos: String?, activeType: String?, eleSign: String?, contentType: String?, itemId: Long, dataPos: Int, curPage: String?) {
        curBlock?.let {DordeRoFillDataManager.trackData(targetView, "CurBlock", it) }
        eleSign?.let { DordeRoFillDataManager.trackData(targetView, "EleSign", it) }
        activeType?.let { DordeRoFillDataManager.trackData(targetView, "ActiveType", it) }
        contentType?.let { DordeRoFillDataManager.trackData(targetView, "ContentType", it) }
        blockPos?.let { DordeRoFillDataManager.trackData(targetView, "BlockPos", it) }
        curPage?.let { DordeRoFillDataManager.trackData(targetView, "CurPage", curPage) }
        DordeRoFillDataManager.trackData(targetView, "ContentID", itemId)
        DordeRoFillDataManager.trackData(targetView, "ContentPos", dataPos)
        DordeRoClickTracker.trackClick(targetView)
    }

    /**
     * Unlike trackCardShow, ContentType is Pic, and after the exposure the card model itself goes
     * to the content tracker.
     */
    override fun trackCardExposure(targetView: View?, cardPosition: Int, item: CardViewModel?, dataPosition: Int) {
        DordeRoFillDataManager.trackData(targetView, "CurBlock", resolveCardBlockName(item?.cardViewModel))
        DordeRoFillDataManager.trackData(targetView, "BlockPos", cardPosition)
        DordeRoFillDataManager.trackData(targetView, "EleSign", dataPosition)
        DordeRoFillDataManager.trackData(targetView, "ContentType", "Pic")
        DordeRoFillDataManager.trackData(targetView, "ContentID", item?.cardViewModel?.id)
        DordeRoFillDataManager.trackData(targetView, "ContentPos", dataPosition)
        DordeRoClickTracker.trackExposure(targetView)
        DordeRoContentTracker.trackContentExposure(targetView, item)
    }

    /**
     * Here BlockPos takes dataPosition. No click or exposure event is sent, only the content
     * tracker call with the item.
     */
    override fun trackCardAction(targetView: View?, item: ICardViewModel?, dataPosition: Int) {
        DordeRoFillDataManager.trackData(targetView, "CurBlock", resolveCardBlockName(item?.cardViewModel))
        DordeRoFillDataManager.trackData(targetView, "BlockPos", dataPosition)
        DordeRoContentTracker.trackContentExposure(targetView, item)
    }

    /**
     * Tag page entry: CurBlock TypeHome and the tag id as EleSign, sent as a click.
     */
    override fun trackTopicView(targetView: View?, tagId: Long) {
        DordeRoFillDataManager.trackData(targetView, "CurBlock", "TypeHome")
        DordeRoFillDataManager.trackData(targetView, "EleSign", tagId)
        DordeRoClickTracker.trackClick(targetView)
    }

    /**
     * The tag id becomes CurBlock. As in trackCardShow, both a DordeRo exposure and a
     * CurrentImpTimes event are sent.
     */
    override fun trackTopicClick(targetView: View?, tagId: Long, topic: Topic, dataPosition: Int) {
        DordeRoFillDataManager.trackData(targetView, "CurBlock", tagId)
        DordeRoFillDataManager.trackData(targetView, "ActiveType", "TopicClick")
        DordeRoFillDataManager.trackData(targetView, "EleSign", dataPosition)
        DordeRoFillDataManager.trackData(targetView, "ContentType", "Topic")
        DordeRoFillDataManager.trackData(targetView, "ContentID", topic.id)
        DordeRoFillDataManager.trackData(targetView, "ContentPos", dataPosition)
        DordeRoFillDataManager.trackData(targetView, "CurPage", "TypeHome")
        DordeRoClickTracker.trackExposure(targetView)
        KKTracker.with(targetView).eventName("CurrentImpTimes").toHoradric(false).toSensor(true).track()
    }

    /**
     * Sort change on the tag page: tag id as CurBlock, sort name as EleSign, CurPage TypeHome.
     */
    override fun trackTagClick(targetView: View?, tagId: Long, sortName: String) {
        DordeRoFillDataManager.trackData(targetView, "CurBlock", tagId)
        DordeRoFillDataManager.trackData(targetView, "EleSign", sortName)
        DordeRoFillDataManager.trackData(targetView, "CurPage", "TypeHome")
        DordeRoClickTracker.trackClick(targetView)
    }
}
