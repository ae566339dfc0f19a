/*
 * Builds the infinite comic reader as a group of child controllers and routes the activity's
 * lifecycle, touch, result and event calls to them. The constructor creates one shared data
 * provider and holder factory, then registers each child. Children of type
 * BaseComicDetailController share one detail access and one view access; other feature children
 * each get an AccessImpl built around mainControllerAccess. Opening another comic, whether from a
 * reload or catalog event, an account change or a detail reload request, goes through reopenComic.
 * That method turns the request into a synthetic intent and replays it through onNewIntent.
 */
package com.cyvetec.comic.infinitecomic.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.comic.infinite.api.provider.other.IKKComicInfiniteService;
import com.cyvetec.client.library.comic.infinite.tracker.DordeRoInfiniteTracker;
import com.cyvetec.comic.event.HomeDayDynamicRecLoadEvent;
import com.cyvetec.comic.event.SearchHistoryAddEvent;
import com.cyvetec.comic.infinitecomic.BuildConfigServiceUtil;
import com.cyvetec.comic.infinitecomic.ComicInfiniteDataProvider;
import com.cyvetec.comic.infinitecomic.ComicUtil;
import com.cyvetec.comic.infinitecomic.InfiniteComicAbTest;
import com.cyvetec.comic.infinitecomic.controller.access.BaseListDispatchController;
import com.cyvetec.comic.infinitecomic.controller.access.ComicDetailFeatureAccess;
import com.cyvetec.comic.infinitecomic.controller.access.ComicRewardController;
import com.cyvetec.comic.infinitecomic.controller.access.MainControllerAccess;
import com.cyvetec.comic.infinitecomic.controller.access.impl.AccessImpl;
import com.cyvetec.comic.infinitecomic.controller.access.impl.AdvertisementAccessImpl;
import com.cyvetec.comic.infinitecomic.controller.access.impl.ComicAccessImpl;
import com.cyvetec.comic.infinitecomic.controller.access.impl.EggsAccessImpl;
import com.cyvetec.comic.infinitecomic.controller.access.impl.HorizontalAccessImpl;
import com.cyvetec.comic.infinitecomic.controller.access.impl.TaskAccessImpl;
import com.cyvetec.comic.infinitecomic.controller.access.impl.ToastAccessImpl;
import com.cyvetec.comic.infinitecomic.controller.access.impl.ToolAccessImpl;
import com.cyvetec.comic.infinitecomic.controller.access.impl.TrackAccessImpl;
import com.cyvetec.comic.infinitecomic.controller.access.impl.VerticalAccessImpl;
import com.cyvetec.comic.infinitecomic.event.ActionEvent;
import com.cyvetec.comic.infinitecomic.view.ComicInfiniteActivity;
import com.cyvetec.comic.infinitecomic.view.holder.InfiniteHolderFactory;
import com.cyvetec.comic.launch.LaunchComicDetail;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.library.account.api.IKKAccountOperation;
import com.cyvetec.library.account.api.KKAccountAction;
import com.cyvetec.library.account.api.KKAccountChangeListener;
import com.cyvetec.library.businessbase.mvp.BaseMvpActivity;
import com.cyvetec.library.businessbase.ui.BaseActivity;
import com.cyvetec.library.ui.view.toast.SmartToast;
import com.cyvetec.library.view.exposure.aop.ViewExposureAop;
import com.cyvetec.librarybase.controller.BaseController;
import com.cyvetec.librarybase.controller.BaseFeatureController;
import com.cyvetec.librarybase.controller.BaseGroupController;
import com.cyvetec.librarybase.controller.ControllerFactory;
import com.cyvetec.librarybase.controller.ControllerIterator;
import com.cyvetec.librarybase.controller.access.AccessFactory;
import com.cyvetec.librarybase.controller.access.IViewAccess;
import com.cyvetec.pay.comic.layer.base.model.LaunchComicFromData;
import com.cyvetec.search.abtest.SearchAbTest;
import com.cyvetec.track.entity.ReadComicModel;
import com.cyvetec.utils.BizPreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainController extends BaseGroupController<ComicInfiniteActivity> {
	private final ComicInfiniteActivity activity2;
	private final ComicInfiniteDataProvider dataProvider;
	private final InfiniteHolderFactory holderFactory;
	/**
	 * Returned by isSoftInputShowing on both access objects.
	 */
	private boolean softInputShowing;

	/**
	 * This is the core access object. It is handed to the data provider and to AccessFactory, and
	 * the detail access delegates to it. It reads activity2 and dataProvider lazily, so it is safe
	 * to build as a field initializer before the constructor assigns them.
	 */
	private final MainControllerAccess mainControllerAccess = new MainControllerAccess() {
		@Override
		public BaseMvpActivity getMvpActivity() {
			return activity2;
		}

		@Override
		public boolean isSoftInputShowing() {
			return softInputShowing;
		}

		@Override
		public <C extends BaseController> C findController(Class<? extends BaseController> clazz) {
			return MainController.this.findController(clazz);
		}

		@Override
		public void onNewIntentWithNewComicId(long comicId, long topicId) {
			// A new comic id from inside the reader reopens it with the catalog flag off.
			reopenComic(comicId, topicId, false);
		}

		@Override
		public ComicInfiniteDataProvider getDataProvider() {
			return dataProvider;
		}

		@Override
		public <T extends BaseListDispatchController> T findDispatchController() {
			// order 1 is the horizontal page mode
			if (dataProvider.resolvePageScrollMode().order == 1) {
				return (T) findController(HorizontalController.class);
			}
			return (T) findController(VerticalController.class);
		}
	};

	/**
	 * This access is shared by every comic-detail child. It forwards to mainControllerAccess and
	 * adds the holder factory and a reload hook.
	 */
	private ComicDetailFeatureAccess detailFeatureAccess = new ComicDetailFeatureAccess() {
		@Override
		public BaseActivity getMvpActivity() {
			return mainControllerAccess.getMvpActivity();
		}

		@Override
		public boolean isSoftInputShowing() {
			return mainControllerAccess.isSoftInputShowing();
		}

		@Override
		public <C extends BaseController> C findController(Class<? extends BaseController> clazz) {
			return mainControllerAccess.findController(clazz);
		}

		@Override
		public <T extends BaseListDispatchController> T findDispatchController() {
			return mainControllerAccess.findDispatchController();
		}

		@Override
		public ComicInfiniteDataProvider getDataProvider() {
			return mainControllerAccess.getDataProvider();
		}

		@Override
		public InfiniteHolderFactory getViewHolderFactory() {
			return holderFactory;
		}

		@Override
		public void reloadFromParams() {
			// Reloading reopens the current comic and topic with the catalog flag set to true.
			reopenComic(dataProvider.getCurrentComicId(), dataProvider.getTopicId(), true);
		}
	};

	private IViewAccess viewAccess = new IViewAccess() {
		@Override
		public <T extends View> T findViewById(int id) {
			// Views are looked up on the activity through ViewExposureAop rather than a direct
			// findViewById. The fixed string is passed along as the call-site tag.
			return (T) ViewExposureAop.findExposureView(mainControllerAccess.getMvpActivity(), id, "com.cyvetec.comic.infinitecomic.controller.MainController$3 : findViewById : (I)Landroid/view/View;");
		}
	};

	private final KKAccountChangeListener accountChangeListener = new KKAccountChangeListener() {
		@Override
		public void onChange(KKAccountAction kkAccountAction) {
			// Only UPDATE and REMOVE reload the current comic with the flag on; other account
			// actions are ignored.
			switch (kkAccountAction) {
				case UPDATE:
				case REMOVE:
					reopenComic(dataProvider.getCurrentComicId(), dataProvider.getTopicId(), true);
					break;
			}
		}
	};

	public MainController(ComicInfiniteActivity activity) {
		super(activity);
		// activity2 must be set before the data provider is built, because the provider receives
		// mainControllerAccess, whose getMvpActivity returns this field.
		this.activity2 = activity;
		this.dataProvider = new ComicInfiniteDataProvider(mainControllerAccess, activity2.comicDetail);
		holderFactory = new InfiniteHolderFactory();
		//社区卡片控制器
		addFeatureController(CommunityPostCardController.class, AccessImpl.class);
		// Children reach addController in exactly this sequence. Those behind the isAbroad checks
		// are not registered at all abroad, so later lookups of them must use the same check.
		addComicDetailController(CommonController.class);
		if (!BuildConfigServiceUtil.isAbroad()) {
			addComicDetailController(RecommendController.class);
		}
		addFeatureController(TaskController.class, TaskAccessImpl.class);
		addFeatureController(ComicController.class, ComicAccessImpl.class);
		addComicDetailController(CommentController.class);
		if (!BuildConfigServiceUtil.isAbroad()) {
			addComicDetailController(DanmuController.class);
		}
		addComicDetailController(FavController.class);
		addFeatureController(HorizontalController.class, HorizontalAccessImpl.class);
		addFeatureController(VerticalController.class, VerticalAccessImpl.class);
		addComicDetailController(LikeController.class);
		addComicDetailController(PayLayerController.class);
		addComicDetailController(ReadHistoryController.class);
		addComicDetailController(ReadProgressController.class);
		if (!BuildConfigServiceUtil.isAbroad()) {
			addComicDetailController(ScreenshotController.class);
		}
		// The two auto-read controllers are registered only when either auto-read test flag is on,
		// so lookups of them can return nothing.
		if (InfiniteComicAbTest.isAutoReadTestEnabled() || InfiniteComicAbTest.isAutoReadTestOn()) {
			//自动阅读
			addComicDetailController(InfiniteAutoReadController.class);
			addComicDetailController(AutoReadSpeedPlaneController.class);
		}
		addFeatureController(ToolController.class, ToolAccessImpl.class);
		addFeatureController(TrackController.class, TrackAccessImpl.class);
		if (!BuildConfigServiceUtil.isAbroad()) {
			// InfiniteEggsController is a BaseComicDetailController, so addFeatureController gives
			// it the shared detail access and never uses the access class passed here.
			addFeatureController(InfiniteEggsController.class, EggsAccessImpl.class);
		}
		addFeatureController(ToastController.class, ToastAccessImpl.class);
		//分享
		if (!BuildConfigServiceUtil.isAbroad()) {
			addComicDetailController(ShareController.class);
		}
		addComicDetailController(FloatWindowController.class);
		addComicDetailController(BackTopController.class);
		addComicDetailController(SeekBarController.class);
		if (!BuildConfigServiceUtil.isAbroad()) {
			addComicDetailController(ComicRewardController.class);
		}
		addComicDetailController(InfiniteComicScrollController.class);
		if (!BuildConfigServiceUtil.isAbroad()) {
			addComicDetailController(CouponToastController.class);
		}
		if (!BuildConfigServiceUtil.isAbroad()) {
			addFeatureController(AdvertisementController.class, AdvertisementAccessImpl.class);
		}
		if (!BuildConfigServiceUtil.isAbroad()) {
			addComicDetailController(ComicAwardController.class);
		}
		addComicDetailController(InfiniteGuideController.class);
		if (!BuildConfigServiceUtil.isAbroad()) {
			addComicDetailController(DanmuBubbleController.class);
		}
		addComicDetailController(InfiniteComicDropCardController.class);
		addComicDetailController(ComicImageReadCountController.class);
		if (!BuildConfigServiceUtil.isAbroad()) {
			addComicDetailController(ComicAISwitchController.class);
		}
		if (!BuildConfigServiceUtil.isAbroad()) {
			addComicDetailController(InfiniteRewardController.class);
		}
		if (!BuildConfigServiceUtil.isAbroad()) {
			addComicDetailController(RewardDivideController.class);
		}
	}

	private void addFeatureController(Class<? extends BaseController> controllerClass,
	                                  Class<? extends AccessImpl> accessClass) {
		// Access is chosen by the runtime type. A comic-detail child gets the shared detail and
		// view access, and accessClass is ignored. Any other feature child gets a new AccessImpl
		// that serves as both its view and feature access. A controller that is not a
		// BaseFeatureController is added with no access set.
		BaseController controller = ControllerFactory.createController(activity2, controllerClass);
		if (controller instanceof BaseFeatureController) {
			BaseFeatureController featureController = (BaseFeatureController) controller;
			if (controller instanceof BaseComicDetailController) {
				((BaseComicDetailController) featureController).setFeatureAccess(detailFeatureAccess);
				featureController.setViewAccess(viewAccess);
			} else {
				AccessImpl feature = (AccessImpl) AccessFactory.createAccess(mainControllerAccess, MainControllerAccess.class, accessClass);
				featureController.setViewAccess(feature);
				featureController.setFeatureAccess(feature);
			}
		}
		addController(controller);
	}

	private void addComicDetailController(Class<? extends BaseComicDetailController> controllerClass) {
		// The cast assumes the factory returns an instance of the requested class. Both accesses
		// are set before the child is added.
		BaseComicDetailController controller = (BaseComicDetailController) ControllerFactory.createController(activity2, controllerClass);
		controller.setViewAccess(viewAccess);
		controller.setFeatureAccess(detailFeatureAccess);
		addController(controller);
	}

	@Override
	public <C extends BaseController> C findController(Class<? extends BaseController> clazz) {
		return super.findController(clazz);
	}

	@Override
	public void addController(BaseController controller) {
		super.addController(controller);
	}

	@Override
	public void onCreate() {
		// The launch detail is stored, and the launch source recorded, before any child's onCreate
		// runs. Children such as LikeController can then read the launch comic id when they are
		// created.
		dataProvider.setLaunchDetail(activity2.comicDetail);
		setLaunchData(activity2.comicDetail);
		// The bus registration happens before the children are created, so an ActionEvent posted
		// during their onCreate can reach onActionEvent.
		EventBus.getDefault().register(this);
		traverseController(new ControllerIterator() {
			@Override
			public void onIterate(BaseController controller) {
				controller.onCreate();
			}
		});
		// The account service is optional. Without it, account changes never trigger a reload.
		IKKAccountOperation service = ARouter.getInstance().navigation(IKKAccountOperation.class);
		if (service != null) {
			service.addAccountChangeListener(accountChangeListener);
		}
		// Launch tasks run after the children's onCreate, so TaskController is already created
		// when it loads the cache data and handles the first open.
		loadLaunchTasks();
		DordeRoInfiniteTracker.trackReadingMode(activity2.comicDetail.getComicId(), "正常");
	}

	private void loadLaunchTasks() {
		LaunchComicDetail detail = dataProvider.getLaunchDetail();
		// With no launch detail there are no ids to load, so the task controller is not called.
		if (detail == null) {
			return;
		}
		TaskController taskController = findController(TaskController.class);
		taskController.onLoadCacheData(detail.getComicId(), detail.getTopicId());
		taskController.onFirstOpen(detail.getComicId(), detail.getTopicId());
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Only the listed children get the intent, in this sequence. Danmu and advertisement are
		// looked up only when not abroad, because only then are they registered.
		findController(ReadHistoryController.class).onNewIntent(intent);
		findController(ToolController.class).onNewIntent(intent);
		findController(ReadProgressController.class).onNewIntent(intent);
		findController(HorizontalController.class).onNewIntent(intent);
		findController(VerticalController.class).onNewIntent(intent);
		if (!BuildConfigServiceUtil.isAbroad()) {
			findController(DanmuController.class).onNewIntent(intent);
		}
		if (!BuildConfigServiceUtil.isAbroad()) {
			findController(AdvertisementController.class).onNewIntent(intent);
		}
		// The provider handles the intent after the list and tool children and before
		// LikeController. LikeController reads getLaunchComicId at that point, so this step must
		// stay between them.
		dataProvider.handleIntent(intent);
		findController(LikeController.class).onNewIntent(intent);
		ReadComicModel.clearReadingMode();
		// After a new intent the old reading mode is cleared and re-tracked with the other label,
		// while onCreate tracks the first label.
		DordeRoInfiniteTracker.trackReadingMode(activity2.comicDetail.getComicId(), "其他");
		loadLaunchTasks();
	}

	@Override
	public void onStart() {
		// Each of these lifecycle methods passes the same call to every registered child through
		// traverseController.
		traverseController(new ControllerIterator() {
			@Override
			public void onIterate(BaseController controller) {
				controller.onStart();
			}
		});
	}

	@Override
	public void onRestart() {
		traverseController(new ControllerIterator() {
			@Override
			public void onIterate(BaseController controller) {
				controller.onRestart();
			}
		});
	}

	@Override
	public void onResume() {
		traverseController(new ControllerIterator() {
			@Override
			public void onIterate(BaseController controller) {
				controller.onResume();
			}
		});
	}

	@Override
	public void onPause() {
		traverseController(new ControllerIterator() {
			@Override
			public void onIterate(BaseController controller) {
				controller.onPause();
			}
		});
	}

	@Override
	public void onStop() {
		// Before the children stop, the app-store dialog counter is incremented, the infinite
		// service timer is resumed if the service exists, and the subscribe toast is hidden.
		stopInfiniteService();
		hideSubscribeToast();
		traverseController(new ControllerIterator() {
			@Override
			public void onIterate(BaseController controller) {
				controller.onStop();
			}
		});
	}

	@Override
	public void finish() {
		// The home and search events, and the children's finish calls, happen only when the
		// activity, the provider and its launch detail all exist. If comicDetail is null, no child
		// gets finish.
		if (activity2 != null && dataProvider != null && activity2.comicDetail != null) {
			// The score is the reading progress percent of the current comic at the provider's
			// current position. The position comes from the launch detail.
			HomeDayDynamicRecLoadEvent.create().setDayId(dataProvider.getCurrentComicId()).setScore(ComicUtil.getProgressPercent(dataProvider.getCurrentComicDetail(), dataProvider.getCurrentPosition())).setPosition(activity2.comicDetail.getPosition()).post();
			// A search history entry for the topic is posted only when the search P1 test is off.
			if (!SearchAbTest.INSTANCE.isSearchP1Enabled()) {
				Topic topic = new Topic();
				topic.setId(activity2.comicDetail.getTopicId());
				topic.setTitle(activity2.comicDetail.getTopicTitle());
				SearchHistoryAddEvent.create().setTopicId(activity2.comicDetail.getTopicId()).setScore(ComicUtil.getProgressPercent(dataProvider.getCurrentComicDetail(), dataProvider.getCurrentPosition())).setSource(activity2.comicDetail.getPosition()).setTopic(topic).post();
			}
			traverseController(new ControllerIterator() {
				@Override
				public void onIterate(BaseController controller) {
					controller.finish();
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		// The bus is unregistered first, so no ActionEvent can trigger a reopen while the children
		// are being destroyed.
		EventBus.getDefault().unregister(this);
		traverseController(new ControllerIterator() {
			@Override
			public void onIterate(BaseController controller) {
				controller.onDestroy();
			}
		});
		dataProvider.unregisterEventBus();
		// The children are cleared only after each one has received onDestroy.
		clearController();
		IKKAccountOperation service = ARouter.getInstance().navigation(IKKAccountOperation.class);
		if (service != null) {
			service.removeAccountChangeListener(accountChangeListener);
		}
		ReadComicModel.clearReadingMode();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The touch goes to the vertical, horizontal and auto-read children before the base
		// dispatch. The auto-read child may be unregistered, so each lookup passes through the
		// null-tolerant helper.
		dispatchToController(findController(VerticalController.class), event);
		dispatchToController(findController(HorizontalController.class), event);
		dispatchToController(findController(InfiniteAutoReadController.class), event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		traverseController(new ControllerIterator() {
			@Override
			public void onIterate(BaseController controller) {
				controller.onActivityResult(requestCode, resultCode, data);
			}
		});
	}

	@Override
	public boolean onBackPressed() {
		return canExitOnBack();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onActionEvent(ActionEvent event) {
		// Action events from another reader instance on the shared bus are dropped.
		if (!event.isSameContext(activity2)) {
			return;
		}
		switch (event.getAction()) {
			case RELOAD_COMIC:
				// The event data is unboxed to a long comic id. A reload keeps the current topic
				// with the catalog flag off, while a catalog pick sets the flag.
				reopenComic((long) event.getData(), dataProvider.getTopicId(), false);
				break;
			case CATALOG_COMIC:
				reopenComic((long) event.getData(), dataProvider.getTopicId(), true);
				break;
		}
	}

	private void reopenComic(long comicId, long topicId, boolean fromTrackCatalog) {
		// The activity's launch detail is updated in place. The updated detail and the catalog
		// flag then go into a fresh intent, so a reopen takes the same onNewIntent path as an
		// external intent.
		activity2.comicDetail.setIds(comicId, topicId);
		Intent intent = new Intent();
		intent.putExtra("key_track_reopen_comic", fromTrackCatalog);
		intent.putExtra("_intent_extra_param_", activity2.comicDetail);
		onNewIntent(intent);
	}

	private void stopInfiniteService() {
		BizPreferenceUtils.incrementAppStoreCommentDialogCount(activity2);
		IKKComicInfiniteService program = ARouter.getInstance().navigation(IKKComicInfiniteService.class);
		if (program != null) {
			program.resumeTimer();
		}
	}

	private void hideSubscribeToast() {
		SmartToast.hide(activity2, "showTopicSubscribeToast");
	}

	public void endTrackTime() {
		ReadProgressController controller = mainControllerAccess.findController(ReadProgressController.class);
		if (controller != null)
			controller.endTrackTime();
	}

	public void trackHoradricReadComic() {
		ReadProgressController controller = mainControllerAccess.findController(ReadProgressController.class);
		if (controller != null)
			controller.trackHoradricReadComic();
	}

	public void pauseTrackTime() {
		// Without any comic or topic id, nothing is tracked. When one exists,
		// ReadProgressController is used directly, since the constructor always registers it.
		if (!ComicUtil.hasAnyId(dataProvider.getPendingComicId(), dataProvider.getTopicId())) {
			return;
		}
		ReadProgressController controller = mainControllerAccess.findController(ReadProgressController.class);
		controller.trackPauseReadComic();
	}

	public void resumeTrackTime() {
		if (!ComicUtil.hasAnyId(dataProvider.getPendingComicId(), dataProvider.getTopicId())) {
			return;
		}
		ReadProgressController controller = mainControllerAccess.findController(ReadProgressController.class);
		controller.trackResumeReadComic();
	}

	public void beginTrackTime() {
		if (!ComicUtil.hasAnyId(dataProvider.getPendingComicId(), dataProvider.getTopicId())) {
			return;
		}
		// Begin-tracking uses the pending comic id, not the current one, and labels the reading
		// mode with the other label.
		DordeRoInfiniteTracker.beginReadTracking(dataProvider.getPendingComicId());
		DordeRoInfiniteTracker.trackReadingMode(dataProvider.getPendingComicId(), "其他");
	}

	public boolean isSwipeBackEnable() {
		// Swipe-back needs vertical mode. When the speed panel controller is registered, it must
		// also allow swipe-back: vertical mode with the panel returning false gives false.
		AutoReadSpeedPlaneController controller = findController(AutoReadSpeedPlaneController.class);
		if (controller != null) {
			return dataProvider.isVerticalMode() && controller.isSwipeBackEnable();
		} else {
			return dataProvider.isVerticalMode();
		}
	}

	public boolean isVerticalComicMode() {
		return dataProvider.isVerticalMode();
	}

	public long getCurTrackComicId() {
		// An id of 0 or less is reported as -99999 instead, so trackers always get a marked value
		// for a missing comic.
		if (dataProvider.getCurrentComicId() <= 0) {
			return -99999L;
		}
		return dataProvider.getCurrentComicId();
	}

	public ComicDetailResponse getCurrentComic(){
		return dataProvider == null ? null : dataProvider.getCurrentComicDetail();
	}

	public String getCurTrackComicName() {
		// The fallback label is returned when there is no current detail or its name is null or
		// empty.
		if (dataProvider.getCurrentComicDetail() != null
			&& !TextUtils.isEmpty(
			dataProvider.getCurrentComicDetail().comicName())) {
			return dataProvider.getCurrentComicDetail().comicName();
		} else {
			return "无";
		}
	}

	private void setLaunchData(LaunchComicDetail launchComicDetail) {
		if (launchComicDetail == null) {
			return;
		}
		LaunchComicFromData fromData = dataProvider.getLaunchFrom();
		// The launch source is marked as a first entry from elsewhere, and the comic id is passed
		// to setLaunchTime.
		fromData.setLaunchTime(launchComicDetail.getComicId());
		fromData.setFrom(LaunchComicFromData.LaunchComicFrom.FIRST_ENTER_COMIC_FROM_OTHER);
	}

	private void dispatchToController(BaseController controllers, MotionEvent event) {
		// A null child is skipped, so optional children can be passed in without checks.
		if (controllers == null) {
			return;
		}
		controllers.dispatchTouchEvent(event);
	}
}
