/*
 * Gathers the numeric event codes and string names that player callbacks use. Play events run from
 * 1001 to 1011 off eventBase, info events from 2001 to 2003, and decode events from 3004 to 3011.
 * The string constants name values such as video size, timings, decoder costs, media info and
 * error kinds.
 */
package com.cyvetec.video.player.core.protocol

object KKVideoPlayEvent {

    /**
     * Each play event is eventBase plus an offset; for example, eventFinish is 1000 + 9 = 1009.
     * Changing eventBase shifts all of them together.
     */
    private val eventBase = 1000

    // 开始准备播放
    val eventStart = eventBase + 1

    // 播放暂停
    val eventPause = eventBase + 2

    // 播放恢复
    val eventResume = eventBase + 3

    // 播放seek完成
    val eventSeek = eventBase + 4

    // 缓冲开始
    val eventBufferStart = eventBase + 5

    // 缓冲结束
    val eventBufferEnd = eventBase + 6

    // 上报播放进度
    val eventProgress = eventBase + 7

    // 播放停止
    private val eventStop = eventBase + 8

    // 播放完成
    val eventFinish = eventBase + 9

    // 重试
    val eventRetry = eventBase + 10

    /**
     * Render start is 1000 + 11 = 1011, the highest play event code.
     */
    val eventRenderStart = eventBase + 11


    // 下载网速
    val infoNetSpeedEvent = 2001

    /**
     * Like infoNetSpeedEvent, these info codes are plain literals, not derived from eventBase, so
     * they stay fixed if eventBase changes.
     */
    val infoCacheEvent = 2002

    val infoVideoSizeEvent = 2003

    private val unknownValue = "unknown";

    val netSpeed = "netSpeed";

    val videoWidth = "videoWidth"

    val videoHeight = "videoHeight"

    val videoFps = "videoFps"

    /**
     * The value ends in an uppercase IP, unlike the property name, and string matching is case
     * sensitive.
     */
    val videoServerIp = "videoServerIP"

    val videoDuration = "videoDuration"

    private val availableBuffer = "AVAILABLE_BUFFER"

    val httpOpenDuration = "httpOpenDuration"

    val httpSeekDuration = "httpSeekDuration"

    val bitrate = "birate"

    val degreeChanged = "video_degree_changed"


    // 初始化完成
    val decodeEventInitialized = 3004

    // 准备调度播放
    val decodeEventReadyToPlay = 3005

    // 准备好数据
    val decodeEventDataReady = 3006

    // 隐藏cover
    val decodeEventHideCover = 3007

    // 音频解码器创建耗时、初次解码信息
    val decodeEventC = 3008

    // 视频解码器创建耗时、初次解码信息
    val decodeEventD = 3009

    // 首包头耗时、大小
    val decodeEventE = 3010

    // 当前media_info信息
    val decodeEventF = 3011

    //初始化列表播放器decodeMode
    val aliListDecodeMode = "ali_list_player_decode_mode"
    /**
     * These names match the figures described for decodeEventC, decodeEventD and decodeEventE.
     * Their values are snake_case, unlike the camelCase names for the info fields above.
     */
    val audioCreateDecoderCost = "audio_create_decoder_cost"
    val audioDecoderFirstCost = "audio_decoder_first_cost"
    val audioFirstSize = "audio_fist_size"
    val videoCreateDecoderCost = "video_create_decoder_cost"
    val videoDecoderFirstCost = "video_decoder_first_cost"
    val videoFirstSize = "video_fist_size"
    val firstHeaderDataLoadCost = "first_header_data_load_cost"
    val firstHeaderDataSize = "first_header_data_size"
    //当前media_Info信息
    private val mediaInfoIndexKey = "media_info_idx"
    /**
     * Names for media info fields, matching the description given for decodeEventF.
     */
    val mediaInfoType = "media_info_type"
    val mediaInfoBitrate = "media_info_bitrate"

    //当前错误信息
    val errorKey = "error_key"
    //当前错误信息
    //demuxerOpenStream
    val errorDemuxerOpenStream = "error_demuxer_openstream"
    //nethttp_403
    val errorNetHttp403 = "error_net_http_403"
    //decode_base
    val errorDecodeBase = "error_decode_base"
    //decode_video
    val errorDecodeVideo = "error_decode_video"
    //decode_audio
    val errorDecodeAudio = "error_decode_audio"
    //unknown_error
    val errorUnknown = "error_unknown"
    //websocket链接失败
    val errorOpenUrl = "error_open_url"
    //无效的视频源
    val errorInvalidStream = "error_invalid_stream"
    //网络下载超时
    val errorLoadingTimeout = "error_loading_timeout"
    //数据源为空
    val errorDatasourceEmpty = "error_datasource_empty"
    //不支持的媒体格式
    val errorNetworkUnsupport = "error_network_unsupport"
    //域名无法解析
    val errorNetworkResolve = "error_network_resolve"
    //网络连接失败
    val errorNetworkConnectTimeout = "error_network_connect_timeout"
    //无法连接到服务器
    val errorNetworkCouldNotConnect = "error_network_could_not_connect"
    //资源/页面URL错误（404）
    val errorNetworkHttp404 = "error_network_http_404"
    //资源/页面URL错误
    val errorNetworkHttp4xx = "error_network_http_4xx"
    //服务器错误
    val errorNetworkHttp5xx = "error_network_http_5xx"
    //请求头部的Range范围错误
    val errorNetworkHttpRange = "error_network_http_range"
    //请求语法语义错误
    val errorNetworkHttp400 = "error_network_http_400"
    //播放器未知错误
    val errorCodecUnknown = "error_codec_unknown"
    //没有视频解码器
    val errorCodecVideoUnsupport = "error_codec_video_unsupport"
    //没有音频解码器
    val errorCodecAudioUnsupport = "error_codec_audio_unsupport"
    //未知错误
    val errorGeneralUnknown = "error_general_unknown"
    //操作被拒绝
    val errorGeneralEperm = "error_general_eperm"
    //指定的目录或文件不存在
    val errorGeneralEnoent = "error_general_enoent"
    //I/O读写错误，底层调用失败
    val errorGeneralEio = "error_general_eio"

}
