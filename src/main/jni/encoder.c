/*
 * JNI side of com.fendaren.main.codec.Encoder: encodes ARGB frames supplied by
 * the Java object into an MP4 file (H.264, falling back to MPEG-4 part 2).
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#include <libavcodec/avcodec.h>
#include <libavformat/avformat.h>
#include <libavutil/opt.h>
#include <libswscale/swscale.h>

#define JNI_FN(name) Java_com_fendaren_main_codec_Encoder_##name

typedef struct {
    AVFormatContext *fmt;
    AVCodecContext *enc;
    AVStream *st;
    AVFrame *frame;
    AVPacket *pkt;
    struct SwsContext *sws;
    int64_t next_pts;
    int finished; /* trailer written and file closed */
} EncoderCtx;

/* Last error (a negative AVERROR code), 0 if the last open succeeded. */
static _Thread_local int last_errno;

static void free_ctx(EncoderCtx *c)
{
    if (!c)
        return;
    if (c->fmt && !(c->fmt->oformat->flags & AVFMT_NOFILE))
        avio_closep(&c->fmt->pb);
    avformat_free_context(c->fmt);
    avcodec_free_context(&c->enc);
    av_frame_free(&c->frame);
    av_packet_free(&c->pkt);
    sws_freeContext(c->sws);
    free(c);
}

/* Creates an encoder for codec id, or returns a negative AVERROR. */
static int open_codec(EncoderCtx *c, enum AVCodecID id, int width, int height,
                      int fps, int bitrate)
{
    const AVCodec *codec = avcodec_find_encoder(id);
    if (!codec)
        return AVERROR_ENCODER_NOT_FOUND;
    avcodec_free_context(&c->enc);
    if (!(c->enc = avcodec_alloc_context3(codec)))
        return AVERROR(ENOMEM);

    AVCodecContext *e = c->enc;
    e->width = width;
    e->height = height;
    e->pix_fmt = AV_PIX_FMT_YUV420P;
    e->time_base = (AVRational){1, fps};
    e->framerate = (AVRational){fps, 1};
    if (bitrate > 0)
        e->bit_rate = bitrate;
    /* swscale's RGB->YUV conversion produces BT.601 limited range. */
    e->colorspace = AVCOL_SPC_SMPTE170M;
    e->color_range = AVCOL_RANGE_MPEG;
    if (c->fmt->oformat->flags & AVFMT_GLOBALHEADER)
        e->flags |= AV_CODEC_FLAG_GLOBAL_HEADER;
    if (!strcmp(codec->name, "libx264"))
        av_opt_set(e->priv_data, "preset", "veryfast", 0);
    return avcodec_open2(e, codec, NULL);
}

static int open_ctx(EncoderCtx *c, const char *path, int width, int height,
                    int fps, int bitrate)
{
    int ret = avformat_alloc_output_context2(&c->fmt, NULL, "mp4", path);
    if (ret < 0)
        return ret;
    if (!(c->st = avformat_new_stream(c->fmt, NULL)))
        return AVERROR(ENOMEM);

    /* Prefer H.264; also fall back if the H.264 encoder found cannot be opened. */
    ret = open_codec(c, AV_CODEC_ID_H264, width, height, fps, bitrate);
    if (ret < 0)
        ret = open_codec(c, AV_CODEC_ID_MPEG4, width, height, fps, bitrate);
    if (ret < 0)
        return ret;
    if ((ret = avcodec_parameters_from_context(c->st->codecpar, c->enc)) < 0)
        return ret;
    c->st->time_base = c->enc->time_base;
    c->st->avg_frame_rate = c->enc->framerate;

    if (!(c->frame = av_frame_alloc()) || !(c->pkt = av_packet_alloc()))
        return AVERROR(ENOMEM);
    c->frame->format = AV_PIX_FMT_YUV420P;
    c->frame->width = width;
    c->frame->height = height;
    if ((ret = av_frame_get_buffer(c->frame, 0)) < 0)
        return ret;

    /* A Java int 0xAARRGGBB in native byte order: AV_PIX_FMT_RGB32 is BGRA on
     * little-endian and ARGB on big-endian hosts. */
    c->sws = sws_getContext(width, height, AV_PIX_FMT_RGB32, width, height,
                            AV_PIX_FMT_YUV420P, SWS_BILINEAR, NULL, NULL, NULL);
    if (!c->sws)
        return AVERROR(EINVAL);

    if (!(c->fmt->oformat->flags & AVFMT_NOFILE) &&
        (ret = avio_open(&c->fmt->pb, path, AVIO_FLAG_WRITE)) < 0)
        return ret;
    return avformat_write_header(c->fmt, NULL);
}

/* Sends frame (NULL flushes) and writes every packet the encoder returns. */
static int encode(EncoderCtx *c, AVFrame *frame)
{
    int ret = avcodec_send_frame(c->enc, frame);
    while (ret >= 0) {
        ret = avcodec_receive_packet(c->enc, c->pkt);
        if (ret == AVERROR(EAGAIN) || ret == AVERROR_EOF)
            return 0;
        if (ret < 0)
            break;
        av_packet_rescale_ts(c->pkt, c->enc->time_base, c->st->time_base);
        c->pkt->stream_index = c->st->index;
        ret = av_interleaved_write_frame(c->fmt, c->pkt);
    }
    return ret;
}

/* Converts the Java pixel buffer into c->frame. */
static int convert_pixels(JNIEnv *env, EncoderCtx *c, jintArray pixels, jint stride)
{
    int w = c->enc->width, h = c->enc->height;
    if (!pixels || stride < w ||
        (*env)->GetArrayLength(env, pixels) < (jlong)stride * (h - 1) + w)
        return AVERROR(EINVAL);

    int ret = av_frame_make_writable(c->frame);
    if (ret < 0)
        return ret;
    jint *px = (*env)->GetPrimitiveArrayCritical(env, pixels, NULL);
    if (!px)
        return AVERROR(ENOMEM);
    const uint8_t *src[1] = {(const uint8_t *)px};
    const int src_stride[1] = {stride * 4};
    sws_scale(c->sws, src, src_stride, 0, h, c->frame->data, c->frame->linesize);
    (*env)->ReleasePrimitiveArrayCritical(env, pixels, px, JNI_ABORT);
    return 0;
}

JNIEXPORT jlong JNICALL JNI_FN(nativeOpen)(JNIEnv *env, jobject thiz, jstring jpath,
                                           jint width, jint height, jint fps, jint bitrate)
{
    if (!jpath || width <= 0 || height <= 0 || fps <= 0) {
        last_errno = AVERROR(EINVAL);
        return 0;
    }
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    if (!path) {
        last_errno = AVERROR(ENOMEM);
        return 0;
    }
    av_log_set_level(AV_LOG_WARNING); /* libx264 reports every open at info level */
    EncoderCtx *c = calloc(1, sizeof(*c));
    int ret = c ? open_ctx(c, path, width, height, fps, bitrate) : AVERROR(ENOMEM);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    if (ret < 0) {
        free_ctx(c);
        last_errno = ret;
        return 0;
    }
    last_errno = 0;
    return (jlong)(intptr_t)c;
}

JNIEXPORT void JNICALL JNI_FN(nativeRun)(JNIEnv *env, jobject thiz, jlong handle)
{
    EncoderCtx *c = (EncoderCtx *)(intptr_t)handle;
    if (!c || c->finished)
        return;
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID on_fill = (*env)->GetMethodID(env, cls, "onFillFrame", "(II)I");
    jmethodID get_pixels = (*env)->GetMethodID(env, cls, "getPixels", "()[I");
    jmethodID get_stride = (*env)->GetMethodID(env, cls, "getStride", "()I");
    (*env)->DeleteLocalRef(env, cls);
    if (!on_fill || !get_pixels || !get_stride)
        return; /* NoSuchMethodError is pending */

    int ret = 0;
    while (ret >= 0) {
        jint r = (*env)->CallIntMethod(env, thiz, on_fill, c->enc->width, c->enc->height);
        if ((*env)->ExceptionCheck(env) || r != 0)
            break;
        jintArray pixels = (*env)->CallObjectMethod(env, thiz, get_pixels);
        if ((*env)->ExceptionCheck(env))
            break;
        jint stride = (*env)->CallIntMethod(env, thiz, get_stride);
        if ((*env)->ExceptionCheck(env)) {
            (*env)->DeleteLocalRef(env, pixels);
            break;
        }
        ret = convert_pixels(env, c, pixels, stride);
        (*env)->DeleteLocalRef(env, pixels);
        if (ret >= 0) {
            c->frame->pts = c->next_pts++;
            ret = encode(c, c->frame);
        }
    }

    /* Finish the file even after an error so that the frames so far are playable. */
    int fret = encode(c, NULL);
    int tret = av_write_trailer(c->fmt);
    if (!(c->fmt->oformat->flags & AVFMT_NOFILE))
        avio_closep(&c->fmt->pb);
    c->finished = 1;
    last_errno = ret < 0 ? ret : fret < 0 ? fret : tret < 0 ? tret : 0;
    if (last_errno)
        av_log(NULL, AV_LOG_ERROR, "encoder: %s\n", av_err2str(last_errno));
}

JNIEXPORT void JNICALL JNI_FN(nativeClose)(JNIEnv *env, jobject thiz, jlong handle)
{
    free_ctx((EncoderCtx *)(intptr_t)handle);
}

JNIEXPORT jint JNICALL JNI_FN(getErrno)(JNIEnv *env, jobject thiz)
{
    return last_errno;
}
