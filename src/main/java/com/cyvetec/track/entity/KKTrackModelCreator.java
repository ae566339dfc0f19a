/*
 * Turns an EventType constant into a newly built tracking model object, so callers can get the
 * right BaseModel subclass for an event from one switch. The static newInstance helper makes a new
 * creator, calls createModel and casts the result to the caller's expected type, so both entry
 * points end up in the same switch. Most cases pass the constant to the model's constructor. A few
 * also read the current A/B test group from the KKTrackAgent singleton when the model is built,
 * and a few pass no arguments. Constants that have no case leave the result null.
 */
package com.cyvetec.track.entity;

import com.cyvetec.comic.library.history.tracker.ClickReadHistoryAdModel;
import com.cyvetec.comic.library.history.tracker.TriggerDiscountActivityModel;
import com.cyvetec.comic.librarybusinesscomicbase.tracker.ClickButtonModel;
import com.cyvetec.comic.librarybusinesscomicbase.tracker.ReadTopicModel;
import com.cyvetec.library.account.track.entity.LoginSceneModel;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.AliveDurationModel;
import com.cyvetec.library.tracker.entity.BaseModel;
import com.cyvetec.library.tracker.entity.IModelCreator;
import com.cyvetec.library.tracker.entity.OpenDurationModel;
import com.cyvetec.library.tracker.entity.StableStatusModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

@Deprecated
public class KKTrackModelCreator implements IModelCreator {
    /**
     * Makes a new creator, delegates to createModel and casts the BaseModel it returns to the T
     * inferred from the caller's assignment or argument. Because of erasure the cast is unchecked
     * at this point. If the class built for the constant is not assignable to the caller's T, the
     * ClassCastException is raised in the caller where the result is used, not inside this method.
     * A null from an unlisted constant passes through the cast as null.
     */
    @Deprecated
    public static <T extends BaseModel> T newInstance(EventType eventType) {
        // A new creator per call gives the same result as reusing one, because createModel reads
        // no instance state.
        return (T)new KKTrackModelCreator().createModel(eventType);
    }

    /**
     * Dispatches on the constant with one switch, and every listed case builds its model with new.
     * Two calls with the same constant therefore return two distinct objects, and nothing is
     * cached or shared between calls. If eventType is null, the switch throws
     * NullPointerException, as any Java switch on a null enum reference does, before any model is
     * built. The return type is BaseModel, so callers who need the concrete class must cast or go
     * through newInstance.
     */
    @Override
    @Deprecated
    public BaseModel createModel(EventType eventType) {
        // Starts at null because the default branch assigns nothing. Any constant without a case
        // therefore reaches the return with this initial null.
        BaseModel kkTrackModel = null;
        // Every case ends in break, and the shared groups further down rely on stacked case labels
        // with no statements between them. Removing a break after an assignment would fall into
        // the next case and replace the model just built with the next case's object.
        switch (eventType) {
            // AliveDuration, OpenDuration and StableStatus build classes imported from the tracker
            // library's entity package. Most model classes named below have no import, so Java
            // resolves them in this class's own package. Moving this class to another package
            // would require imports for all of them.
            case AliveDuration:
                kkTrackModel = new AliveDurationModel(eventType);
                break;
            case OpenDuration:
                kkTrackModel = new OpenDurationModel(eventType);
                break;
            case StableStatus:
                kkTrackModel = new StableStatusModel(eventType);
                break;
            // ProfileSet and ProfileSetOnce, further down, map to two different classes,
            // ProfileSetModel and ProfileSetOnceModel. They are not a shared group.
            case ProfileSet:
                kkTrackModel = new ProfileSetModel(eventType);
                break;
            case AppInstall:
                kkTrackModel = new AppInstallModel(eventType);
                break;
            case StartApp:
                kkTrackModel = new StartAppModel(eventType);
                break;
            case SignUp:
                kkTrackModel = new SignUpModel(eventType);
                break;
            case Search:
                kkTrackModel = new SearchModel(eventType);
                break;
            // ReadTopicModel is imported from the comic base business tracker package rather than
            // this package. A change to its constructor signature there would break this case.
            case ReadTopic:
                kkTrackModel = new ReadTopicModel(eventType);
                break;
            case ComicBottomRecommendClk:
                kkTrackModel = new ComicBottomRecommendClkModel(eventType);
                break;
            // The first case that passes two arguments: the constant and the A/B test group
            // returned by KKTrackAgent.getInstance().getAbtestGroup(). The group is fetched on
            // each call, right before construction. A model built after the agent's group changes
            // therefore receives the new value, and one built earlier was given the old one.
            case ComicBottomRecommendExposure:
                kkTrackModel = new ComicBottomRecommendExposureModel(eventType, KKTrackAgent
                        .getInstance().getAbtestGroup());
                break;
            case ReadComic:
                kkTrackModel = new ReadComicModel(eventType);
                break;
            case ReadAllComicComments:
                kkTrackModel = new ReadAllComicCommentsModel(eventType);
                break;
            case ReadList:
                kkTrackModel = new ReadListModel(eventType);
                break;
            case ReadOneCategory:
                kkTrackModel = new ReadOneCategoryModel(eventType);
                break;
            case ToastExposure:
                kkTrackModel = new ToastExposureModel(eventType);
                break;
            case ShareComic:
                kkTrackModel = new ShareComicModel(eventType);
                break;
            case FavTopic:
                kkTrackModel = new FavTopicModel(eventType);
                break;
            case RemoveFavTopic:
                kkTrackModel = new RemoveFavTopicModel(eventType);
                break;
            case RevertComics:
                kkTrackModel = new RevertComicsModel(eventType);
                break;
            case ReadVCommunity:
                kkTrackModel = new ReadVCommunityModel(eventType);
                break;
            case RemoveLikeFeed:
                kkTrackModel = new RemoveLikeFeedModel(eventType);
                break;
            case UpdatePush:
                kkTrackModel = new UpdatePushModel(eventType);
                break;
            case BeginAddFeed:
                kkTrackModel = new BeginAddFeedModel(eventType);
                break;
            case EditFeed:
                kkTrackModel = new EditFeedModel(eventType);
                break;
            case AddFeedSuccess:
                kkTrackModel = new AddFeedSuccessModel(eventType);
                break;
            case ClickPushMessage:
                kkTrackModel = new ClickPushMessageModel(eventType);
                break;
            case FavGuidePopup:
                kkTrackModel = new FavGuidePopupModel(eventType);
                break;
            case SaveMode:
                kkTrackModel = new SaveModeModel(eventType);
                break;
            case RemoveReadHistory:
                kkTrackModel = new RemoveReadHistoryModel(eventType);
                break;
            case ReadNotice:
                kkTrackModel = new ReadNoticeModel(eventType);
                break;
            case ClickNotice:
                kkTrackModel = new ClickNoticeModel(eventType);
                break;
            case AddToHomePage:
                kkTrackModel = new AddToHomePageModel(eventType);
                break;
            case AcceleratorResult:
                kkTrackModel = new AcceleratorResultModel(eventType);
                break;
            case SwitchGenderType:
                kkTrackModel = new SwitchGenderTypeModel(eventType);
                break;
            case AndroidUpgrade:
                kkTrackModel = new AndroidUpgradeModel(eventType);
                break;
            case FindPageVisitState:
                kkTrackModel = new FindPageVisitStateModel(eventType);
                break;
            case CarouselExposure:
                kkTrackModel = new CarouselExposureModel(eventType);
                break;
            case TopicIntroductionExposure:
                kkTrackModel = new TopicIntroductionExposureModel(eventType);
                break;
            // HomepageComicExposure reads the A/B test group in the same way as
            // ComicBottomRecommendExposure, once per created model.
            case HomepageComicExposure:
                kkTrackModel = new HomepageComicExposureModel(eventType, KKTrackAgent
                        .getInstance().getAbtestGroup());
                break;
            case ProfileSetOnce:
                kkTrackModel = new ProfileSetOnceModel(eventType);
                break;
            case UserPay:
                kkTrackModel = new UserPayModel(eventType);
                break;
            case ReadPayedTopic:
                kkTrackModel = new ReadPayedTopicModel(eventType);
                break;
            case CancelAutoPay:
                kkTrackModel = new CancelAutoPayModel(eventType);
                break;
            case ClickRechargeButton:
                kkTrackModel = new ClickRechargeButtonModel(eventType);
                break;
            case RechargeResult:
                kkTrackModel = new RechargeResultModel(eventType);
                break;
            case RechargeVoucher:
                kkTrackModel = new RechargeVoucherModel(eventType);
                break;
            case Consume:
                kkTrackModel = new ConsumeModel(eventType);
                break;
            case ClickMergeButton:
                kkTrackModel = new ClickMergeButtonModel(eventType);
                break;
            case NightMode:
                kkTrackModel = new NightModeModel(eventType);
                break;
            // HomeRecomdRecItemImp passes the A/B test group. Its click counterpart, handled in
            // the next case, does not.
            case HomeRecomdRecItemImp:
                kkTrackModel = new HomeRecomdRecItemImpModel(eventType, KKTrackAgent
                        .getInstance().getAbtestGroup());
                break;
            // Maps to RecItemClkModel, whose name drops the HomeRecomd prefix of the constant, and
            // passes only the constant, with no A/B test group. Searching for a class named after
            // the constant will not find it.
            case HomeRecomdRecItemClk:
                kkTrackModel = new RecItemClkModel(eventType);
                break;
            // Three constants share EntranceModel through stacked labels. The only thing that
            // differs between the three constructions is the constant passed in, so the model
            // receives ShowEntrance, ClickEntrance or CloseEntrance as its argument. Adding a
            // fourth entrance event here only needs another label above the assignment.
            case ShowEntrance:
            case ClickEntrance:
            case CloseEntrance:
                kkTrackModel = new EntranceModel(eventType);
                break;
            // ClickButtonModel is imported from the comic base business tracker package, like
            // ReadTopicModel above.
            case ClickButton:
                kkTrackModel = new ClickButtonModel(eventType);
                break;
            case ReadCommentDetailPage:
                kkTrackModel = new ReadCommentDetailPageModel(eventType);
                break;
            case LastDayExposure:
                kkTrackModel = new LastDayExposureModel(eventType);
                break;
            case ClickCouponList:
                kkTrackModel = new ClickCouponListModel(eventType);
                break;
            case GetCoupon:
                kkTrackModel = new GetCouponModel(eventType);
                break;
            case RemoveAutoPaid:
                kkTrackModel = new RemoveAutoPaidModel(eventType);
                break;
            case CreateLivePV:
                kkTrackModel = new CreateLivePVModel(eventType);
                break;
            case CreateLive:
                kkTrackModel = new CreateLiveModel(eventType);
                break;
            case InsertLiveLink:
                kkTrackModel = new InsertLiveLinkModel(eventType);
                break;
            case VoucherListClk:
                kkTrackModel = new VoucherListClkModel(eventType);
                break;
            case Choosepayplatform:
                kkTrackModel = new ChoosepayplatformModel(eventType);
                break;
            case CommunityActivityView:
                kkTrackModel = new CommunityActivityViewModel(eventType);
                break;
            // StartMAA maps to StartNetAccelerateModel. The class name does not follow the
            // constant-plus-Model pattern used by most cases, so a maintainer looking for the
            // class by the constant's name has to look here.
            case StartMAA:
                kkTrackModel = new StartNetAccelerateModel(eventType);
                break;
            case OpenApp:
                kkTrackModel = new OpenAppModel(eventType);
                break;
            case ChangeClk:
                kkTrackModel = new ChangeClkModel(eventType);
                break;
            case SearchCancel:
                kkTrackModel = new SearchCancelModel(eventType);
                break;
            // SearchResultClk maps to SearchResultClickModel, whose name spells out Click where
            // the constant uses Clk.
            case SearchResultClk:
                kkTrackModel = new SearchResultClickModel(eventType);
                break;
            case VisitRedeemCode:
                kkTrackModel = new VisitRedeemCodeModel(eventType);
                break;
            case BonusScenePV:
                kkTrackModel = new BonusScenePVModel(eventType);
                break;
            case BonusSceneBtnClk:
                kkTrackModel = new BonusSceneBtnClkModel(eventType);
                break;
            // VisitMyHomePage has its own model class and is not part of the VisitClickPageModel
            // group that starts in the next case.
            case VisitMyHomePage:
                kkTrackModel = new VisitMyHomePageModel(eventType);
                break;
            // Nine page-visit constants share VisitClickPageModel through stacked labels. Each one
            // passes itself as the argument, so the constant is the only difference between the
            // objects built for, say, VisitMall and VisitCheckIn.
            case VisitHomePage:
            case VisitHomeRecommendPage:
            case VisitMyFavTopicPage:
            case VisitMyFavComicPage:
            case VisitGameCenter:
            case VisitMall:
            case VisitAuthorHomePage:
            case VisitCheckIn:
            case VisitAttentionPage:
                kkTrackModel = new VisitClickPageModel(eventType);
                break;
            // Seven constants share VisitDailyModel: VisitHotToday, VisitHotYesterday and
            // VisitHotToday_2 through _6, each passing itself as the argument. VisitCheckInSuccess
            // below is not in either shared group; it has its own class.
            case VisitHotToday:
            case VisitHotYesterday:
            case VisitHotToday_2:
            case VisitHotToday_3:
            case VisitHotToday_4:
            case VisitHotToday_5:
            case VisitHotToday_6:
                kkTrackModel = new VisitDailyModel(eventType);
                break;
            case VisitFindPage:
                kkTrackModel = new VisitFindPageModel(eventType);
                break;
            case VisitCard:
                kkTrackModel = new VisitCardModel(eventType);
                break;
            // VisitReadHistoryPage maps to VisitHistoryPageModel, whose name leaves out Read.
            case VisitReadHistoryPage:
                kkTrackModel = new VisitHistoryPageModel(eventType);
                break;
            case VisitCheckInSuccess:
                kkTrackModel = new VisitCheckInSuccessModel(eventType);
                break;
            case VisitDynamicEntrance:
                kkTrackModel = new VisitDynamicEntranceModel(eventType);
                break;
            case PushMsgClk:
                kkTrackModel = new PushMsgClkModel(eventType);
                break;
            case FollowUser:
                kkTrackModel = new FollowUserModel(eventType);
                break;
            case RemoveFollowUser:
                kkTrackModel = new RemoveFollowUserModel(eventType);
                break;
            case BeginAddPost:
                kkTrackModel = new BeginAddPostModel(eventType);
                break;
            case VisitLabelPage:
                kkTrackModel = new VisitLabelPageModel(eventType);
                break;
            case RemoveEditPost:
                kkTrackModel = new RemoveEditPostModel(eventType);
                break;
            case ContentSavedToAlbum:
                kkTrackModel = new ContentSavedToAlbumModel(eventType);
                break;
            case VisitPostPage:
                kkTrackModel = new VisitPostPageModel(eventType);
                break;
            case AddPostReply:
                kkTrackModel = new AddPostReplyModel(eventType);
                break;
            case PostPageClick:
                kkTrackModel = new PostPageClickModel(eventType);
                break;
            case VisitWorldPage:
                kkTrackModel = new VisitWorldPageModel(eventType);
                break;
            case LabelPageClick:
                kkTrackModel = new LabelPageClickModel(eventType);
                break;
            case WorldPageClick:
                kkTrackModel = new WorldPageClickModel(eventType);
                break;
            case GameCenterDuration:
                kkTrackModel = new GameCenterDurationModel(eventType);
                break;
            case ShareCard:
                kkTrackModel = new ShareCardModel(eventType);
                break;
            case ScreenShot:
                kkTrackModel = new ScreenShotModel(eventType);
                break;
            case UserPageClick:
                kkTrackModel = new UserPageClickModel(eventType);
                break;
            case VisitUserPage:
                kkTrackModel = new VisitUserPageModel(eventType);
                break;
            case CommunityConLike:
                kkTrackModel = new CommunityConLikeModel(eventType);
                break;
            case CommunityConDislike:
                kkTrackModel = new CommunityConDislikeModel(eventType);
                break;
            case ReplyToPostReply:
                kkTrackModel = new ReplyToPostReplyModel(eventType);
                break;
            case Like:
                kkTrackModel = new LikeModel(eventType);
                break;
            case CommentResult:
                kkTrackModel = new CommentResultModel(eventType);
                break;
            case VisitPostReplyPage:
                kkTrackModel = new VisitPostReplyPageModel(eventType);
                break;
            case PushMsgSend:
                kkTrackModel = new PushMsgSendModel(eventType);
                break;
            case VisitMembershipCenter:
                kkTrackModel = new VisitMembershipCenterModel(eventType);
                break;
            // BeMembershipResult builds a class with the same name as the constant and no Model
            // suffix. Both names are written identically in this line.
            case BeMembershipResult:
                kkTrackModel = new BeMembershipResult(eventType);
                break;
            case MembershipCenterBtnClk:
                kkTrackModel = new MembershipCenterBtnClkModel(eventType);
                break;
            case BulletScreenSet:
                kkTrackModel = new BulletScreenSetModel(eventType);
                break;
            case BulletScreen:
                kkTrackModel = new BulletScreenModel(eventType);
                break;
            case StartupVideoLoadFail:
                kkTrackModel = new StartupVideoLoadFailModel(eventType);
                break;
            // VisitMyMessagePageWonLike and VisitMyMessagePage, further down, build different
            // classes even though one name extends the other.
            case VisitMyMessagePageWonLike:
                kkTrackModel = new VisitMyMessagePageWonLikeModel(eventType);
                break;
            case VisitPostLikeList:
                kkTrackModel = new VisitPostLikeListModel(eventType);
                break;
            case VisitPostReplyLikeList:
                kkTrackModel = new VisitPostReplyLikeListModel(eventType);
                break;
            case VisitReplyToPostReplyLikeList:
                kkTrackModel = new VisitReplyToPostReplyLikeListModel(eventType);
                break;
            case VisitSuggestedFollowsPage:
                kkTrackModel = new VisitSuggestedFollowsPageModel(eventType);
                break;
            case VisitPicViewPage:
                kkTrackModel = new VisitPicViewPageModel(eventType);
                break;
            case ViewAndClickBubble:
                kkTrackModel = new ViewAndClickBubbleModel(eventType);
                break;
            case VisitPVideoPlayPage:
                kkTrackModel = new VisitPVideoPlayPageModel(eventType);
                break;
            case VisitLastReadElastic:
                kkTrackModel = new VisitLastReadElasticModel(eventType);
                break;
            case BeginAddSvideo:
                kkTrackModel = new BeginAddSvideoModel(eventType);
                break;
            case RemoveEditVideo:
                kkTrackModel = new RemoveEditVideoModel(eventType);
                break;
            case AddSvideoIsSuccess:
                kkTrackModel = new AddSvideoIsSuccessModel(eventType);
                break;
            case LoseInterestIn:
                kkTrackModel = new LoseInterestInModel(eventType);
                break;
            case VisitSvideoPlayPage:
                kkTrackModel = new VisitSvideoPlayPageModel(eventType);
                break;
            case ContinuousPlay:
                kkTrackModel = new ContinuousPlayModel(eventType);
                break;
            // ContentLmp reads the A/B test group along with the constant, like the exposure cases
            // above.
            case ContentLmp:
                kkTrackModel = new ContentLmpModel(eventType, KKTrackAgent
                        .getInstance().getAbtestGroup());
                break;
            // WorldItemLmp also reads the A/B test group. WorldFllowLmp, further down, passes only
            // the constant.
            case WorldItemLmp:
                kkTrackModel = new WorldItemLmpModel(eventType, KKTrackAgent
                        .getInstance().getAbtestGroup());
                break;
            // Two constants share SocialComicModel. The model receives NoPostContentLmp or
            // NoPostContentClk as its argument, and that is the only difference between the two
            // constructions.
            case NoPostContentLmp:
            case NoPostContentClk:
                kkTrackModel = new SocialComicModel(eventType);
                break;
            case MusicDownload:
                kkTrackModel = new MusicDownloadModel(eventType);
                break;
            case VisitCartoonRoot:
                kkTrackModel = new VisitCartoonRootModel(eventType);
                break;
            case PvideoPlayClick:
                kkTrackModel = new PvideoPlayClickModel(eventType);
                break;
            case WHangerPageClick:
                kkTrackModel = new WHangerPageClickModel(eventType);
                break;
            case VisitWHangerPage:
                kkTrackModel = new VisitWHangerPageModel(eventType);
                break;
            case VisitMaterialSelectPage:
                kkTrackModel = new VisitMaterialSelectPageModel(eventType);
                break;
            case PushMsgRec:
                kkTrackModel = new PushMsgRecModel(eventType);
                break;
            case VisitMaterialDetailPage:
                kkTrackModel = new VisitMaterialDetailPageModel(eventType);
                break;
            // ReloadShowClickModel is built with no arguments, so the constant is not handed to
            // it. StickShowClick, DBException and PushSwitchBtnClk below are built the same way.
            // These four are the cases where eventType is not passed to the constructor.
            case ReloadShowClick:
                kkTrackModel = new ReloadShowClickModel();
                break;
            case StickShowClick:
                kkTrackModel = new StickShowClickModel();
                break;
            case VisitWorldBanner:
                kkTrackModel = new VisitWorldBannerModel(eventType);
                break;
            case ClickBegin:
                kkTrackModel = new ClickBeginModel(eventType);
                break;
            case LinkClick:
                kkTrackModel = new LinkClickModel(eventType);
                break;
            case NetworkLayer:
                kkTrackModel = new NetworkLayerModel(eventType);
                break;
            case NetworkLayerDelay:
                kkTrackModel = new NetworkLayerDelayModel(eventType);
                break;
            case PictureLibrary:
                kkTrackModel = new PictureLibraryModel(eventType);
                break;
            case ContentClick:
                kkTrackModel = new ContentClickModel(eventType);
                break;
            case BonusSceneClosed:
                kkTrackModel = new BonusSceneClosedModel(eventType);
                break;
            case LongPressExposure:
                kkTrackModel = new LongPressExposureModel(eventType);
                break;
            case PullSDK:
                kkTrackModel = new PullSDKModel(eventType);
                break;
            case PullKK:
                kkTrackModel = new PullKKModel(eventType);
                break;
            case UserDefinedTabPageClk:
                kkTrackModel = new UserDefinedTabPageClkModel(eventType);
                break;
            case VisitUserDefinedTabPage:
                kkTrackModel = new VisitUserDefinedTabPageModel(eventType);
                break;
            case FollowLabel:
                kkTrackModel = new FollowLabelModel(eventType);
                break;
            case RemoveFollowLabel:
                kkTrackModel = new RemoveFollowLabelModel(eventType);
                break;
            case ShareScreenShot:
                kkTrackModel = new ShareScreenShotModel(eventType);
                break;
            case AllLabelClick:
                kkTrackModel = new AllLabelClickModel(eventType);
                break;
            case LabelRecommendPageClick:
                kkTrackModel = new LabelRecommendPageClickModel(eventType);
                break;
            case UserDefinedTabFindPageClk:
                kkTrackModel = new UserDefinedTabFindPageClkModel(eventType);
                break;
            case UserDefinedTabFindPageModuleExp:
                kkTrackModel = new UserDefinedTabFindPageModuleExpModel(eventType);
                break;
            case VisitUserDefinedTabFindPage:
                kkTrackModel = new VisitUserDefinedTabFindPageModel(eventType);
                break;
            case LeftSlipClose:
                kkTrackModel = new LeftSlipCloseModel(eventType);
                break;
            case FavFloatShowClick:
                kkTrackModel = new FavFloatShowClickModel(eventType);
                break;
            // KKScardDrawClk maps to ComicDetailRewardModel, a class name unrelated to the
            // constant's name.
            case KKScardDrawClk:
                kkTrackModel = new ComicDetailRewardModel(eventType);
                break;
            case ClickWorld:
                kkTrackModel = new ClickWorldModel(eventType);
                break;
            case VisitLabelRecommendPage:
                kkTrackModel = new VisitLabelRecommendPageModel(eventType);
                break;
            // DBExceptionModel is constructed without the constant or the A/B test group.
            case DBException:
                kkTrackModel = new DBExceptionModel();
                break;
            case VisitSubFindCat:
                kkTrackModel = new VisitSubFindCatModel(eventType);
                break;
            case HomeDynamicModuleExp:
                kkTrackModel = new HomeDynamicModuleExpModel(eventType);
                break;
            case HomeDynamicModuleClk:
                kkTrackModel = new HomeDynamicModuleClkModel(eventType);
                break;
            case BarragePopupPV:
                kkTrackModel = new BarragePopupPVModel(eventType);
                break;
            case BarragePopupClk:
                kkTrackModel = new BarragePopupClkModel(eventType);
                break;
            case PayFailAnalyze:
                kkTrackModel = new PayFailAnalyzeModel(eventType);
                break;
            case ClickChooser:
                kkTrackModel = new ClickChooserModel(eventType);
                break;
            case VisitMyMessagePage:
                kkTrackModel = new VisitMyMessagePageModel(eventType);
                break;
            case ItemEntryClick:
                kkTrackModel = new ItemEntryClickModel(eventType);
                break;
            case ItemPopupClick:
                kkTrackModel = new ItemPopupClickModel(eventType);
                break;
            case ItemPopupMove:
                kkTrackModel = new ItemPopupMoveModel(eventType);
                break;
            // Two permission constants share BasePermissionModel. The model receives the specific
            // permission constant as its argument, so another permission event could join by
            // adding a label here.
            case PermissionPushNotification:
            case PermissionReadPhoneState:
                kkTrackModel = new BasePermissionModel(eventType);
                break;
            case FlowPopupPV:
                kkTrackModel = new FlowPopupPVModel(eventType);
                break;
            case FlowPopupClk:
                kkTrackModel = new FlowPopupClkModel(eventType);
                break;
            case CommunityConMyFav:
                kkTrackModel = new CommunityConMyFavModel(eventType);
                break;
            case VisitIndividualHome:
                kkTrackModel = new VisitIndividualHomeModel(eventType);
                break;
            case IndividualHomeClk:
                kkTrackModel = new IndividualHomeClkModel(eventType);
                break;
            case IndividualViewPopExp:
                kkTrackModel = new IndividualViewPopExpModel(eventType);
                break;
            case CardTypeExposureHome:
                kkTrackModel = new CardTypeExposureHomeModel(eventType);
                break;
            case SearchResultPv:
                kkTrackModel = new SearchResultPvModel(eventType);
                break;
            case LabelSelectClk:
                kkTrackModel = new LabelSelectClkModel(eventType);
                break;
            case ModifyLabelSelectPV:
                kkTrackModel = new ModifyLabelSelectPVModel(eventType);
                break;
            case ModifyLabelSelectClk:
                kkTrackModel = new ModifyLabelSelectClkModel(eventType);
                break;
            case FlowTraffic:
                kkTrackModel = new FlowTrafficModel(eventType);
                break;
            case NegativeFeedbackPV:
                kkTrackModel = new NegativeFeedbackPVModel(eventType);
                break;
            case NegativeFeedbackClk:
                kkTrackModel = new NegativeFeedbackClkModel(eventType);
                break;
            case LoginReminderPv:
                kkTrackModel = new LoginReminderPvModel(eventType);
                break;
            case LoginReminderClk:
                kkTrackModel = new LoginReminderClkModel(eventType);
                break;
            case SearchInSearchResultPv:
                kkTrackModel = new SearchInSearchResultPvModel(eventType);
                break;
            case SearchInSearchResultClk:
                kkTrackModel = new SearchInSearchResultClkModel(eventType);
                break;
            case VisitWorldPageDuration:
                kkTrackModel = new VisitWorldPageDurationModel(eventType);
                break;
            case GameDownloadDiffMD5:
                kkTrackModel = new GameDownloadDiffMD5Model(eventType);
                break;
            // LoginSceneModel is imported from the account library's tracking package.
            case LoginScene:
                kkTrackModel = new LoginSceneModel(eventType);
                break;
            case LabelLandingPagePV:
                kkTrackModel = new LabelLandingPagePVModel(eventType);
                break;
            case VisitSubThirdFindCat:
                kkTrackModel = new VisitSubThirdFindCatModel(eventType);
                break;
            case VisitThirdFindCat:
                kkTrackModel = new VisitThirdFindCatModel(eventType);
                break;
            case CarouselClk:
                kkTrackModel = new CarouselClkModel(eventType);
                break;
            case SecTabModuleExp:
                kkTrackModel = new SecTabModuleExpModel(eventType);
                break;
            case SecTabPageClk:
                kkTrackModel = new SecTabPageClkModel(eventType);
                break;
            case RetainPopup:
                kkTrackModel = new RetainPopupModel(eventType);
                break;
            case GenderSelectExposure:
                kkTrackModel = new GenderSelectExposureModel(eventType);
                break;
            case PushMsgAve:
                kkTrackModel = new PushMsgAveModel(eventType);
                break;
            case WindowDisplay:
                kkTrackModel = new WindowDisplayModel(eventType);
                break;
            case WindowOpened:
                kkTrackModel = new WindowOpenedModel(eventType);
                break;
            case WindowClosed:
                kkTrackModel = new WindowClosedModel(eventType);
                break;
            case AddictionMask:
                kkTrackModel = new AddictionMaskModel(eventType);
                break;
            case TeenModelState:
                kkTrackModel = new TeenModelStateModel(eventType);
                break;
            case ShareOpenAPPDetailPage:
                kkTrackModel = new ShareOpenAPPDetailPageModel(eventType);
                break;
            // AdDataRequest passes both the constant and the A/B test group, read at this moment
            // from the KKTrackAgent singleton.
            case AdDataRequest:
                kkTrackModel = new AdDataRequestModel(eventType, KKTrackAgent
                        .getInstance().getAbtestGroup());
                break;
            // DBAccess is the one case that passes the A/B test group without the constant.
            // DBAccessModel's constructor takes only the group, unlike the six other cases that
            // read it.
            case DBAccess:
                kkTrackModel = new DBAccessModel(KKTrackAgent
                        .getInstance().getAbtestGroup());
                break;
            case SearchPageExp:
                kkTrackModel = new SearchPageExpModel(eventType);
                break;
            case VisitBottomCard:
                kkTrackModel = new VisitBottomCardModel(eventType);
                break;
            case ClickVisitBottomCard:
                kkTrackModel = new ClickVisitBottomCardModel(eventType);
                break;
            case PushLocalMsgClk:
                kkTrackModel = new PushLocalMsgClkModel(eventType);
                break;
            // PushSwitchBtnClkModel is built with no arguments, like the other three cases that
            // take nothing.
            case PushSwitchBtnClk:
                kkTrackModel = new PushSwitchBtnClkModel();
                break;
            case LabelSelectExposure:
                kkTrackModel = new LabelSelectExposureModel(eventType);
                break;
            case BulletAction:
                kkTrackModel = new BulletActionModel(eventType);
                break;
            // TriggerDiscountActivityModel and ClickReadHistoryAdModel, in the next case, are
            // imported from the history tracker package of the comic library.
            case TriggerDiscountActivity:
                kkTrackModel = new TriggerDiscountActivityModel(eventType);
                break;
            case ClickReadHistoryAd:
                kkTrackModel = new ClickReadHistoryAdModel(eventType);
                break;
            // MMKV maps to MMKVLogModel, whose name adds Log after the constant's name.
            case MMKV:
                kkTrackModel = new MMKVLogModel(eventType);
                break;
            case SearchLevelExp:
                kkTrackModel = new SearchLevelExpModel(eventType);
                break;
            case SearchLevelClick:
                kkTrackModel = new SearchLevelClickModel(eventType);
                break;
            case DeviceId:
                kkTrackModel = new DeviceIdModel(eventType);
                break;
            case SecondVisitPage:
                kkTrackModel = new SecondVisitPageModel(eventType);
                break;
            case PostTopOperation:
                kkTrackModel = new PostTopOperationModel(eventType);
                break;
            case SearchSugExp:
                kkTrackModel = new SearchSugExpModel(eventType);
                break;
            case SearchSugClk:
                kkTrackModel = new SearchSugClkModel(eventType);
                break;
            // SearchResultEXP maps to SearchResultExpModel. The letter case differs between the
            // constant and the class name.
            case SearchResultEXP:
                kkTrackModel = new SearchResultExpModel(eventType);
                break;
            // MyPageClick maps to UserPageClickMainModel and MyPageExp maps to UserPageExpModel.
            // These are separate classes from the UserPageClickModel built for UserPageClick
            // further up.
            case MyPageClick:
                kkTrackModel = new UserPageClickMainModel(eventType);
                break;
            case MyPageExp:
                kkTrackModel = new UserPageExpModel(eventType);
                break;
            case WorldFllowLmp:
                kkTrackModel = new WorldFllowLmpModel(eventType);
                break;
            case PriceMktSystem:
                kkTrackModel = new PriceMktSystemModel(eventType);
                break;
            case TopicPageClk:
                kkTrackModel = new TopicPageClkModel(eventType);
                break;
            case TopicPageTabExp:
                kkTrackModel = new TopicPageTabExpModel(eventType);
                break;
            case VisitHomeWorldTab:
                kkTrackModel = new VisitHomeWorldTabModel(eventType);
                break;
            case TopicPageImp:
                kkTrackModel = new TopicPageImpModel(eventType);
                break;
            case AgeSelect:
                kkTrackModel = new AgeSelectModel(eventType);
                break;
            case AgeSelectExposure:
                kkTrackModel = new AgeSelectExposureModel(eventType);
                break;
            case LittleBlackHouseClick:
                kkTrackModel = new LittleBlackHouseClickModel(eventType);
                break;
            case UserGeoLocationExp:
                kkTrackModel = new UserGeoLocationExpModel(eventType);
                break;
            case UserGeoLocationClick:
                kkTrackModel = new UserGeoLocationClickModel(eventType);
                break;
            case VisitKKcard:
                kkTrackModel = new VisitKKcardModel(eventType);
                break;
            case KKcardClk:
                kkTrackModel = new KKcardClkModel(eventType);
                break;
            case SearchResultSelect:
                kkTrackModel = new SearchResultSelectModel(eventType);
                break;
            case PictureButtonClk:
                kkTrackModel = new PictureButtonClkModel(eventType);
                break;
            case PictureButtonExp:
                kkTrackModel = new PictureButtonExpModel(eventType);
                break;
            case IndividualSurveyClk:
                kkTrackModel = new IndividualSurveyClkModel(eventType);
                break;
            case ReadOutsideComic:
                kkTrackModel = new ReadOutsideComicModel(eventType);
                break;
            case DistinctIdFailedAnalyze:
                kkTrackModel = new DistinctIdFailedAnalyzeModel(eventType);
                break;
            case ReadCheckout:
                kkTrackModel = new ReadCheckoutModel(eventType);
                break;
            case ComicPageModuleEXP:
                kkTrackModel = new ComicPageModuleEXPModel(eventType);
                break;
            case ComicPageModuleClick:
                kkTrackModel = new ComicPageModuleClickModel(eventType);
                break;
            case VisitHomeAttentionPage:
                kkTrackModel = new VisitHomeAttentionPageModel(eventType);
                break;
            case VideoBulletScreenSet:
                kkTrackModel = new VideoBulletScreenSetModel(eventType);
                break;
            case VideoBulletAction:
                kkTrackModel = new VideoBulletActionModel(eventType);
                break;
            case PostVideoBulletScreen:
                kkTrackModel = new PostVideoBulletScreenModel(eventType);
                break;
            case VisitPersonTagEditPage:
                kkTrackModel = new VisitPersonTagEditPageModel(eventType);
                break;
            case SocialLabelSelect:
                kkTrackModel = new SocialLabelSelectModel(eventType);
                break;
            case HitSuccess:
                kkTrackModel = new HitSuccessModel(eventType);
                break;
            case HitButtonClick:
                kkTrackModel = new HitButtonClickModel(eventType);
                break;
            case CoinBoardImp:
                kkTrackModel = new CoinBoardImpModel(eventType);
                break;
            case CoinOperated:
                kkTrackModel = new CoinOperatedModel(eventType);
                break;
            case NovelRecommendationImp:
                kkTrackModel = new NovelRecommendationImpModel(eventType);
                break;
            case NovelRecommendationClk:
                kkTrackModel = new NovelRecommendationClkModel(eventType);
                break;
            case MyPageItemExp:
                kkTrackModel = new MyPageItemExpModel(eventType);
                break;
            case MyPageItemClk:
                kkTrackModel = new MyPageItemClkModel(eventType);
                break;
            case PersonalizeRankExp:
                kkTrackModel = new PersonalizeRankExpModel(eventType);
                break;
            // Reached by any EventType constant without a case above, including any constant added
            // to the enum later without a matching case here. It assigns nothing, so the method
            // returns null. Java does not require an enum switch to cover every constant, so a
            // missing case still compiles. It shows up only as a null model at runtime, and
            // newInstance passes that null on unchanged.
            default:
                break;
        }
        // Returns the model built by the matching case, or the null left by default. Callers that
        // use the result without a null check will fail on any unlisted constant.
        return kkTrackModel;
    }
}
