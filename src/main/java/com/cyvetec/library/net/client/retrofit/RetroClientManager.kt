package com.cyvetec.library.net.client.retrofit

import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.net.client.retrofit.calladapter.NetCallAdapter
import com.cyvetec.library.net.json.ItemTypeAdapterFactory
import com.cyvetec.library.net.model.ParseType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.ConcurrentHashMap

/**
 * Creates Retrofit services; one Retrofit per client, base url and parse type.
 */
object RetroClientManager {

    private val retrofits = ConcurrentHashMap<String, Retrofit>()

    fun <T> createService(clazz: Class<T>, builder: InterfaceBuilder, client: OkHttpClient): T {
        val key = "${System.identityHashCode(client)}|${builder.baseUrl}|${builder.parseType}"
        // Under a race the builder may run twice, but only one Retrofit is kept and returned.
        val retrofit = retrofits.getOrPut(key) {
            Retrofit.Builder()
                .baseUrl(builder.baseUrl)
                .client(client)
                .addConverterFactory(converterFactory(builder.parseType))
                .addCallAdapterFactory(NetCallAdapter.Factory(client))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        }
        return retrofit.create(clazz)
    }

    private fun converterFactory(parseType: ParseType) = when (parseType) {
        // newBuilder copies the shared Gson, so the item adapter factory is added without changing
        // the shared instance.
        ParseType.TYPE_COMMON_GSON -> GsonConverterFactory.create(GsonUtil.getGson().newBuilder().registerTypeAdapterFactory(ItemTypeAdapterFactory()).create())
    }
}
