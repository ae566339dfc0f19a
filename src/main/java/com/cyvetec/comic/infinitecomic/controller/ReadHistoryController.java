/*
 * Records and restores a reader's history for the comic reading screen. When the screen pauses, it
 * pushes the reading time and saves both the topic history and the per-comic read record. A new
 * intent does the same saves and then clears the cached topic history, so the next comic builds a
 * fresh one. loadTopicHistory reads the stored history on the database executor, publishes it
 * through events and caches it in topicHistory. skipHistoryPosition later reads that cached value,
 * and saveTopicHistory fills it in again on each save. loadComicRead caches the stored maximum
 * read count and time, so later saves never record smaller values.
 */
package com.cyvetec.comic.infinitecomic.controller;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.client.library.comic.infinite.api.provider.other.IKKComicInfiniteService;
import com.cyvetec.comic.comicdetails.controller.ComicReadTimeControl;
import com.cyvetec.comic.comicdetails.manager.ComicDetailManager;
import com.cyvetec.comic.infinitecomic.ComicUtil;
import com.cyvetec.comic.infinitecomic.controller.access.BaseListDispatchController;
import com.cyvetec.comic.infinitecomic.event.ActionEvent;
import com.cyvetec.comic.infinitecomic.event.DataChangedEvent;
import com.cyvetec.comic.infinitecomic.model.SkipToParams;
import com.cyvetec.comic.library.history.db.HistoryCache;
import com.cyvetec.comic.library.history.db.table.TopicHistoryInfoModel;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comment.ComicModelManager;
import com.cyvetec.library.account.api.IKKAccountDataProvider;
import com.cyvetec.library.base.utils.ActivityUtils;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.businessbase.storage.db.DatabaseExecutor;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.db.NoLeakDaoContextCallback;
import com.cyvetec.modularization.infinite.ComicReadManager;
import com.cyvetec.storage.db.sqlite.DataConverManager;
import com.cyvetec.storage.db.sqlite.model.ComicModel;
import com.cyvetec.storage.db.sqlite.model.ComicReadModel;

//1.记录漫读数据
//2.监听退出，保存
public class ReadHistoryController extends BaseComicDetailController {
	/**
	 * Cached history for the current topic. It is set by loadTopicHistory or initHistoryData,
	 * updated on each save, and cleared in onNewIntent.
	 */
	private TopicHistoryInfoModel topicHistory;
	/**
	 * Highest read count loaded from the stored read record. saveComicRead uses it as a floor for
	 * the count it records.
	 */
	private int maxReadCount;
	/**
	 * Read-count time loaded with maxReadCount. saveComicRead uses it as a floor for the time it
	 * records.
	 */
	private long maxReadCountTime;
	private ComicReadTimeControl readTimeControl;
	public ReadHistoryController(Context context) {
		super(context);
		
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The timer must exist before onResume or onPause run, because both call it without a null
		// check.
		readTimeControl = new ComicReadTimeControl();
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Progress for the comic being left is saved here, before topicHistory is cleared below.
		ReadProgressController readProgressController = featureAccess.findController(ReadProgressController.class);
		saveTopicHistory(featureAccess.getDataProvider().getCurrentComicId(), currentLocationPosition());
		saveComicRead(featureAccess.getDataProvider().getCurrentComicId(), featureAccess.getDataProvider().getCurrentPosition(), maxReadPosition(), readProgressController.getCurrentTime());
		// Clearing the cache makes initHistoryData create a new model for the next comic instead
		// of carrying this one's fields over.
		topicHistory = null;
	}

	@Override
	public void onResume() {
		 // Restarts timing on every resume, so time spent in the background is not counted toward
		 // the read time pushed in onPause.
		 readTimeControl.resetTimer();
	}

	@Override
	public void onPause() {
		//onPause记录漫读历史
        ReadProgressController readProgressController = featureAccess.findController(ReadProgressController.class);
        // The read time is pushed first; pushReadTime restarts the timer once the time is saved.
        pushReadTime(featureAccess.getDataProvider().getCurrentComicId());
		saveTopicHistory(readProgressController.getCurrentComicId(), currentLocationPosition());
		saveComicRead(featureAccess.getDataProvider().getCurrentComicId(), featureAccess.getDataProvider().getCurrentPosition(), maxReadPosition(), readProgressController.getCurrentTime());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	//读取历史 找到能看的漫画
	public void loadTopicHistory(final long comicId, final long topicId) {
		DatabaseExecutor.post(new Runnable() {
			@Override
			public void run() {
				// A non-positive topicId means the caller does not know it. In that case the topic
				// is taken from the locally cached comic model, if one exists.
				long loadTopicId = topicId;
				if (topicId <= 0) {
					ComicModel comicModel = ComicModelManager.getComicModel(comicId);
					if (comicModel != null && comicModel.getTopicModel() != null) {
						ComicDetailResponse model = DataConverManager.fillComicDetailResponse(comicModel, new ComicDetailResponse());
						loadTopicId = model.getTopic().getId();
					}
				}
				if (loadTopicId > 0) {
					TopicHistoryInfoModel model = HistoryCache.Companion.getCurrentTopicHistory(loadTopicId);
					long curTime = System.currentTimeMillis();
					// 1000*60*60*24*9 ms is nine days, and the product still fits in an int. A
					// record last read more than nine days ago keeps its entry but restarts at
					// position 0.
					if (model != null && model.getReadTime() != 0 && curTime - model.getReadTime() > 1000 * 60 * 60 * 24 * 9) {
						model.setReadPosition(0);
					}

					// Runs on the database executor, so the screen may already be closing.
					// Stopping here keeps a closed screen from receiving the history or its
					// events.
					if(isFinishing()) {
						return;
					}

					// Only a non-null model replaces topicHistory. The events below still carry a
					// null model when no history was stored.
					setTopicHistoryModel(model);
					//1,初始化页面
					new DataChangedEvent(DataChangedEvent.Type.TOPIC_HISTORY_INIT, context, model).unregister();
					new ActionEvent(ActionEvent.Action.HISTORY_RECORDER, context, model).unregister();

				} else {
					// The recorder event is sent even without a topic id, so listeners get an
					// answer either way.
					new ActionEvent(ActionEvent.Action.HISTORY_RECORDER, context, null).unregister();
				}
			}
		});
		// Runs right after posting the history load, not after it finishes. The two loads proceed
		// independently.
		loadComicRead(comicId);
	}

	private void loadComicRead(long comicId) {
		ComicReadManager.queryByComicId(comicId, new NoLeakDaoContextCallback(context) {
			@Override
			public void onCallback(Object result) {
				ComicReadModel model = (ComicReadModel) result;
				applyReadRecord(model);
			}

			public void applyReadRecord(ComicReadModel model) {
				// Without a stored record, both maxima keep their current values, which are 0 on a
				// new controller.
				if (model == null) {
					return;
				}
				maxReadCount = model.getMaxReadCount();
				maxReadCountTime = model.getMaxReadCountTime();
			}
		});
	}

	/**
	 * Null is ignored, so a missing lookup result never wipes an existing history.
	 */
	public void setTopicHistoryModel(TopicHistoryInfoModel model) {
		if (model == null) {
			return;
		}
		this.topicHistory = model;
	}

	public void skipTargetPosition(final long comicId, final SkipToParams params) {

		// A delay of 0 still defers the jump to a later run, after the caller returns.
		ThreadPoolUtils.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(isFinishing()) {
					return;
				}

				//DispatchController
				BaseListDispatchController dispatchController = featureAccess.findDispatchController();
				dispatchController.skipTargetPosition(comicId, params);
			}
		}, 0);
	}

	public void skipHistoryPosition(final long comicId, long delay) {
		ThreadPoolUtils.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}

				// Jumps only when the cached history belongs to the requested comic. Otherwise
				// nothing happens.
				if (topicHistory != null && comicId == topicHistory.getComicId()) {
					int position = topicHistory.getReadPosition();
					//翻译位置
					if (dataProvider.getTargetPosition() !=  -1) {
						position = dataProvider.getTargetPosition();
					}else {
						// History saved in AI mode restarts at 0 when the comic can't currently be
						// converted. This suggests positions saved in that mode may not match the
						// normal page list.
						if (topicHistory.isAIModel() && !dataProvider.canConvertComic()) {
							position = 0;
						}
					}
					//DispatchController
					BaseListDispatchController dispatchController = featureAccess.findDispatchController();
					dispatchController.skipTargetPosition(
							topicHistory.getComicId(), SkipToParams.create(topicHistory.getComicId(), position, 3));
				}
			}
		}, delay);
	}

	public void saveTopicHistory(long comicId, int currentPosition) {
		if(!ComicUtil.hasId(comicId)) {
			return;
		}
		if (currentPosition < 0) {
			return;
		}

		ComicDetailResponse response = featureAccess.getDataProvider().getComicDetail(comicId);
		if (response == null || response.getTopic() == null) {
			return;
		}
		if (!response.isCanView()) {
			return;
		}

		// Creates topicHistory if needed and fills in topic and comic fields. That makes the null
		// check below pass whenever this point is reached.
		initHistoryData(response);

		final TopicHistoryInfoModel topicHistoryInfoModel = topicHistory;

		ComicDetailResponse curComic = featureAccess.getDataProvider().getComicDetail(comicId);
		if (topicHistoryInfoModel != null) {
			topicHistoryInfoModel.setReadTime(System.currentTimeMillis());
			topicHistoryInfoModel.setComicId(comicId);
			topicHistoryInfoModel.setAIModel(dataProvider.isAiModeActive());
			if (curComic != null) {
				topicHistoryInfoModel.setTopicImageUrl(curComic.coverImageUrl());
				int imgSize = curComic.getImageSize();
				// Clamps to the last image. For example, position 50 in a 40-image comic saves 39.
				int readPosition = currentPosition < imgSize ? currentPosition : imgSize - 1;
				topicHistoryInfoModel.setReadPosition(readPosition);
				topicHistoryInfoModel.setComicTitle(curComic.getTitle());
				topicHistoryInfoModel.setContinueReadComicId(comicId);
				if (!topicHistoryInfoModel.isReaded()) {
					topicHistoryInfoModel.setReaded(ComicReadModel.exceedsTenPercent(currentPosition , imgSize));
				}

				if (curComic.isCanView() && imgSize > 0) {
					int readRate = ComicUtil.getProgressPercent(curComic, dataProvider.getCurrentPosition());
					// At 80% or more, with a next comic present, "continue reading" points to the
					// next comic instead of this one. For example, a rate of 85 with next id 12
					// stores 12.
					if (curComic.getNext_comic_id() > 0 && readRate >= 80) {
						topicHistoryInfoModel.setContinueReadComicId(curComic.getNext_comic_id());
					}
					//历史阅读进度
					topicHistoryInfoModel.setComicReadRate(readRate);
					topicHistoryInfoModel.setComicReadRateText(UIUtil.getFormattedString(
							R.string.has_read_rate_text, readRate) + "%");
				}

			}
            topicHistoryInfoModel.setShow(true);

			if (curComic != null && curComic.getTopic() != null) {
				topicHistoryInfoModel.setFree(curComic.getTopic().isFree());
				topicHistoryInfoModel.setComicFree(curComic.isFree());
				topicHistoryInfoModel.setFirstComic(curComic.getTopic().getFirstComic());
			}

			setTopicHistoryModel(topicHistoryInfoModel);
			// Each save marks the entry as not merged before it is written asynchronously.
			topicHistoryInfoModel.setMerged(false);

			IKKAccountDataProvider providerService = ARouter.getInstance().navigation(IKKAccountDataProvider.class);
			if (providerService != null) {
				topicHistoryInfoModel.setAccountId(providerService.getUserId());
			}

			HistoryCache.Companion.saveOrUpdateAsync(topicHistoryInfoModel, null);
			ComicModelManager.updateMaxReadRate(topicHistoryInfoModel.getComicId(), topicHistoryInfoModel.getComicReadRate());
		}
	}

	//构造历史数据
	public void initHistoryData(ComicDetailResponse comic) {
		if (comic == null || comic.getTopic() == null) {//防NPE
			return;
		}
		if (topicHistory == null) {
			topicHistory = new TopicHistoryInfoModel();
		}
		// Compares the stored topic id against the comic's topic id, so the rate and the Y offset
		// are reset whenever the topic changes.
		if (topicHistory.getTopicId() != comic.getTopic().getId()) {
			topicHistory.setComicReadRate(0);
			topicHistory.setReadAtY(0);
		}
		topicHistory.setTopicId(comic.getTopic().getId());
		topicHistory.setTopicTitle(comic.getTopic().getTitle());
		topicHistory.setTopicImageUrl(comic.getTopic().getCover_image_url());
		// A blank male cover is skipped, leaving any earlier value in place.
		if (!TextUtils.isEmpty(comic.getTopic().getMaleCoverImageUrl())) {
			topicHistory.setMaleTopicImageUrl(comic.getTopic().getMaleCoverImageUrl());
		}

		topicHistory.setComicId(comic.getId());
		topicHistory.setComicTitle(comic.getTitle());

		IKKAccountDataProvider providerService = ARouter.getInstance().navigation(IKKAccountDataProvider.class);
		if (providerService != null) {
			topicHistory.setAccountId(providerService.isLoggedIn() ? providerService.getUserId() : providerService.getLastSignInTime());
		}
	}

	public void saveComicRead(long comicId, int currentPosition, int readCount, long readCountTime) {
		if(!ComicUtil.hasId(comicId)) {
			return;
		}

		if (currentPosition < 0) {
			return;
		}

        //jumpToComic
		IKKComicInfiniteService protocol = ARouter.getInstance().navigation(IKKComicInfiniteService.class);
		if (protocol != null) {
			protocol.jumpToComic(comicId);
		}
		ComicDetailResponse comicDetailResponse = featureAccess.getDataProvider().getComicDetail(comicId);
		if (comicDetailResponse == null) {
			return;
		}
		if (!comicDetailResponse.isCanView()) {
			return;
		}

		int readPos = currentPosition;
		// A position past the end is stored as the last image. For example, 30 images and position
		// 30 gives 29. When the size is 0, the position is left as is.
		if (comicDetailResponse.getImageSize() > 0 && currentPosition >= comicDetailResponse.getImageSize()) {
			readPos = comicDetailResponse.getImageSize() - 1;
		}

		int imageSize = comicDetailResponse.getImageSize();
		if (imageSize > 0) {
			// Keeps whichever is larger, the passed value or the loaded one. For example, a passed
			// count of 12 with a stored 20 records 20. A zero count becomes 1, and a zero time
			// becomes the current time.
			int maxCount = readCount < this.maxReadCount ? this.maxReadCount : readCount;
			long maxTime = readCountTime < this.maxReadCountTime ? this.maxReadCountTime : readCountTime;
			ComicDetailManager.recordComicRead(
					dataProvider.getTopicId(), comicId, readPos, imageSize, maxCount == 0 ? 1 : maxCount,
					maxTime == 0 ? System.currentTimeMillis() : maxTime, "ComicPage", dataProvider.isAiModeActive()
			);
		}
	}

	public void pushReadTime(long comicId) {
		if (!ComicUtil.hasId(comicId)) {
			return;
		}
		ComicDetailResponse comicDetail = featureAccess.getDataProvider().getComicDetail(comicId);
		if (comicDetail == null || comicDetail.getTopic() == null) {
			return;
		}
		if (!comicDetail.isCanView()) {
			return;
		}

		readTimeControl.saveReadTime(comicDetail.getTopicId(), featureAccess.getDataProvider().getCurrentComicId(), ActivityUtils.getActivity(context));

		// Restarting after the save keeps the next push from counting this span twice.
		readTimeControl.resetTimer();
	}

	private int maxReadPosition() {
		ReadProgressController readProgressController = featureAccess.findController(ReadProgressController.class);
		ComicDetailResponse comicDetail = featureAccess.getDataProvider().getCurrentComicDetail();
		if (comicDetail == null) {
			// With no current comic detail, both position helpers return 1 instead of reading
			// progress.
			return 1;
		}

		int maxReadPosition = readProgressController.getMaxReadPosition();
		// Caps at the image count, not the count minus one. For example, a max position of 55 with
		// 40 images gives 40.
		return maxReadPosition > comicDetail.getImageSize() ? comicDetail.getImageSize() : maxReadPosition;
	}

	private int currentLocationPosition() {
		ReadProgressController readProgressController = featureAccess.findController(ReadProgressController.class);
		ComicDetailResponse comicDetail = featureAccess.getDataProvider().getCurrentComicDetail();
		if (comicDetail == null) {
			return 1;
		}

		int locationPos = readProgressController.getLocationPos();
		// Uses the same cap as maxReadPosition. saveTopicHistory then limits the value further to
		// the last image index.
		return locationPos > comicDetail.getImageSize() ? comicDetail.getImageSize() : locationPos;
	}
}
