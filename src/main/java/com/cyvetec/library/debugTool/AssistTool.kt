package com.cyvetec.library.debugTool

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.base.manager.ActivityRecordMgr
import com.cyvetec.library.debugTool.zxing.QRDecodeActivity
import com.cyvetec.library.net.interceptor.ICommonNetDebugConfig
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.debugTool.amitshekhar.annotation.RequestMapping
import com.cyvetec.library.debugTool.amitshekhar.annotation.RequestParam
import com.cyvetec.library.debugTool.amitshekhar.handler.BaseHandler
import com.cyvetec.library.debugTool.amitshekhar.model.DebugResponseHelper
import java.lang.reflect.Method
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.ServerSocket
import java.net.Socket

/**
 * Debug HTTP server for development builds: answers GET requests on [PORT] with the JSON result of
 * the handler method whose @RequestMapping path matches. Handlers are the classes registered under
 * the route type "assist_handler".
 */
object AssistTool {

    /**
     * Fixed port. If it is already bound, ServerSocket throws and tryOpenAssistTool throws with
     * server still null.
     */
    private const val PORT = 8089
    private const val HANDLER_TYPE = "assist_handler"

    /**
     * Volatile so startRemoteTipsAc can read it without taking the lock.
     */
    @Volatile
    private var server: ServerSocket? = null
    /**
     * Keys have no leading slashes, so /a/b and a/b are the same route. A later handler with the
     * same path replaces the earlier one.
     */
    private val routes = HashMap<String, Pair<BaseHandler, Method>>()

    /**
     * Starts the server once, only while logging is enabled.
     */
    @Synchronized
    fun tryOpenAssistTool() {
        // server is never cleared here, so the tool opens at most once per process.
        if (!LogUtils.isEnabled || server != null) {
            return
        }
        ARouter.getInstance().getRouteClasses(HANDLER_TYPE).values.forEach { clazz ->
            val handler = clazz.newInstance() as? BaseHandler ?: return@forEach
            handler.open()
            clazz.methods.forEach { method ->
                method.getAnnotation(RequestMapping::class.java)?.path?.forEach { routes[it.trimStart('/')] = Pair(handler, method) }
            }
        }
        // Routes are filled before binding, so the first request sees them all. If binding throws,
        // the handlers are already opened and a later call opens them again.
        val socket = ServerSocket(PORT)
        server = socket
        // One thread answers one client at a time, and use closes each connection. An error is
        // logged and the loop goes on to the next client.
        Thread({
            while (!socket.isClosed) {
                try {
                    socket.accept().use { answer(it) }
                } catch (e: Exception) {
                    LogUtils.e("AssistTool", e, e.message)
                }
            }
        }, "AssistTool").start()
    }

    /**
     * 网络调试页面：列出当前生效的接口 mock 配置
     */
    fun startNetDebugAc(context: Context) {
        val cache = ARouter.getInstance().navigation(ICommonNetDebugConfig::class.java)?.getDebugInfoCache()
        // isNullOrEmpty also covers the case where no ICommonNetDebugConfig provider is found.
        val message = if (cache.isNullOrEmpty()) {
            "没有生效的接口 mock"
        } else {
            cache.entries.joinToString("\n\n") { (path, info) -> "$path\n${GsonUtil.toJson(info)}" }
        }
        AlertDialog.Builder(context)
            .setTitle("网络调试")
            .setMessage(message)
            .setPositiveButton("关闭", null)
            .show()
    }

    /**
     * 远程调试工具：启动调试服务，并提示在同一局域网内访问的地址
     */
    fun startRemoteTipsAc(context: Context) {
        tryOpenAssistTool()
        // Null here means logging is off, because tryOpenAssistTool returns early then; a bind
        // failure throws instead.
        val message = if (server == null) {
            "调试服务未启动（仅在开启日志时可用）"
        } else {
            val host = localIpAddress() ?: "127.0.0.1"
            "在同一局域网的电脑上访问：\nhttp://$host:$PORT/<path>"
        }
        AlertDialog.Builder(context)
            .setTitle("远程调试")
            .setMessage(message)
            .setPositiveButton("关闭", null)
            .show()
    }

    private fun localIpAddress(): String? = NetworkInterface.getNetworkInterfaces()?.toList()
        ?.flatMap { it.inetAddresses.toList() }
        ?.firstOrNull { !it.isLoopbackAddress && it is Inet4Address }
        ?.hostAddress

    private const val UI_CHECK_TAG = "AssistTool_UiCheck"

    /**
     * UI调试工具：在最上层页面上描出每个可见控件的边界
     */
    fun startUiToolEntry() {
        val activity = ActivityRecordMgr.getInstance().getTopActivity() ?: return
        val decor = activity.window.decorView as? ViewGroup ?: return
        // The tag keeps a second overlay off the same page.
        if (decor.findViewWithTag<View>(UI_CHECK_TAG) != null) {
            return
        }
        decor.addView(UiCheckOverlay(activity, decor).apply { tag = UI_CHECK_TAG },
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun closeUiCheckEntry() {
        // Removes the overlay from every recorded activity, since the top activity may have
        // changed since it was added.
        ActivityRecordMgr.getInstance().getActivities().forEach { activity ->
            val decor = activity.window.decorView as? ViewGroup ?: return@forEach
            decor.findViewWithTag<View>(UI_CHECK_TAG)?.let { decor.removeView(it) }
        }
    }

    private class UiCheckOverlay(context: Context, private val root: ViewGroup) : View(context) {
        private val paint = Paint().apply {
            style = Paint.Style.STROKE
            color = Color.RED
            strokeWidth = 1f
        }
        private val rect = Rect()
        private val location = IntArray(2)
        private val origin = IntArray(2)

        /**
         * Redraws after any layout pass in the page, so the outlines follow views that move.
         */
        private val layoutListener = android.view.ViewTreeObserver.OnGlobalLayoutListener { invalidate() }

        init {
            // Not clickable, so touches reach the page underneath.
            isClickable = false
            // A plain View skips onDraw by default; this turns drawing on.
            setWillNotDraw(false)
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }

        override fun onDetachedFromWindow() {
            root.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            super.onDetachedFromWindow()
        }

        override fun onDraw(canvas: Canvas) {
            // Screen positions are made relative to the overlay, e.g. a view at 100,300 under an
            // overlay at 0,80 is drawn at 100,220.
            getLocationOnScreen(origin)
            drawBounds(canvas, root)
        }

        private fun drawBounds(canvas: Canvas, view: View) {
            // Skips the overlay itself and hidden views; a hidden group hides its whole subtree.
            if (view === this || view.visibility != VISIBLE) return
            view.getLocationOnScreen(location)
            rect.set(location[0] - origin[0], location[1] - origin[1],
                location[0] - origin[0] + view.width, location[1] - origin[1] + view.height)
            canvas.drawRect(rect, paint)
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    drawBounds(canvas, view.getChildAt(i))
                }
            }
        }
    }

    /**
     * 扫描二维码：结果以 ZXingConstants.DECODED_CONTENT_KEY 带回 [requestCode] 的 onActivityResult
     */
    fun scanQR(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(Intent(activity, QRDecodeActivity::class.java), requestCode)
    }

    private fun answer(client: Socket) {
        // Only the request line is read; headers and body are ignored, so every method is handled
        // the same way.
        val requestLine = client.getInputStream().bufferedReader().readLine() ?: return
        // "GET /a?b=1 HTTP/1.1" gives the target /a?b=1. A line without a space falls back to /.
        val target = requestLine.split(" ").getOrNull(1) ?: "/"
        val uri = Uri.parse(target)
        val route = routes[uri.path?.trimStart('/') ?: ""]
        val response = if (route == null) {
            DebugResponseHelper.generateFailDebugResponse(404, "no handler for ${uri.path}")
        } else {
            val (handler, method) = route
            // One argument per parameter, in order. A parameter without @RequestParam, or with no
            // query value, gets null, so handler parameters must accept a String or null.
            val args = method.parameterAnnotations.map { annotations ->
                val param = annotations.filterIsInstance<RequestParam>().firstOrNull()
                param?.let { uri.getQueryParameter(it.name) }
            }
            val missing = method.parameterAnnotations.any { annotations ->
                annotations.filterIsInstance<RequestParam>().any { it.require && uri.getQueryParameter(it.name) == null }
            }
            // An exception from invoke goes to the accept loop, which logs it and closes the
            // client without a reply.
            if (missing) DebugResponseHelper.generateFailDebugResponse(400, "missing parameter") else method.invoke(handler, *args.toTypedArray())
        }
        val body = GsonUtil.toJson(response).toByteArray()
        client.getOutputStream().apply {
            // The status line is always 200; the 404 and 400 are passed to
            // generateFailDebugResponse for the body. Content-Length counts UTF-8 bytes, matching
            // the charset sent.
            write("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: ${body.size}\r\nConnection: close\r\n\r\n".toByteArray())
            write(body)
            flush()
        }
    }
}
