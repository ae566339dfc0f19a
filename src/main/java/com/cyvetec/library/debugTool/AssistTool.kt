package com.cyvetec.library.debugTool

import android.net.Uri
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.debugTool.amitshekhar.annotation.RequestMapping
import com.cyvetec.library.debugTool.amitshekhar.annotation.RequestParam
import com.cyvetec.library.debugTool.amitshekhar.handler.BaseHandler
import com.cyvetec.library.debugTool.amitshekhar.model.DebugResponseHelper
import java.lang.reflect.Method
import java.net.ServerSocket
import java.net.Socket

/**
 * Debug HTTP server for development builds: answers GET requests on [PORT] with the JSON result of
 * the handler method whose @RequestMapping path matches. Handlers are the classes registered under
 * the route type "assist_handler".
 */
object AssistTool {

    private const val PORT = 8089
    private const val HANDLER_TYPE = "assist_handler"

    @Volatile
    private var server: ServerSocket? = null
    private val routes = HashMap<String, Pair<BaseHandler, Method>>()

    /**
     * Starts the server once, only while logging is enabled.
     */
    @Synchronized
    fun tryOpenAssistTool() {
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
        val socket = ServerSocket(PORT)
        server = socket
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

    private fun answer(client: Socket) {
        val requestLine = client.getInputStream().bufferedReader().readLine() ?: return
        val target = requestLine.split(" ").getOrNull(1) ?: "/"
        val uri = Uri.parse(target)
        val route = routes[uri.path?.trimStart('/') ?: ""]
        val response = if (route == null) {
            DebugResponseHelper.generateFailDebugResponse(404, "no handler for ${uri.path}")
        } else {
            val (handler, method) = route
            val args = method.parameterAnnotations.map { annotations ->
                val param = annotations.filterIsInstance<RequestParam>().firstOrNull()
                param?.let { uri.getQueryParameter(it.name) }
            }
            val missing = method.parameterAnnotations.any { annotations ->
                annotations.filterIsInstance<RequestParam>().any { it.require && uri.getQueryParameter(it.name) == null }
            }
            if (missing) DebugResponseHelper.generateFailDebugResponse(400, "missing parameter") else method.invoke(handler, *args.toTypedArray())
        }
        val body = GsonUtil.toJson(response).toByteArray()
        client.getOutputStream().apply {
            write("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: ${body.size}\r\nConnection: close\r\n\r\n".toByteArray())
            write(body)
            flush()
        }
    }
}
