/*
 * Shows the task-center section: a title over a paged horizontal row of task cards with a position
 * indicator. bindResponse hands the task list to TaskCardAdapter, sizes the indicator and pager
 * from the adapter's count, and attaches the adapter. Card clicks come back through the adapter
 * listener into onTaskClick. onTaskClick tracks the click and may stop at login. It then runs the
 * task's navigation action (status 0) or claims its reward through MainProfileManager (status 1).
 * The profile wrapper is set from outside and should be in place before a reward click.
 */
package com.cyvetec.main.mine.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.business.profile.MainProfileManager
import com.cyvetec.comic.business.profile.MainProfileWrapper
import com.cyvetec.comic.comicdetails.model.SourceData
import com.cyvetec.comic.rest.model.API.signin.TaskCenter
import com.cyvetec.comic.rest.model.API.signin.TaskCenterListResponse
import com.cyvetec.comic.ui.listener.OnRecyclerViewItemClickListener
import com.cyvetec.comic.ui.view.PageRecyclerView
import com.cyvetec.library.account.launch.LaunchLogin
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.businessbase.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.bindView
import com.cyvetec.library.base.utils.ResourcesUtils.dpToPx
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.navaction.callback.NavActionSimpleCallback
import com.cyvetec.main.mine.adapter.TaskCardAdapter
import com.cyvetec.modularization.provider.IKKBizComicService
import com.cyvetec.modularization.provider.IKKNavService
import com.cyvetec.modularization.tracker.BizComicTracker
import com.cyvetec.modularization.utils.KKBizManager

class TaskCenterView : LinearLayout {
    companion object {
        private var TAG = "TaskCenterView"
    }

    private val title: TextView by bindView(R.id.title)
    private val recyclerView: PageRecyclerView by bindView(R.id.recycler_view)
    private val indicator: ColorIndicator by bindView(R.id.indicator)
    /**
     * Assigned in the constructor, so it exists before any bindResponse call; the same instance is
     * reused across binds.
     */
    private val adapter: TaskCardAdapter

    private var profileWrapper: MainProfileWrapper? = null

    @JvmOverloads
    constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attr, defStyleAttr) {
        orientation = LinearLayout.VERTICAL
        LinearLayout.inflate(context, R.layout.main_profile_task_center, this)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        (recyclerView.layoutParams as? RelativeLayout.LayoutParams)?.apply {
            leftMargin = dpToPx(12)
            rightMargin = dpToPx(12)
        }
        // Keeps the indicator in step with the page the pager reports.
        recyclerView.setCallback(object : PageRecyclerView.PositionCallback {
            override fun onPositionChanged(position: Int) {
                indicator.selectPosition(position)
            }
        })
        // Adapter clicks are routed to onTaskClick, which ignores a null task.
        adapter = TaskCardAdapter(object : OnRecyclerViewItemClickListener<TaskCenter> {
            override fun onItemClick(center: TaskCenter?, vararg args: Any?) {
                onTaskClick(center)
            }
        })
        title.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
            }
        })
    }


    fun getMainProfileManager(): MainProfileWrapper? = profileWrapper

    /**
     * 由外部进行设置
     */
        fun setMainProfileManager(mainProfileManager: MainProfileWrapper?){
        // Read by onTaskClick when a reward is claimed; it is passed on even when null.
        profileWrapper = mainProfileManager
    }

    /**
     * A null or empty list hides the row and sets the title's bottom margin to 19 dp. A non-empty
     * list shows the row but leaves any margin set by an earlier empty bind in place.
     */
    fun bindResponse(response: TaskCenterListResponse?){
        var bottomDp:Int = 0
        if(response == null || CollectionUtils.isEmpty(response.taskList)){
            recyclerView.visibility = View.GONE
            bottomDp = 19
        }else{
            recyclerView.visibility = View.VISIBLE
        }
        //标题底部间距修改
        if (bottomDp > 0 && title.layoutParams is RelativeLayout.LayoutParams) {
            (title.layoutParams as RelativeLayout.LayoutParams).bottomMargin = dpToPx(bottomDp)
        }
        adapter.setTaskCards(response?.taskList)
        // The count is read after the adapter takes the new list, so the indicator and the pager
        // see the same number.
        indicator.setCount(adapter.itemCount)
        // The step passed to the pager is one card width plus 8 dp, matching the gap the cards
        // keep between them.
        recyclerView.setPageLayout(1, 1, adapter.itemCount, ProfileTaskCardView.getCardWidth() + dpToPx(8))
        recyclerView.adapter = adapter
    }

    /**
     * Margins are set here because the layout parameters come from the parent once the view is
     * added; only RelativeLayout parameters get the 12 dp sides.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (layoutParams is RelativeLayout.LayoutParams) {
            (layoutParams as RelativeLayout.LayoutParams).rightMargin = dpToPx(12)
            (layoutParams as RelativeLayout.LayoutParams).leftMargin = dpToPx(12)
        }
    }

    private fun onTaskClick(taskCenter: TaskCenter?) {
        if(taskCenter == null){
            return
        }
        // Tracked before the login check, so clicks while logged out are counted too.
        BizComicTracker.trackTaskCenterClick(taskCenter)
        val launchLogin: LaunchLogin = LaunchLogin.create(false)
            .setPhone(UIUtil.getStringById(R.string.TriggerPageMe))

        // When login returns true, the click ends here and the task is not acted on.
        if (KKBizManager.login(context, launchLogin)) {
            return
        }
        // Statuses other than 0 and 1 do nothing.
        when (taskCenter.taskStatus) {
            0 -> {
                //跳转
                if (taskCenter.actionInfo == null) {
                    LogUtils.trace(TAG, " actionInfo == null")
                    return
                }
                // Runs the task's action info, with shouldIntercept taking over action ids 10 and
                // 13.
                NavActionHandler.Builder(context, taskCenter.actionInfo).execute(object : NavActionSimpleCallback() {

                    override fun shouldIntercept(actionId: Int): Boolean {
                        val isTopicAction = actionId == 13 || actionId == 10
                        // An invalid context returns true early, so neither branch runs.
                        if (Utility.isContextInvalid(context)) {
                            return true
                        }
                        if (isTopicAction) {
                            // Id 13 calls onAppBackground on the comic service when the router
                            // returns one.
                            if (actionId == 13) {
                                ARouter.getInstance().navigation(IKKBizComicService::class.java)?.onAppBackground(context)
                            } else if (actionId == 10) {
                                // Id 10 opens the topic directly, using the action's target title
                                // as both the source name and the source module.
                                val actionInfo = taskCenter.actionInfo
                                val sourceName = actionInfo.targetTitle
                                val sourceData = SourceData.create().sourceModule(sourceName)
                                ARouter.getInstance().navigation(IKKNavService::class.java)?.openTopicFromSource(context, sourceName, taskCenter.actionInfo.moduleId, taskCenter.actionInfo.moduleType, sourceData, taskCenter.actionInfo.hitParam)
                            }
                        }
                        // True only for ids 10 and 13; other ids are left to the handler.
                        return isTopicAction
                    }
                })

            }
            1 -> {
                // profileWrapper is still null here if setMainProfileManager was never called.
                MainProfileManager.getInstance().claimTaskReward(context, taskCenter, profileWrapper)
            }
        }
    }
}
