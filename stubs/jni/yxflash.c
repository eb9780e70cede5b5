/*
 * Replacement for the app's native player library (assets/yxflash2.so), which is not in the
 * repository. It serves MediaPlayerApi's natives: the playlist and the stream list, the current
 * URL, and a stand-in player. The player decodes nothing: it takes the media as bytes played at
 * a nominal 16,000 bytes a second, reports whole seconds, and posts MediaPlayerApi's events. The
 * registration check is a stand-in for a licence server and always refuses.
 */
#include <jni.h>
#include <errno.h>
#include <netdb.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/socket.h>
#include <sys/stat.h>
#include <sys/time.h>
#include <time.h>
#include <unistd.h>

#define PLAYLIST_FILE "/data/data/kr.seltevex.yxflash/playlist.txt"
#define BYTES_PER_SECOND 16000
#define STEP_SECONDS 10
#define MAX_SUB_LINES 8

#define MEDIA_OPENED 1
#define MEDIA_CLOSED 2
#define MEDIA_UPDATE_SCREEN 3
#define MEDIA_UPDATE_SUB 4
#define MEDIA_ERROR 100

typedef struct {
    char **items;
    int count;
} url_list;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static url_list playlist, streams;
static char *current_url;
static char *imei;
static int neon, render_gl, sub_enabled = 1, audio_size;

static jobject listener_ref;
static jclass player_class;
static jmethodID post_event;

/* Playback state, guarded by lock. Positions are in milliseconds. */
static int generation;
static int playing, opening, paused, stop_requested, switch_requested;
static long duration_ms, base_ms, resumed_at_ms;
/* A seek asked for before the media's length is known; it applies once it is. */
static long pending_ms;
static char *sub_lines[MAX_SUB_LINES];
static int sub_count;

#define JNI(name) Java_kr_seltevex_yxflash_MediaPlayerApi_##name

static char *dup_jstring(JNIEnv *env, jstring s)
{
    if (s == NULL)
        return strdup("");
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return copy;
}

static void list_add(url_list *l, const char *url)
{
    l->items = realloc(l->items, sizeof(char *) * (l->count + 1));
    l->items[l->count++] = strdup(url);
}

static int list_del(url_list *l, const char *url)
{
    for (int i = 0; i < l->count; i++) {
        if (strcmp(l->items[i], url) == 0) {
            free(l->items[i]);
            memmove(&l->items[i], &l->items[i + 1], sizeof(char *) * (l->count - i - 1));
            l->count--;
            return 0;
        }
    }
    return -1;
}

static void list_clear(url_list *l)
{
    for (int i = 0; i < l->count; i++)
        free(l->items[i]);
    l->count = 0;
}

static jstring list_get(JNIEnv *env, url_list *l, jint index)
{
    pthread_mutex_lock(&lock);
    jstring s = (index >= 0 && index < l->count) ? (*env)->NewStringUTF(env, l->items[index]) : NULL;
    pthread_mutex_unlock(&lock);
    return s;
}

static jint list_call(JNIEnv *env, url_list *l, jstring url, int add)
{
    char *u = dup_jstring(env, url);
    pthread_mutex_lock(&lock);
    int r = 0;
    if (add)
        list_add(l, u);
    else
        r = list_del(l, u);
    pthread_mutex_unlock(&lock);
    free(u);
    return r;
}

static long now_ms(void)
{
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec * 1000L + ts.tv_nsec / 1000000L;
}

/* Caller holds lock. */
static long position_ms(void)
{
    long pos = base_ms + ((playing && !paused) ? now_ms() - resumed_at_ms : 0);
    return pos > duration_ms ? duration_ms : pos;
}

/* Caller holds lock. */
static void seek_ms(long pos)
{
    if (pos < 0)
        pos = 0;
    if (pos > duration_ms)
        pos = duration_ms;
    base_ms = pos;
    resumed_at_ms = now_ms();
}

static void post(JNIEnv *env, int what, int arg1, int arg2)
{
    pthread_mutex_lock(&lock);
    jobject ref = listener_ref ? (*env)->NewLocalRef(env, listener_ref) : NULL;
    jclass cls = player_class ? (*env)->NewLocalRef(env, player_class) : NULL;
    jmethodID m = post_event;
    pthread_mutex_unlock(&lock);
    if (ref == NULL || cls == NULL)
        return;
    (*env)->CallStaticVoidMethod(env, cls, m, ref, what, arg1, arg2, NULL);
    if ((*env)->ExceptionCheck(env))
        (*env)->ExceptionClear(env);
    (*env)->DeleteLocalRef(env, ref);
    (*env)->DeleteLocalRef(env, cls);
}

/* Length in bytes of what an http:// URL serves, or -1. */
static long http_length(const char *url)
{
    char host[256], port[8] = "80";
    const char *rest = url + 7;
    const char *path = strchr(rest, '/');
    size_t hostlen = path ? (size_t)(path - rest) : strlen(rest);
    if (hostlen == 0 || hostlen >= sizeof(host))
        return -1;
    memcpy(host, rest, hostlen);
    host[hostlen] = '\0';
    char *colon = strchr(host, ':');
    if (colon) {
        *colon = '\0';
        snprintf(port, sizeof(port), "%s", colon + 1);
    }

    struct addrinfo hints = {0}, *res;
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(host, port, &hints, &res) != 0)
        return -1;
    int fd = socket(res->ai_family, res->ai_socktype, res->ai_protocol);
    if (fd < 0 || connect(fd, res->ai_addr, res->ai_addrlen) != 0) {
        if (fd >= 0)
            close(fd);
        freeaddrinfo(res);
        return -1;
    }
    freeaddrinfo(res);
    struct timeval tv = {10, 0};
    setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof(tv));

    char req[2048];
    int n = snprintf(req, sizeof(req), "GET %s HTTP/1.0\r\nHost: %s\r\n\r\n", path ? path : "/", host);
    if (n >= (int)sizeof(req) || write(fd, req, n) != n) {
        close(fd);
        return -1;
    }

    char head[8192];
    size_t got = 0;
    char *end = NULL;
    while (got < sizeof(head) - 1 && end == NULL) {
        ssize_t r = read(fd, head + got, sizeof(head) - 1 - got);
        if (r <= 0)
            break;
        got += r;
        head[got] = '\0';
        end = strstr(head, "\r\n\r\n");
    }
    int status = 0;
    if (end == NULL || sscanf(head, "HTTP/%*d.%*d %d", &status) != 1 || status < 200 || status > 299) {
        close(fd);
        return -1;
    }
    long length = -1;
    for (char *line = strstr(head, "\r\n"); line && line < end; line = strstr(line + 2, "\r\n")) {
        if (strncasecmp(line + 2, "Content-Length:", 15) == 0)
            length = atol(line + 17);
    }
    if (length < 0) {
        length = (long)(got - (end + 4 - head));
        char buf[8192];
        ssize_t r;
        while ((r = read(fd, buf, sizeof(buf))) > 0)
            length += r;
    }
    close(fd);
    return length;
}

/* Local path of a file:// URL or a plain path, or NULL for other schemes. */
static const char *local_path(const char *url)
{
    if (strncasecmp(url, "file://", 7) == 0)
        return url + 7;
    return strstr(url, "://") ? NULL : url;
}

static long media_length(const char *url)
{
    if (strncasecmp(url, "http://", 7) == 0)
        return http_length(url);
    const char *path = local_path(url);
    struct stat st;
    if (path == NULL || stat(path, &st) != 0 || !S_ISREG(st.st_mode) || access(path, R_OK) != 0)
        return -1;
    return st.st_size;
}

typedef struct {
    long start, end;
    char *lines[MAX_SUB_LINES];
    int count;
} cue;

static cue *cues;
static int cue_count;

static void free_cues(void)
{
    for (int i = 0; i < cue_count; i++)
        for (int j = 0; j < cues[i].count; j++)
            free(cues[i].lines[j]);
    free(cues);
    cues = NULL;
    cue_count = 0;
}

/* Reads the .srt file with the media's base name, if the media is a local file. Caller holds lock. */
static void load_cues(const char *url)
{
    free_cues();
    const char *path = local_path(url);
    if (path == NULL)
        return;
    char srt[4096];
    snprintf(srt, sizeof(srt), "%s", path);
    char *dot = strrchr(srt, '.');
    char *slash = strrchr(srt, '/');
    if (dot == NULL || (slash && dot < slash) || strlen(srt) + 4 >= sizeof(srt))
        return;
    strcpy(dot, ".srt");
    FILE *f = fopen(srt, "r");
    if (f == NULL)
        return;
    char line[1024];
    cue *c = NULL;
    while (fgets(line, sizeof(line), f)) {
        line[strcspn(line, "\r\n")] = '\0';
        int h1, m1, s1, ms1, h2, m2, s2, ms2;
        if (sscanf(line, "%d:%d:%d,%d --> %d:%d:%d,%d", &h1, &m1, &s1, &ms1, &h2, &m2, &s2, &ms2) == 8) {
            cues = realloc(cues, sizeof(cue) * (cue_count + 1));
            c = &cues[cue_count++];
            c->start = ((h1 * 60L + m1) * 60 + s1) * 1000 + ms1;
            c->end = ((h2 * 60L + m2) * 60 + s2) * 1000 + ms2;
            c->count = 0;
        } else if (line[0] == '\0') {
            c = NULL;
        } else if (c && c->count < MAX_SUB_LINES) {
            c->lines[c->count++] = strdup(line);
        }
    }
    fclose(f);
}

/* Index of the cue that covers pos, or -1. Caller holds lock. */
static int cue_at(long pos)
{
    for (int i = 0; i < cue_count; i++)
        if (pos >= cues[i].start && pos < cues[i].end)
            return i;
    return -1;
}

/* Makes cue index (or none, for -1) the shown subtitle; returns its line count. Caller holds lock. */
static int set_sub_lines(int index)
{
    for (int i = 0; i < sub_count; i++)
        free(sub_lines[i]);
    sub_count = index < 0 ? 0 : cues[index].count;
    for (int i = 0; i < sub_count; i++)
        sub_lines[i] = strdup(cues[index].lines[i]);
    return sub_count;
}

/* Opens the current URL for playback: duration from its length, position 0 or a pending seek. */
static int start_media(JNIEnv *env, int gen)
{
    pthread_mutex_lock(&lock);
    char *url = strdup(current_url ? current_url : "");
    pthread_mutex_unlock(&lock);
    long length = media_length(url);
    if (length < 0) {
        free(url);
        post(env, MEDIA_ERROR, -1, 0);
        return -1;
    }
    pthread_mutex_lock(&lock);
    if (gen == generation) {
        load_cues(url);
        duration_ms = length / BYTES_PER_SECOND * 1000L;
        opening = 0;
        seek_ms(pending_ms);
        pending_ms = 0;
    }
    pthread_mutex_unlock(&lock);
    free(url);
    return 0;
}

JNIEXPORT void JNICALL JNI(native_1setup)(JNIEnv *env, jobject thiz, jobject weak_this)
{
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID m = (*env)->GetStaticMethodID(env, cls, "postEventFromNative",
                                            "(Ljava/lang/Object;IIILjava/lang/Object;)V");
    pthread_mutex_lock(&lock);
    if (listener_ref)
        (*env)->DeleteGlobalRef(env, listener_ref);
    if (player_class)
        (*env)->DeleteGlobalRef(env, player_class);
    listener_ref = (*env)->NewGlobalRef(env, weak_this);
    player_class = (*env)->NewGlobalRef(env, cls);
    post_event = m;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL JNI(mp_1init)(JNIEnv *env, jobject thiz)
{
    FILE *f = fopen(PLAYLIST_FILE, "r");
    pthread_mutex_lock(&lock);
    list_clear(&playlist);
    if (f) {
        char line[4096];
        while (fgets(line, sizeof(line), f)) {
            line[strcspn(line, "\r\n")] = '\0';
            if (line[0])
                list_add(&playlist, line);
        }
        fclose(f);
    }
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL JNI(mp_1url_1save)(JNIEnv *env, jobject thiz)
{
    FILE *f = fopen(PLAYLIST_FILE, "w");
    if (f == NULL)
        return -1;
    pthread_mutex_lock(&lock);
    for (int i = 0; i < playlist.count; i++)
        fprintf(f, "%s\n", playlist.items[i]);
    pthread_mutex_unlock(&lock);
    return fclose(f) == 0 ? 0 : -1;
}

JNIEXPORT jint JNICALL JNI(mp_1add_1url)(JNIEnv *env, jobject thiz, jstring url)
{
    return list_call(env, &playlist, url, 1);
}

JNIEXPORT jint JNICALL JNI(mp_1add_1url2)(JNIEnv *env, jobject thiz, jstring url)
{
    return list_call(env, &streams, url, 1);
}

JNIEXPORT jint JNICALL JNI(mp_1del_1url)(JNIEnv *env, jobject thiz, jstring url)
{
    return list_call(env, &playlist, url, 0);
}

JNIEXPORT jint JNICALL JNI(mp_1del_1url2)(JNIEnv *env, jobject thiz, jstring url)
{
    return list_call(env, &streams, url, 0);
}

JNIEXPORT jint JNICALL JNI(mp_1url_1count)(JNIEnv *env, jobject thiz)
{
    return playlist.count;
}

JNIEXPORT jint JNICALL JNI(mp_1url_1count2)(JNIEnv *env, jobject thiz)
{
    return streams.count;
}

JNIEXPORT jstring JNICALL JNI(mp_1get_1url)(JNIEnv *env, jobject thiz, jint index)
{
    return list_get(env, &playlist, index);
}

JNIEXPORT jstring JNICALL JNI(mp_1get_1url2)(JNIEnv *env, jobject thiz, jint index)
{
    return list_get(env, &streams, index);
}

JNIEXPORT jint JNICALL JNI(mp_1url_1remove_1all)(JNIEnv *env, jobject thiz)
{
    pthread_mutex_lock(&lock);
    list_clear(&playlist);
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL JNI(mp_1url_1remove_1all2)(JNIEnv *env, jobject thiz)
{
    pthread_mutex_lock(&lock);
    list_clear(&streams);
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL JNI(mp_1set_1url)(JNIEnv *env, jobject thiz, jstring url)
{
    char *u = dup_jstring(env, url);
    pthread_mutex_lock(&lock);
    free(current_url);
    current_url = u;
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jstring JNICALL JNI(mp_1get_1current_1url)(JNIEnv *env, jobject thiz)
{
    pthread_mutex_lock(&lock);
    jstring s = (*env)->NewStringUTF(env, current_url ? current_url : "");
    pthread_mutex_unlock(&lock);
    return s;
}

/* Moves the current URL by step within the playlist; no wrap, and no move when it is not there. */
static jint move(int step)
{
    int r = -1;
    pthread_mutex_lock(&lock);
    for (int i = 0; current_url && i < playlist.count; i++) {
        if (strcmp(playlist.items[i], current_url) == 0) {
            int to = i + step;
            if (to >= 0 && to < playlist.count) {
                free(current_url);
                current_url = strdup(playlist.items[to]);
                if (playing) {
                    switch_requested = 1;
                    opening = 1;
                }
                r = 0;
            }
            break;
        }
    }
    pthread_mutex_unlock(&lock);
    return r;
}

JNIEXPORT jint JNICALL JNI(mp_1next)(JNIEnv *env, jobject thiz)
{
    return move(1);
}

JNIEXPORT jint JNICALL JNI(mp_1prev)(JNIEnv *env, jobject thiz)
{
    return move(-1);
}

/* Stand-in for the licence check: no key registers this copy. */
JNIEXPORT jint JNICALL JNI(mp_1register)(JNIEnv *env, jobject thiz, jstring key)
{
    return 0;
}

JNIEXPORT jint JNICALL JNI(mp_1isregistered)(JNIEnv *env, jobject thiz)
{
    return 0;
}

JNIEXPORT jint JNICALL JNI(mp_1set_1imei)(JNIEnv *env, jobject thiz, jstring id)
{
    char *s = dup_jstring(env, id);
    pthread_mutex_lock(&lock);
    free(imei);
    imei = s;
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL JNI(mp_1open)(JNIEnv *env, jobject thiz, jstring uri)
{
    char *u = dup_jstring(env, uri);
    pthread_mutex_lock(&lock);
    if (u[0]) {
        free(current_url);
        current_url = u;
    } else {
        free(u);
    }
    int gen = ++generation;
    playing = 1;
    opening = 1;
    paused = 0;
    stop_requested = 0;
    switch_requested = 0;
    duration_ms = 0;
    seek_ms(0);
    set_sub_lines(-1);
    pthread_mutex_unlock(&lock);

    int r = start_media(env, gen);
    if (r == 0)
        post(env, MEDIA_OPENED, 0, 0);
    int shown_cue = -1;
    long next_frame = now_ms() + 1000;
    for (;;) {
        pthread_mutex_lock(&lock);
        int superseded = gen != generation;
        int end = r != 0 || superseded || stop_requested || (!paused && position_ms() >= duration_ms);
        int do_switch = !end && switch_requested;
        switch_requested = 0;
        int c = sub_enabled ? cue_at(position_ms()) : -1;
        int sub_changed = !end && !do_switch && c != shown_cue;
        int lines = sub_changed ? set_sub_lines(c) : 0;
        if (end && !superseded)
            playing = 0;
        pthread_mutex_unlock(&lock);
        if (superseded)
            return r;
        if (end)
            break;
        if (do_switch) {
            r = start_media(env, gen);
            if (shown_cue >= 0)
                shown_cue = -2;
            continue;
        }
        if (sub_changed) {
            shown_cue = c;
            post(env, MEDIA_UPDATE_SUB, lines, 0);
        }
        if (now_ms() >= next_frame) {
            next_frame += 1000;
            post(env, MEDIA_UPDATE_SCREEN, 0, 0);
        }
        usleep(50 * 1000);
    }
    post(env, MEDIA_CLOSED, 0, 0);
    return r;
}

static jint stop_playback(void)
{
    pthread_mutex_lock(&lock);
    stop_requested = playing;
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL JNI(mp_1stop)(JNIEnv *env, jobject thiz)
{
    return stop_playback();
}

JNIEXPORT jint JNICALL JNI(mp_1close)(JNIEnv *env, jobject thiz)
{
    return stop_playback();
}

static jint toggle_pause(void)
{
    pthread_mutex_lock(&lock);
    if (playing) {
        base_ms = position_ms();
        resumed_at_ms = now_ms();
        paused = !paused;
    }
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL JNI(mp_1pause)(JNIEnv *env, jobject thiz)
{
    return toggle_pause();
}

JNIEXPORT jint JNICALL JNI(nativePause)(JNIEnv *env, jclass cls)
{
    return toggle_pause();
}

JNIEXPORT jint JNICALL JNI(mp_1isPlaying)(JNIEnv *env, jobject thiz)
{
    pthread_mutex_lock(&lock);
    int r = playing && !paused;
    pthread_mutex_unlock(&lock);
    return r;
}

static jint seek_to(long pos_ms, int relative)
{
    pthread_mutex_lock(&lock);
    if (playing && !opening)
        seek_ms(relative ? position_ms() + pos_ms : pos_ms);
    else if (!relative)
        pending_ms = pos_ms;
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL JNI(mp_1foward)(JNIEnv *env, jobject thiz)
{
    return seek_to(STEP_SECONDS * 1000L, 1);
}

JNIEXPORT jint JNICALL JNI(mp_1back)(JNIEnv *env, jobject thiz)
{
    return seek_to(-STEP_SECONDS * 1000L, 1);
}

JNIEXPORT jint JNICALL JNI(mp_1seekTo)(JNIEnv *env, jobject thiz, jint per)
{
    pthread_mutex_lock(&lock);
    long target = duration_ms / 1000 * per / 100 * 1000;
    pthread_mutex_unlock(&lock);
    return seek_to(target, 0);
}

JNIEXPORT jint JNICALL JNI(mp_1seekTo2)(JNIEnv *env, jobject thiz, jint pos)
{
    return seek_to(pos * 1000L, 0);
}

JNIEXPORT jint JNICALL JNI(mp_1getDuration)(JNIEnv *env, jobject thiz)
{
    pthread_mutex_lock(&lock);
    int r = (int)(duration_ms / 1000);
    pthread_mutex_unlock(&lock);
    return r;
}

JNIEXPORT jint JNICALL JNI(mp_1getCurrentPosition)(JNIEnv *env, jobject thiz)
{
    pthread_mutex_lock(&lock);
    int r = (int)(position_ms() / 1000);
    pthread_mutex_unlock(&lock);
    return r;
}

JNIEXPORT jstring JNICALL JNI(mp_1get_1sub)(JNIEnv *env, jobject thiz, jint index)
{
    pthread_mutex_lock(&lock);
    jstring s = (*env)->NewStringUTF(env, index >= 0 && index < sub_count ? sub_lines[index] : "");
    pthread_mutex_unlock(&lock);
    return s;
}

static jint keep_flag(int *flag, jint value)
{
    pthread_mutex_lock(&lock);
    *flag = value;
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL JNI(mp_1enable_1sub)(JNIEnv *env, jobject thiz, jint yes)
{
    return keep_flag(&sub_enabled, yes);
}

JNIEXPORT jint JNICALL JNI(mp_1is_1neon)(JNIEnv *env, jobject thiz, jint yes)
{
    return keep_flag(&neon, yes);
}

JNIEXPORT jint JNICALL JNI(mp_1render_1gl)(JNIEnv *env, jobject thiz, jint yes)
{
    return keep_flag(&render_gl, yes);
}

JNIEXPORT jint JNICALL JNI(mp_1SetAudioSize)(JNIEnv *env, jobject thiz, jint size)
{
    return keep_flag(&audio_size, size);
}

/* No audio is decoded, so there is nothing to hand the track. */
JNIEXPORT jint JNICALL JNI(mp_1audioCallback)(JNIEnv *env, jobject thiz, jint size)
{
    return 0;
}

/* The GL renderer is not rebuilt: it draws nothing. */
JNIEXPORT jint JNICALL JNI(nativeInit)(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT jint JNICALL JNI(nativeResize)(JNIEnv *env, jclass cls, jint width, jint height)
{
    return 0;
}

JNIEXPORT jint JNICALL JNI(nativeRender)(JNIEnv *env, jclass cls)
{
    return 0;
}
